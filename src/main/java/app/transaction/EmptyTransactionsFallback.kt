/*
 * Maps any error to an empty list, so a failed pending fetch still lets the merge go ahead.
 */
package app.transaction

import com.melletix.data.model.transfer.Transaction

object EmptyTransactionsFallback : (Throwable) -> List<Transaction> {
    override fun invoke(it: Throwable): List<Transaction> {
        return emptyList()  // Graceful fallback on error
    }
}
