/*
 * Returns the response's transaction; a null one throws NullPointerException, which an Rx map
 * turns into an error.
 */
package app.transaction

import com.melletix.data.model.transfer.EditTransactionResponse
import com.melletix.data.model.transfer.Transaction

object EditTransactionExtractor : (EditTransactionResponse) -> Transaction {
    override fun invoke(it: EditTransactionResponse): Transaction {
        return it.transaction!!
    }
}
