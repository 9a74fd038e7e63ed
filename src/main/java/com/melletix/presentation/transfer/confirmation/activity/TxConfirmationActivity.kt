/*
 * Hosts one transaction confirmation screen, picked by the "arg.type" extra. Callers build the
 * launch Intent through one of the companion factories, and each writes "arg.type" plus the extras
 * for its flow. onCreate inflates a layout holding the fragment container and then calls
 * showRequestedFragment. That method turns the type string into a TransactionConfirmationType,
 * derives the fragment's class name, and adds a new fragment only when none with that tag exists
 * yet. Two `when` blocks, one giving class names and one building fragments, must list the same
 * types with the same fragment classes, or lookups and additions stop matching.
 */
package com.melletix.presentation.transfer.confirmation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Participation
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import app.payment.GroupAmountsAltFragment as AddGroupExpenseConfirmationFragment
import app.payment.PaymentFragment as DepositTxConfirmationFragment
import app.payment.GroupAmountsFragment as EditGroupExpenseConfirmationFragment
import app.payment.PaymentConfirmFragment as JoinEventTxConfirmationFragment
import app.payment.NewPaymentFragment as JoinEventV2TxConfirmationFragment
import app.payment.PaymentConfirmFragment2 as MassRefundTxConfirmationFragment
import app.payment.TransactionConfirmFragment2 as MerchantRefundTransactionConfirmationFragment
import app.payment.TransactionConfirmFragment3 as RequestPayTxConfirmationFragment
import app.payment.TransferConfirmFragment as RequestTxConfirmationFragment
import app.payment.ScheduledP2pDetailsFragment as ScheduledPaymentTxConfirmationFragment
import app.payment.TransactionConfirmFragment as SendTxConfirmationFragment
import app.payment.PaymentConfirmFragment2 as SingleRefundTxConfirmationFragment
import app.payment.SplitAmountsFragment as SplitRequestTxConfirmationFragment
import app.payment.TxConfirmationFragment
import app.payment.BankTransferDetailsFragment as WithdrawTxConfirmationFragment
import app.invite.item.EventMassRefundParams
import app.invite.item.EventRefundParams
import app.invite.item.EventTransaction
import app.invite.item.EventTransactionV2
import app.extensions.putParcelableExtra
import scheduledpayment.recurrence.ScheduledPaymentParams

class TxConfirmationActivity : BaseActivity() {

    /**
     * Written by showRequestedFragment with the tag derived for the requested type. It is empty
     * before that call and stays empty for types that have no fragment.
     */
    private var fragmentTag: String = ""

