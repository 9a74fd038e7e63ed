/*
 * Logs a successful transaction reload, then schedules an in-app review when any returned
 * transaction is a received transfer.
 */
package com.melletix.service

import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.utils.Logger
import com.melletix.utils.InAppReviewManager

internal object RefreshTransactionSuccessHandler : (TransactionsResponse) -> Unit {
    override fun invoke(p1: TransactionsResponse) {
        Logger.d("REFRESH_TRANSACTION", "OK")
        // A null list or no match, such as a list holding only SENT transfers, skips the review.
        if (p1.transactions?.firstOrNull {
                it.isTransactionType("TRANSFER")
                        && it.action == "RECEIVED"
            } != null) {
            InAppReviewManager.create().scheduleReview()
        }
    }
}
