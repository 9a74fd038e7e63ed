/*
 * Returns the response's transaction list; a null list throws, and in the pending fetch that error
 * becomes an empty list.
 */
package app.transaction

import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.Transaction

object TransactionsExtractor : (TransactionsResponse) -> List<Transaction> {
    override fun invoke(it: TransactionsResponse): List<Transaction> {
        return it.transactions!!
    }
}
