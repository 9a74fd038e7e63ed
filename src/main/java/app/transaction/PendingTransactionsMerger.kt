/*
 * Appends pending items after the regular ones and returns the same mutated response, so 30
 * regular and 2 pending give 32. A null pending list changes nothing, and null regular
 * transactions stay null, which drops the pending items.
 */
package app.transaction

import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.Transaction

object PendingTransactionsMerger : (List<Transaction>?, TransactionsResponse) -> TransactionsResponse {
    override fun invoke(
        list: List<Transaction>?,
        regularTxResponse: TransactionsResponse
    ): TransactionsResponse {
        val regularTransactions = regularTxResponse.transactions
        regularTxResponse.transactions = regularTransactions?.let { regularList ->
            regularList + (list ?: emptyList())
        }
        return regularTxResponse
    }
}
