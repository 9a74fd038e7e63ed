/*
 * Wraps a cached transaction list in a response, with true as the second constructor argument, so
 * cached data matches the type of remote pages.
 */
package app.transaction

import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.Transaction

object TransactionsResponseWrapper : (ArrayList<Transaction>) -> TransactionsResponse {
    override fun invoke(it: ArrayList<Transaction>): TransactionsResponse {
        return TransactionsResponse(it, true)
    }
}
