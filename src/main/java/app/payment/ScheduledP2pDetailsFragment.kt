/*
 * Shows the details of a scheduled P2P payment and relays user actions to a
 * ScheduledPaymentPresenter, which was given this fragment as its view and calls back into the
 * overridden view methods. The fragment forwards its lifecycle hooks to the presenter: onStart
 * calls onViewResumed, setupListeners calls onViewReady, and the confirm button calls
 * onViewAttached. The comment and challenge flag are saved across recreation, and restoreState
 * hands the challenge flag back to the presenter.
 */
package app.payment

import android.app.Activity
import android.os.Bundle
import app.expense.ScheduledPaymentPresenter
import app.extensions.applySchedulers
import app.extensions.show
import app.payment.cardflow.TxConfirmationIntentBundle
import app.ui.util.disposeBy
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.CancelableConfig
import com.melletix.utils.showAlert
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import io.reactivex.Flowable
import success.SuccessOperationConfig

class ScheduledP2pDetailsFragment : TxConfirmationFragment<ScheduledPaymentPresenter>(), ScheduledPaymentPresenter.ScheduledPaymentView {
    companion object {
        fun create(): ScheduledP2pDetailsFragment {
            return ScheduledP2pDetailsFragment()
        }
    }

    override val screenName: String = "scheduled_p2p_details"
    /**
     * Built when the fragment is constructed, so the presenter exists before any lifecycle
     * callback or restoreState uses it.
     */
    override val presenter: ScheduledPaymentPresenter = ScheduledPaymentPresenter.create(this)

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("arg.comment", presenter.comment)
        // The "arg_real" key has to match the one restoreState reads, or recovery falls back to
        // false.
        outState.putSerializable("arg_real", presenter.isChallengeRequired())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }

    override fun setupPresenter() {
    }

    override fun setupViews() {
        // The confirm tap does not confirm directly; it only notifies the presenter through
        // onViewAttached.
        binding.confirm.setOnClickListenerSafe {
            presenter.onViewAttached()
        }
    }

    override fun observeState() {
        // Hand the confirmation result back to the hosting activity and close it, on any answer
        // of the success page (Back too): the payment is scheduled, so no summary is left open.
        onActivityResultForRequestCode(1651)
            .applySchedulers()
            .subscribe({
                baseActivity.setResult(Activity.RESULT_OK, it.data)
                baseActivity.finish()
            }, ::manageGenericError)
            .disposeBy(disposables)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start, so there is nothing to recover.
        if (savedInstanceState != null) {
            val isReal = savedInstanceState.getBoolean("arg_real", false)
            // When the key is absent, -1 is the default transfer id.
            val transactionId = savedInstanceState.getLong("arg.selected_transfer_id", -1L)

            // Recovery passes no subscription and shouldProcessTransaction = false, together with
            // the restored flag and id.
            presenter.recoverFromSavedInstance(
                processedSubscription = null,
                shouldProcessTransaction = false,
                isReal = isReal,
                transferId = transactionId
            )
        }
    }

    override fun showDialogMaxNumberOfScheduledPayment(maxNumberOfScheduledPayment: Int) {
        // The limit is formatted into the title as text, so a limit of 5 fills the placeholder
        // with "5".
        val title = getString(R.string.scheduled_p2p_max_error_title, maxNumberOfScheduledPayment.toString())
        val subtitle = getString(R.string.scheduled_p2p_max_error_subtitle)
        // CancelableConfig(true) lets the user dismiss the alert as well as tap its single button.
        showAlert(
            requireContext(),
            FeedbackMessage(title, subtitle),
            DialogPositiveButton(getString(R.string.scheduled_p2p_max_error_cta)),
            cancelableConfig = CancelableConfig(true)
        )
    }

    override fun confirmWithInput(enabled: Boolean) {
        // Reads the comment box at call time and sends it to presenter.confirm with the caller's
        // enabled flag.
        presenter.confirm(binding.comment.text.toString(), enabled)
    }

    override fun showScheduleReady() {
        binding.scheduleFooter.text = getString(R.string.scheduled_p2p_schedule_details_footer)
        binding.scheduleFooter.show()
    }

    override fun showAmountText(description: String) {
        binding.descriptionContainer.show()
        binding.descriptionText.text = description
    }

    override fun showDialog(config: SuccessOperationConfig) {
        // The success page is shown through logoutManager, with the base activity as its host.
        logoutManager.showSuccess(baseActivity, config)
    }

    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(txConfirmationIntentBundle)
    }

    override fun confirmWithPin(type: PinConfirmType, info: Pair<Long, String>, function: (Pair<Int, String>) -> Flowable<TransactionResponse>) {
        // requestPin wraps the presenter's function into a Flowable, and the presenter handles
        // that stream's response.
        val observable = requestPin(type, info, function)
        presenter.managePinResponse2(observable)
    }

    override fun showTransactionConfirmation(type: TransactionConfirmationType, response: TransactionResponse, source: String?, recoverFromBackground: Boolean) {

    }

    override fun setupListeners() {
        presenter.onViewReady()
    }
}
