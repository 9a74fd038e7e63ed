/*
 * Logs a successful transaction reload at debug level without inspecting the returned
 * transactions.
 */
package com.melletix.service

import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.utils.Logger

internal object RefreshTransactionSuccessLogger : (TransactionsResponse) -> Unit {
    override fun invoke(p1: TransactionsResponse) {
        Logger.d("REFRESH_TRANSACTION", "OK")
    }
}
