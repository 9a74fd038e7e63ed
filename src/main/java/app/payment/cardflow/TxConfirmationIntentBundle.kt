/*
 * Collects the inputs of a transaction confirmation into one data class, with fields for amounts,
 * destinations, event payments, split expenses, group participation, bank and wallet moves, and
 * recurring schedules. Every field has a default, so each flow sets only the fields it uses, by
 * named arguments.
 */
package app.payment.cardflow

import app.invite.item.EventTransaction
import app.invite.item.EventTransactionV2
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Participation
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.transfer.SplitTransactionInfo
import scheduledpayment.recurrence.RecurrenceRule

/**
 * Only amount, eventTransactionV2, numTickets and comment are var and can change after
 * construction. Text fields default to empty strings, and destinationList and
 * splitTransactionsInfo default to empty lists, while participationList and the object fields
 * default to null.
 */
data class TxConfirmationIntentBundle(
        val typeTransaction: String? = "",
        var amount: Long? = 0L,
        val currencyCode: String? = "",
        val destination: String? = "",
        val transactionId: String? = "",
        val phoneName: String? = "",
        val eventTransaction: EventTransaction? = null,
    var eventTransactionV2: EventTransactionV2? = null,
        var numTickets: Int = 1,
        var comment: String = "",
    val destinationList: List<Contact>? = listOf(),
    val splitTransactionsInfo: List<SplitTransactionInfo>? = listOf(),

    val groupId: String? = null,
    val txId: String? = null,
    val payerId: String? = null,
    val isEditable: Boolean = true,
    val expenseId: String? = null,
    val memberId: String? = null,
    val participationList: List<Participation>? = null,
    val bankDestination: BankAccount? = null,
    val commentEditable: Boolean? = null,
    val fromWallet: WalletInfo? = null,
    val toWallet: WalletInfo? = null,
    val walletAction: String? = null,
    val recurrenceRule: RecurrenceRule? = null,
    val contact: Contact? = null

)
