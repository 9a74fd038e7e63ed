/*
 * Logs a failed transaction reload as an error with a fixed tag.
 */
package com.melletix.service

import com.melletix.utils.Logger

internal object RefreshTransactionFailureHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger.e("REFRESH_TRANSACTION", "FAIL")
    }
}
