/*
 * Result selector for the first-page flatMap: it emits the merged response once the cache save has
 * emitted its list, and ignores that saved list.
 */
package app.transaction

import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.Transaction

object FirstResponseSelector : (TransactionsResponse, ArrayList<Transaction>) -> TransactionsResponse {
    override fun invoke(
        regularTxResponse: TransactionsResponse,
        localTransactions: ArrayList<Transaction>
    ): TransactionsResponse {
        return regularTxResponse
    }
}