    /**
     * The tag is the runtime class name of the given fragment, so a later findFragmentByTag with
     * the name from fragmentClassName finds it only when the two names match. replace drops
     * whatever is already in the container, and commit schedules the transaction rather than
     * running it at once.
     */
    private fun addFragment(fragment: TxConfirmationFragment<*>) {
        val tag = fragment::class.java.name
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentConfirmation, fragment, tag)
            .commit()
    }

    // The fragment's class name doubles as its tag in the fragment manager
    private fun fragmentClassName(typeTransaction: TransactionConfirmationType): String {
        // Several types share one fragment class and so one tag: WALLET_SEND and SEND, WITHDRAW
        // and TRANSFER_IBAN, and, because both import aliases name PaymentConfirmFragment2, all
        // four of MASS_REFUND, MASS_REFUND_V2, SINGLE_REFUND and SINGLE_REFUND_V2. Any other enum
        // value maps to an empty tag.
        return when (typeTransaction) {
            TransactionConfirmationType.WALLET_SEND -> SendTxConfirmationFragment::class.java.name
            TransactionConfirmationType.SEND -> SendTxConfirmationFragment::class.java.name
            TransactionConfirmationType.REQUEST -> RequestTxConfirmationFragment::class.java.name
            TransactionConfirmationType.REQUEST_PAY -> RequestPayTxConfirmationFragment::class.java.name
            TransactionConfirmationType.DEPOSIT -> DepositTxConfirmationFragment::class.java.name
            TransactionConfirmationType.WITHDRAW -> WithdrawTxConfirmationFragment::class.java.name
            TransactionConfirmationType.TRANSFER_IBAN -> WithdrawTxConfirmationFragment::class.java.name
            TransactionConfirmationType.JOIN_EVENT -> JoinEventTxConfirmationFragment::class.java.name
            TransactionConfirmationType.JOIN_EVENT_V2 -> JoinEventV2TxConfirmationFragment::class.java.name
            TransactionConfirmationType.MASS_REFUND -> MassRefundTxConfirmationFragment::class.java.name
            TransactionConfirmationType.MASS_REFUND_V2 -> MassRefundTxConfirmationFragment::class.java.name
            TransactionConfirmationType.SINGLE_REFUND -> SingleRefundTxConfirmationFragment::class.java.name
            TransactionConfirmationType.SINGLE_REFUND_V2 -> SingleRefundTxConfirmationFragment::class.java.name
            TransactionConfirmationType.SPLIT_REQUEST -> SplitRequestTxConfirmationFragment::class.java.name
            TransactionConfirmationType.MERCHANT_REFUND -> MerchantRefundTransactionConfirmationFragment::class.java.name
            TransactionConfirmationType.ADD_EXPENSE -> AddGroupExpenseConfirmationFragment::class.java.name
            TransactionConfirmationType.EDIT_EXPENSE -> EditGroupExpenseConfirmationFragment::class.java.name
            TransactionConfirmationType.SCHEDULED_PAYMENT -> ScheduledPaymentTxConfirmationFragment::class.java.name
            else -> ""
        }
    }

    private fun showRequestedFragment() {
        // With no extras on the Intent the whole block is skipped, and the container stays empty.
        intent?.extras?.apply {
            // The factories write enum names here, for example "JOIN_EVENT_V2" or
            // "SCHEDULED_PAYMENT". createIntent and createGroupIntent pass through whatever string
            // the caller gives.
            val typeTransactionArg = getString("arg.type")
            val typeTransaction = TransactionConfirmationType.fromName(typeTransactionArg)
            fragmentTag = fragmentClassName(typeTransaction)

            // When the activity is recreated, for example after a rotation, the fragment manager
            // restores the fragment it already held under this tag. The lookup then finds it, and
            // no second instance replaces it or resets its state.
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)

            if (fragment == null) {
                // Some fragments are built through newInstance and others through their
                // constructors. This list must stay in step with fragmentClassName.
                val newFragment = when (typeTransaction) {
                    TransactionConfirmationType.WALLET_SEND -> SendTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.SEND -> SendTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.REQUEST -> RequestTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.REQUEST_PAY -> RequestPayTxConfirmationFragment()
                    TransactionConfirmationType.DEPOSIT -> DepositTxConfirmationFragment()
                    TransactionConfirmationType.WITHDRAW -> WithdrawTxConfirmationFragment()
                    TransactionConfirmationType.TRANSFER_IBAN -> WithdrawTxConfirmationFragment()
                    TransactionConfirmationType.JOIN_EVENT -> JoinEventTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.JOIN_EVENT_V2 -> JoinEventV2TxConfirmationFragment()
                    TransactionConfirmationType.MASS_REFUND -> MassRefundTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.MASS_REFUND_V2 -> MassRefundTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.SINGLE_REFUND -> SingleRefundTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.SINGLE_REFUND_V2 -> SingleRefundTxConfirmationFragment.newInstance()
                    TransactionConfirmationType.SPLIT_REQUEST -> SplitRequestTxConfirmationFragment()
                    TransactionConfirmationType.MERCHANT_REFUND -> MerchantRefundTransactionConfirmationFragment.newInstance()
                    TransactionConfirmationType.ADD_EXPENSE -> AddGroupExpenseConfirmationFragment()
                    TransactionConfirmationType.EDIT_EXPENSE -> EditGroupExpenseConfirmationFragment()
                    TransactionConfirmationType.SCHEDULED_PAYMENT -> ScheduledPaymentTxConfirmationFragment()
                    else -> return
                }

                addFragment(newFragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before showRequestedFragment, since the replace targets
        // R.id.fragmentConfirmation inside this layout.
        setContentView(R.layout.activity_tx_confirmation)

        showRequestedFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.generic_cancel , menu)
        // Returning true makes the inflated generic_cancel menu visible.
        return true
    }

    companion object {
        /**
         * General-purpose factory. Every extra is written even when its value is null, so each key
         * is always present. commentEditable defaults to -1 when the caller leaves it out.
         */
        fun createIntent(
            context: Context,
            type: String,
            amount: Long,
            currency: String?,
            destination: String?,
            transactionId: String?,
            message: String?,
            phoneName: String?,
            comment: String? = null,
            eventTransaction: EventTransaction?,
            groupId: String? = null,
            bankDestination: BankAccount? = null,
            commentEditable: Int? = -1,
            fromWallet: WalletInfo? = null,
            toWallet: WalletInfo? = null,
            walletAction: String? = null,
        ): Intent {
            return Intent(context, TxConfirmationActivity::class.java).apply {
                putExtra("arg.type", type)
                putExtra("arg.amount", amount)
                putExtra("arg.currency", currency)
                putExtra("arg.destination", destination)
                putExtra("arg.transaction_id", transactionId)
                putExtra("arg.message", message)
                putExtra("arg.phone_name", phoneName)
                putExtra("arg.comment", comment)
                putExtra("arg.event_tx", eventTransaction)
                // The group id uses the "arg.group.id" key, the same one createGroupIntent writes.
                putExtra("arg.group.id", groupId)
                putExtra("arg.bank_destination", bankDestination)
                putExtra("arg.comment_editable", commentEditable)
                // The whole WalletInfo objects are stored under these "walletid" keys, not bare
                // ids.
                putExtra("arg.from_walletid", fromWallet)
                putExtra("arg.to_walletid", toWallet)
                putExtra("arg.wallet_action", walletAction)
            }
        }

        /**
         * Sets the type to JOIN_EVENT_V2 and writes only amount, currency and the V2 event data.
         * Extras that createIntent would set, such as "arg.destination", are simply not added.
         */
        fun createJoinEventV2Intent(
            context: Context,
            amount: Long,
            currency: String?,
            eventTransactionV2: EventTransactionV2?,
        ): Intent {
            return Intent(context, TxConfirmationActivity::class.java).apply {
                putExtra("arg.type", "JOIN_EVENT_V2")
                putExtra("arg.amount", amount)
                putExtra("arg.currency", currency)
                putExtra("arg.event_tx_v2", eventTransactionV2)
            }
        }

        /**
         * Copies amount, currency and V2 event data out of the params and fixes the type to
         * MASS_REFUND_V2. That type resolves to the same fragment class as SINGLE_REFUND_V2.
         */
        fun createMassRefundV2Intent(
            context: Context,
            params: EventMassRefundParams
        ): Intent {
            return Intent(context, TxConfirmationActivity::class.java).apply {
                putExtra("arg.type", "MASS_REFUND_V2")
                putExtra("arg.amount", params.amount)
                putExtra("arg.currency", params.currency)
                putExtra("arg.event_tx_v2", params.eventTransactionV2)
            }
        }

        fun createSingleRefundV2Intent(
            context: Context,
            params: EventRefundParams,
        ): Intent {
            return Intent(context, TxConfirmationActivity::class.java).apply {
                putExtra("arg.type", "SINGLE_REFUND_V2")
                putExtra("arg.amount", params.amount)
                putExtra("arg.currency", params.currency)
                // The guest id goes under "arg.transaction_id", the same key createIntent uses for
                // a transaction id. Whatever reads that key for a SINGLE_REFUND_V2 intent gets the
                // guest id.
                putExtra("arg.transaction_id", params.guestId)
                putExtra("arg.event_tx_v2", params.eventTransactionV2)
            }
        }

        fun createScheduledPaymentIntent(
            context: Context,
            params: ScheduledPaymentParams
        ): Intent {
            // The amount object is split into two extras: its value under "arg.amount" and its
            // currency under "arg.currency".
            return Intent(context, TxConfirmationActivity::class.java).apply {
                putExtra("arg.type", "SCHEDULED_PAYMENT")
                putExtra("arg.amount", params.amount.value)
                putExtra("arg.currency", params.amount.currency)
                // The contact extra is added only when a contact is present, through the
                // putParcelableExtra extension. For a null contact the key is absent rather than
                // null.
                params.contact?.let {
                    putParcelableExtra("arg.contact", it)
                }
                putExtra("arg.destination", params.destination)
                // The recurrence rule is stored under the "arg.scheduled.date" key.
                putExtra("arg.scheduled.date", params.recurrenceRule)
            }
        }

        /**
         * Used for group flows, where the caller supplies the type string. Both list parameters
         * are copied into ArrayList, because putParcelableArrayListExtra takes that type. A null
         * list becomes an empty one, so with destinations = null the intent carries an empty list
         * under "arg.destination_list" and never a missing key.
         */
        fun createGroupIntent(
            context: Context,
            type: String,
            amount: Long,
            currency: String?,
            destinations: List<Contact>?,
            comment: String? = null,
            groupId: String? = null,
            txId: String? = null,
            payerId: String? = null,
            isEditable: Boolean,
            expenseId: String? = null,
            memberId: String? = null,
            bankDestination: BankAccount? = null,
            particaptions: List<Participation>? = null,
        ): Intent {
            return Intent(context, TxConfirmationActivity::class.java).apply {
                putExtra("arg.type", type)
                putExtra("arg.amount", amount)
                putExtra("arg.currency", currency)
                putParcelableArrayListExtra(
                    "arg.destination_list",
                    destinations?.let { contactList ->
                        ArrayList(contactList)
                    } ?: arrayListOf()
                )
                putExtra("arg.comment", comment)
                putExtra("arg.group.id", groupId)
                putExtra("arg.bank_destination", bankDestination)
                // The transaction id goes under "arg.tx_id" here, a different key from the
                // "arg.transaction_id" that createIntent and createSingleRefundV2Intent write.
                putExtra("arg.tx_id", txId)
                putExtra("arg.payer_id", payerId)
                // This is written as a Boolean and, unlike the nullable parameters, always has a
                // value.
                putExtra("arg.is_editable", isEditable)
                putExtra("arg.expense.id", expenseId)
                putExtra("arg.member.id", memberId)
                putParcelableArrayListExtra(
                    "arg.participation_list",
                    particaptions?.let { participationList ->
                        ArrayList(participationList)
                    } ?: arrayListOf()
                )
            }
        }
    }
}
