/*
 * Mutable holder for the fields of an in-progress transaction form, with no behaviour of its own;
 * callers read and overwrite its public properties directly.
 */
package app.contacts.model

import app.payment.cardflow.DestinationView
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.transaction.TransactionResponse

class TransactionFormState {
    var position = 0L
    /**
     * Stays null until an amount is set.
     */
    var amount: Float? = null
    var query: String? = ""
    var transaction: TransactionResponse? = null
    var contact: Contact? = null
    var destinations: List<DestinationView> = emptyList()
    /**
     * The step counter starts at 1, not 0.
     */
    var step: Int = 1
    var timestamp = 0L
    var token: String? = null
    var provider: String? = null
    var currency: String = ""
    var note: String? = null
    var reference: String? = null
    var title: String? = null
    var subtitle: String = ""
    var hint: String = ""
    var description: String = ""
    var count = 0
    var label: String = ""
    var message:String=""
    var source: String = ""
    var startAt: Long? = null
    var endAt: Long? = null

}
