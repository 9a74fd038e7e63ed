/*
 * Shows a PIN entry dialog, passes the PIN to PinConfirmPresenter and reports the outcome to the
 * target fragment. newInstance stores the success callback in a field and puts type, amount and
 * asset into the arguments bundle. onActivityCreated reads the arguments, starts the presenter and
 * then binds the views. From then on, the presenter drives the dialog through the view callbacks.
 * Success and API errors are written into the host activity's intent under "arg.pin.response" or
 * "arg.pin.error" and delivered through finishWithResult, which also dismisses the dialog.
 */
package app.pin

import android.app.Activity
import com.jakewharton.rxbinding2.view.clicks
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.anim.ViewAnimations
import app.base.BasePresenterDialogFragment
import com.melletix.R
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.Logger
import com.melletix.utils.NotificationHelper
import app.extensions.hide
import app.extensions.show
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.view_pin_dialog.*
import app.navigation.AppNavigator
import app.rx.addTo
import com.jakewharton.rxbinding2.widget.RxTextView

class PinDialog : BasePresenterDialogFragment<PinConfirmPresenter>(),
        PinConfirmPresenter.PinConfirmView, BiometricEncryptor.BiometricView {

    private var amount: Long = 0
    private var type: PinConfirmType? = null

    /**
     * Held only in this field, not in the arguments bundle. A dialog the system recreates from
     * saved state has it null, and applyConfirmation then closes the dialog at once with a null
     * result.
     */
    private var onValidPin: ((Pair<Int, String>) -> Flowable<*>)? = null

    override val presenter = PinConfirmPresenter.Factory.create(this)

    private var asset = ""


    /**
     * Arguments must be read before applyConfirmation, because presenter.start uses amount, type
     * and asset. Listeners are bound last, so input reaches a presenter that has already started.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Get fragment arguments
        readArguments(arguments)

        // Start the pin confirmation
        applyConfirmation()

        bindListeners()
    }

    /**
     * Without a callback there is nothing to confirm, so the target gets RESULT_OK with a null
     * intent. A null type is sent to the presenter as UNDEFINED.
     */
    private fun applyConfirmation() {

        // Check if if a external ValidPinAction has been specified
        if (onValidPin != null) {
            presenter.start(
                    onValidPin!!,
                    type ?: PinConfirmType.UNDEFINED,
                    amount,
                    asset)
        } else {
            // If there is no ValidPinAction set, send back a result without data
            finishWithResult(null)
        }
    }

    private fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            amount = arguments.getLong("arg.pin.confirmation.amount")
            // A missing asset becomes an empty string. A missing type string leaves type null.
            asset = arguments.getString("arg.pin.confirmation.asset", "")
            type = arguments.getString("arg.pin.confirmation.type")?.parsePinConfirmType()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Translucent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_pin_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The text-change and keypad streams end with destroyedFlow. Each key goes to the presenter
     * together with the current text. Close sends an empty Intent, which differs from the null
     * intent sent when there is no callback. Forgot PIN casts activity to Activity, so the dialog
     * must be attached.
     */
    private fun bindListeners() {

        // Text changes
        RxTextView
                .textChanges(pin)
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(destroyedFlow)
                .subscribe { sequence -> updateButtonState(sequence) }

        // Register for keypad input
        keypadView
                .keyFlowable
                .takeUntil(destroyedFlow)
                .subscribe { key -> presenter.onKeypadInput(key, this.pin.text.toString()) }

        // Close clicked -> send an empty intent to indicate that we cleared
        close.clicks().subscribe { finishWithResult(Intent()) }

        // Submit button clicked
        this.confirm.clicks().subscribe {
            presenter.confirmPin(pin.text.toString(), 0)
        }

        // Launch reset pin screen to allow the user to forgot his pin
        this.forgot_pin.clicks().subscribe { AppNavigator.getInstance().openResetPin(activity as Activity) }
    }

    /**
     * With no target fragment set, the dialog only dismisses. dismissAllowingStateLoss lets this
     * still run after the host has saved its state.
     */
    private fun finishWithResult(intent: Intent?) {
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismissAllowingStateLoss()
    }

    override fun setPin(pinText: String) {
        this.pin.setText(pinText)
    }

    override fun clearPin() {
        // Only shakes the field. The entered text is not changed here.
        ViewAnimations.shake(this.pin)
    }

    /**
     * Reverses onConfirmed: the progress bar is hidden and confirm becomes tappable again.
     */
    override fun onCancelled() {
        this.progressBar.hide()
        this.confirm.isEnabled = true
    }

    override
    val screenName: String = "user_verification"

    override fun onConfirmed() {
        this.progressBar.show()
        this.confirm.isEnabled = false
    }

    override fun showBiometricFailure() {
        ViewAnimations.shake(this.title_info)
    }

    /**
     * A null or non-Parcelable result is replaced by EmptyResponse, so the caller always finds the
     * key. If the fragment has no activity, the intent is null and the target receives no data.
     */
    override fun showAuthResult(result: Any?) {
        val intent = activity?.intent
        if (intent != null && result != null && result is Parcelable) {
            intent.putExtra("arg.pin.response", result)
        } else if (intent != null)
            intent.putExtra("arg.pin.response", EmptyResponse())
        finishWithResult(intent)
    }

    /**
     * Failures are only logged and the dialog stays open. The subscription ends with destroyedFlow
     * and is also kept in disposables.
     */
    override fun showFingerprintPrompt() {
        BiometricEncryptor(this)
                .encryptPin()
                .takeUntil(destroyedFlow)
                .subscribe(
                        { result -> presenter.onBiometricResult(result) },
                        {
                            PinErrorLogger.logError(it)
                        })
                .addTo(disposables)
    }

    /**
     * A null error is replaced by an empty ErrorResponse, so "arg.pin.error" is always present
     * when an activity exists.
     */
    override fun showApiError(error: ErrorResponse?) {
        val intent = activity?.intent
        if (intent != null && error != null)
            intent.putExtra("arg.pin.error", error)
        else if (intent != null)
            intent.putExtra("arg.pin.error", ErrorResponse())
        finishWithResult(intent)
    }

    /**
     * Confirm is enabled for 4 to 8 characters. For example, 3 characters leave it disabled. At 8
     * it is enabled, and the keypad keys are disabled so no ninth digit can be typed.
     */
    private fun updateButtonState(sequence: CharSequence) {
        val length = sequence.length
        val submitButton = this.confirm
        submitButton.isEnabled = 4 <= length && length < 9

        // Disable the buttons if the current length of the pin is already 8
        keypadView.setKeysEnabled(sequence.length < 8)
    }

    /**
     * Only SEND and REFUND put the amount into the button label. Every other type shows the
     * generic continue text.
     */
    override fun showTitle(txConfirmType: PinConfirmType, amount: String) {
        val button = this.confirm
        button.text =
                when (txConfirmType) {
                    PinConfirmType.SEND -> resources.getString(R.string.transfer_confirmation_send_button, amount)
                    PinConfirmType.REFUND -> resources.getString(R.string.transfer_confirmation_refund_button, amount)
                    else -> getString(R.string.action_continue)
                }
    }

    /**
     * The three transaction types share one prompt. DELETE_ACCOUNT has its own, and all others get
     * the default description.
     */
    override fun showPinInput(txConfirmType: PinConfirmType) {
        this.title_info.text = when (txConfirmType) {
            PinConfirmType.SEND, PinConfirmType.WITHDRAW, PinConfirmType.REFUND -> getString(R.string.app_pin_confirm_tx)
            PinConfirmType.DELETE_ACCOUNT -> getString(R.string.app_pin_delete_account)
            else -> getString(R.string.pin_confirmation_description)
        }
    }

    override
    val fragment: Fragment
        get() = this

    override fun showCreatePasscode() {
        instructions.show()
    }

    override fun showErrorMessage(message: String?) {
        pin.setText("")
        // Empties the PIN before showing the message. view!! means this must only be called while
        // the view exists.
        NotificationHelper.showColoredSnackbar(view!!, message, 1)
    }

    override
    val stopSignal: Flowable<Void>
        get() = destroyedFlow

    private object PinErrorLogger {
        fun logError(error: Throwable) {
            Logger.d("PinDialog", error.message)
        }
    }

    companion object {

        /**
         * info.first is the amount and info.second the asset. The callback is set on the instance,
         * not in the bundle.
         */
        fun newInstance(type: PinConfirmType, info: Pair<Long, String>, onValidPin: ((Pair<Int, String>) -> Flowable<*>)): PinDialog {
            val pinDialog = PinDialog().apply {
                this.onValidPin = onValidPin
            }

            val arguments = Bundle().apply {
                putString("arg.pin.confirmation.type", type.name)
                putLong("arg.pin.confirmation.amount", info.first)
                putString("arg.pin.confirmation.asset", info.second)
            }
            pinDialog.arguments = arguments
            return pinDialog
        }
    }
}
