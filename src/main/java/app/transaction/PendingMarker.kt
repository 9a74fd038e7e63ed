/*
 * Sets pending on each transaction in place and returns the same list, so the caller's objects
 * change too.
 */
package app.transaction

import com.melletix.data.model.transfer.Transaction

object PendingMarker : (List<Transaction>) -> List<Transaction> {
    override fun invoke(it: List<Transaction>): List<Transaction> {
        it.forEach { it.pending = true }
        return it
    }
}
