/*
 * Drives a confirmation screen for a payment that repeats on a recurrence rule. It builds its form
 * state from the incoming intent data on every resume and shows the formatted amount, the rule
 * text and any preset contact. The base request is wrapped in a ScheduledPaymentTransactionRequest
 * that carries the rule as an RRULE string. On success it shows a dialog instead of transaction
 * details. When the server reports the recurring-payment cap, it loads the allowed limit and shows
 * it, and passes every other error to the base class.
 */
package app.expense

import app.contacts.ContactsRepository
import app.contacts.model.TransactionFormState
import app.extensions.subscribeNewThreadObserveMain
import app.payment.cardflow.ShowEmptyCardsState
import app.payment.cardflow.SubmitPaymentAction
import app.repository.SettingsRepository
import app.split.mapper.resolveTxAmount
import app.ui.util.disposeBy
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.scheduledpayment.ScheduledPaymentTransactionRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.utils.CurrencyFormatter
import text.ResourceText
import success.SuccessOperationConfig
import app.extensions.hasApiError

class ScheduledPaymentPresenter(
    ui: ScheduledPaymentView,
    private val contactsDataStore: ContactsRepository,
    private val settingsDataStore: SettingsRepository
) : TxConfirmationPresenter<ScheduledPaymentPresenter.ScheduledPaymentView>(ui) {

    interface ScheduledPaymentView : DepositView {
        fun showDialogMaxNumberOfScheduledPayment(limit: Int)
        fun showAmountText(amountText: String)
        fun showDialog(dialog: SuccessOperationConfig)
        fun showScheduleReady()
    }

    companion object {
        fun create(ui: ScheduledPaymentView): ScheduledPaymentPresenter =
            ScheduledPaymentPresenter(
                ui,
                ContactsRepository.create(),
                SettingsRepository.create()
            )
    }

    override fun showTransactionDetails(transactionResponse: TransactionResponse) {
        // No-op.
    }

    /**
     * The success subtitle gets three arguments in order: the formatted amount, the contact name
     * (empty if none) and the rule's display text (empty if there is no rule).
     */
    override fun onTransactionResponse(transactionResponse: TransactionResponse) {
        val splitPayment = intentBundle.recurrenceRule?.toDisplayString()
        val description = confirmationBundle?.contact?.name.orEmpty()
        val args = arrayOf(
            confirmationBundle?.currency.toString(),
            description,
            splitPayment.orEmpty()
        )
        val dialog = SuccessOperationConfig(
            title = ResourceText(R.string.scheduled_p2p_success_title),
            description = ResourceText(R.string.scheduled_p2p_success_subtitle, *args),
            primaryAction = ResourceText(R.string.action_done),
            secondaryAction = ResourceText(R.string.scheduled_p2p_success_cta2),
            image = SuccessOperationConfig.AvatarImage(resId = R.drawable.ic_check_br),
            primaryActionEventName = "scheduled_p2p_success",
            secondaryActionEventName = "scheduled_p2p_success_cta"
        )
        ui.showDialog(dialog)
    }

    override fun applyResponseFields(transactionResponse: TransactionResponse) {
        // No-op.
    }

    override fun applyFee(transactionResponse: TransactionResponse) {
        // Only the position is set from the response here, but updateConfirmationView later
        // rebuilds the whole bundle from the intent amount.
        confirmationBundle?.position = transactionResponse.resolveTxAmount(intentBundle)
    }

    override fun updateAmount(transactionResponse: TransactionResponse) {
        // No-op.
    }

    override fun onRefresh(transactionResponse: TransactionResponse) {
        // No-op.
    }

    override fun onViewResumed() {
        // Each resume rebuilds confirmationBundle from scratch, so values written earlier by
        // response handlers do not last past a resume.
        updateConfirmationView()
    }

    override fun onFailure(throwable: Throwable) {
        // No-op.
    }

    /**
     * The recurring-payment cap error skips the base handling, including any retry, and shows the
     * limit dialog instead.
     */
    override fun handleTransactError(throwable: Throwable, allowRetry: Boolean) {
        if (throwable.hasApiError(APIErrorType.ERR_MAX_RECURRING_PAYMENTS))
            observeMaxLimit()
        else
            super.handleTransactError(throwable, allowRetry)
    }

    /**
     * The limit is fetched on a new thread and delivered on the main thread. A failure goes to
     * ui.showError, and the subscription is added to disposables so it is released together with
     * the presenter's other work.
     */
    private fun observeMaxLimit() {
        val subscription = settingsDataStore.getScheduledPaymentLimit()
            .subscribeNewThreadObserveMain()
            .map { it.limit }.subscribe(
                ui::showDialogMaxNumberOfScheduledPayment,
                ui::showError
            )
        subscription.disposeBy(disposables)
    }

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(SubmitPaymentAction)
        ui.setConfirmButton(ShowEmptyCardsState)
    }

    override fun onPaymentReady() {
        // No-op.
    }

    override fun updateConfirmationView() {
        confirmationBundle = TransactionFormState().apply {
            // A missing intent amount becomes 0, so both the position and the formatted text stand
            // for zero.
            position = intentBundle.amount ?: 0L
            currency = CurrencyFormatter.formatCurrencyMinor(intentBundle.amount ?: 0L, intentBundle.currencyCode)
        }

        ui.setContactName(confirmationBundle?.currency)
        intentBundle.recurrenceRule?.toDisplayString()?.apply(ui::showAmountText)

        // The recipient name is only set when the view's description is empty.
        if (ui.getDescription().isEmpty()) {
            ui.setRecipientName(confirmationBundle?.reference)
        }

        ui.setBlockingVisible(false)
        // The contact is prefilled after the amount and rule text are shown, and before
        // onPaymentReady, which does nothing here.
        prefillContact()
        onPaymentReady()

        ui.setInfoVisible(!isForbidden())
        // The first flag is false only when the screen is forbidden and has no comment; the second
        // is false whenever it is forbidden. For example, forbidden with a comment gives (true,
        // false).
        ui.setButtonsEnabled(!isForbidden() || hasComment(), !isForbidden())

        val startDayOfSchedule = intentBundle.recurrenceRule?.startDate

        // The ready state is shown only when a rule exists and its start date is today.
        if (intentBundle.recurrenceRule != null && startDayOfSchedule != null && startDayOfSchedule.isToday()) {
            ui.showScheduleReady()
        }

    }

    override fun buildTransactionRequest(comment: String, real: Boolean, isPublic: Boolean?): TransactionRequest {
        // The cast throws if the base builder returns any other request type. A missing rule is
        // sent as an empty RRULE string.
        val transactionRequest = super.buildTransactionRequest(comment, real, isPublic) as TransactionRequest
        return ScheduledPaymentTransactionRequest(transactionRequest, intentBundle.recurrenceRule?.toRRuleString().orEmpty())
    }

    private fun prefillContact() {
        // Does nothing when the intent has no contact. Otherwise it stores the contact, binds it
        // and calls ui.dismiss().
        intentBundle.contact?.run {
            confirmationBundle?.contact = this
            bindContact(this)
            ui.dismiss()
        }
    }

    private fun bindContact(contact: Contact?) {
        ui.setDescription(contact?.name)
        ui.setContact(contact)
        ui.setCardName(contact?.thumbnailUrl)
        // The option is enabled only for a real contact that is not already in the address book.
        ui.setOptionEnabled(contact != null && !contact.isInAddressBook)
    }
}
