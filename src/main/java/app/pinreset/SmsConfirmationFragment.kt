/*
 * Drives the screen where a PIN reset is confirmed with a code sent by SMS or by call. Settings
 * come first from the host activity's intent extras, and then from fragment arguments that
 * override them when the host implements PinResetListener. Digits reach the code field from the
 * on-screen keypad or from SmsCodeRetriever, and changes to that field's text enable the next
 * button. Pressing next sends the code in the stored ResetPinRequest and reports success to the
 * listener. A countdown hides the resend action until it runs out, and each successful resend
 * restarts it with a longer wait.
 */
package app.pinreset

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.login.SessionPresenter
import app.onboarding2.SmsCodeRetriever
import app.rx.addTo
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.VibrationUtils
import com.melletix.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_sms_confirmation.*
import app.repository.SettingsRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Implements CodeListener so the SmsCodeRetriever created in setUpToolbar can hand retrieved codes
 * back to this fragment.
 */
class SmsConfirmationFragment : BaseFragment(), SmsCodeRetriever.CodeListener {
    private lateinit var smsRetrieverDelegate: SmsCodeRetriever

    private lateinit var viewModel: SessionPresenter

    /**
     * Set in onAttach only when the host implements PinResetListener and cleared in onDetach, so
     * every use goes through a null-safe call.
     */
    private var listener: PinResetListener? = null

    /**
     * These three are filled first from intent extras and then overwritten by fragment arguments
     * when a listener is attached.
     */
    private var type: Int = 0
    private var phoneNumber: String? = null
    private var requestId: String? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * Locale for the mm:ss countdown text; when it is null, onTick uses the device default.
     */
    var locale: Locale? = null
        private set
    private var startTime: Long = 0

    /**
     * Counts successful resends; each one adds 30 seconds to the next countdown.
     */
    private var resendCount: Int = 0

    /**
     * Chooses between the call and SMS resend requests, and between their button labels and
     * messages.
     */
    private var callSupported: Boolean = false

    /**
     * Carries the entered code to resetPin and then to the listener; it is replaced by the
     * parcelable from the arguments, or by an empty request if that is missing.
     */
    private var resetPinRequest: ResetPinRequest = ResetPinRequest()

    override val screenName: String = "sms_validation"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Extras are read before setUpToolbar so that readArguments there can override them;
        // bindListeners runs after it because resend clicks use the viewModel that setUpToolbar
        // creates.
        readIntentExtras(activity?.intent?.extras)
        setUpToolbar()
        bindListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is PinResetListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_sms_confirmation, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer so its ticks and its finish do not reach views that no longer exist.
        countDownTimer?.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun setUpToolbar() {
        // Arguments override the intent extras only when the host is a PinResetListener.
        if (listener != null) {
            readArguments(arguments)
        }

        val toolbar: Toolbar = this.toolbar
        val title = getString(R.string.app_pin_reset_pin)
        // Pressing navigation asks the listener to finish; without a listener nothing happens.
        initToolbar(toolbar, title, true) {
            listener?.onFinishRequested()
        }

        smsRetrieverDelegate = SmsCodeRetriever(this, this)

        viewModel = SessionPresenter.create()

        code.maxEms = 8

        val drawable = countdown_action.background
        drawable.setColorFilter(ContextCompat.getColor(baseActivity, R.color.blue_verse), PorterDuff.Mode.SRC_IN)
        // The label depends on callSupported, which has just been read from the extras or the
        // arguments.
        countdown_action.setText(if (callSupported)
            R.string.phone_number_verification_call_me
        else
            R.string.phone_number_verification_resend_button)

        startCountdown()
        startTime = System.currentTimeMillis()
    }

    private fun startCountdown() {
        showCountdown()

        // The wait grows by 30 s per successful resend: a resendCount of 1 gives 30000 ms, and 2
        // gives 60000 ms.
        val millisInFuture = (resendCount * 30000).toLong()
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Ticks can still arrive after the fragment is detached, when getString would
                // throw, so they are skipped.
                if (isAdded) {
                    val sdf = SimpleDateFormat("mm:ss", locale ?: Locale.getDefault())
                    // UTC keeps the remaining milliseconds from being shifted by the device time
                    // zone: 65000 ms formats as 01:05.
                    sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
                    val currentTime = sdf.format(Date(millisUntilFinished))
                    // Finds where the time sits inside the full message, so that only that part is
                    // coloured dark grey.
                    val startIndex = getString(
                        if (callSupported)
                            R.string.phone_number_verification_code_call
                        else
                            R.string.phone_number_verification_code,
                        currentTime
                    ).indexOf(currentTime)
                    val formatedString =
                        ViewUtils.applySpans(
                            getString(
                                if (callSupported)
                                    R.string.phone_number_verification_code_call
                                else
                                    R.string.phone_number_verification_code, currentTime
                            ),
                            ViewUtils.ColorSpanRange(
                                startIndex,
                                startIndex + currentTime.length,
                                ContextCompat.getColor(baseActivity, R.color.dark_grey)
                            )
                        )

                    verification_time_text_view.text = formatedString
                }
            }

            override fun onFinish() {
                showResendButton()
            }
        }.start()
    }

    /**
     * Missing keys fall back to 0, null or false, and a missing request becomes an empty
     * ResetPinRequest.
     */
    private fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            type = arguments.getInt("arg.type")
            requestId = arguments.getString("arg.id")
            callSupported = arguments.getBoolean("arg.call_supported")
            resetPinRequest = arguments.getParcelable("arg.reset_pin.request") ?: ResetPinRequest()
            phoneNumber = arguments.getString("arg.number")
        }
    }

    /**
     * A null bundle leaves type at 0, callSupported false and both strings null.
     */
    private fun readIntentExtras(extras: Bundle?) {
        type = extras?.getInt("arg.type") ?: 0
        phoneNumber = extras?.getString("arg.number")
        requestId = extras?.getString("arg.id")
        callSupported = extras?.getBoolean("arg.call_supported") ?: false
    }

    private fun bindListeners() {
        // Each text change is mapped to its length to enable or disable next; the stream ends when
        // destroyed emits.
        val codeChangesStream = RxTextView.textChanges(code)
        codeChangesStream
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .map(TextLengthFunction)
            .subscribe { textLength -> updateNextButtonState(textLength) }

        val keyFlowable = keypad.keyFlowable
        keyFlowable
            .takeUntil(destroyed)
            .subscribe{ num -> handleKeypadInput(num)}

        // The code sent is whatever the field holds at the moment of the click.
        clicks(next)
            .subscribe { validateCode(code.text.toString()) }

        // The timer is cancelled before resending, so only the countdown that onCodeSent starts is
        // running.
        clicks(countdown_action)
            .doOnNext { countDownTimer?.cancel() }
            .subscribe{ resendCode()}
    }

    /**
     * Keys other than 10 and 11 append their digit up to 8 characters; further presses shake the
     * field and vibrate instead. With "123", key 11 gives "12", and on an empty field Math.max
     * keeps the end index at 0.
     */
    private fun handleKeypadInput(num: Int?) {
        val text = code.text.toString()
        when (num) {
            // key 10 is ignored
            10 -> {
            }
            // key 11 removes the last digit
            11 -> code.text =
                text.substring(0, Math.max(0, text.length - 1))
            else -> if (text.length >= 8) {
                val shakeAnimation =
                    AnimationUtils.loadAnimation(baseActivity, R.anim.shake)
                code.startAnimation(shakeAnimation)
                VibrationUtils.vibrateMedium(baseActivity)
            } else {
                code.text = text + num.toString()
            }
        }
    }

    private fun updateNextButtonState(textLength: Int) {
        // MIN_CODE_LENGTH is 1, so any single character enables next.
        val enabled = textLength >= MIN_CODE_LENGTH
        next.isEnabled = enabled
        // The hint and the code field swap, so only one of them shows at a time.
        if (textLength > 0) {
            code.visibility = View.VISIBLE
            sms_code_hint.visibility = View.GONE
        } else {
            sms_code_hint.visibility = View.VISIBLE
            code.visibility = View.GONE
        }
    }

    /**
     * Resend the verification code
     */
    private fun resendCode() {
        // A missing id is sent as an empty string.
        val requestId = requestId?: ""

        // The call path uses requestVerificationCode and the SMS path uses resendVerificationCode;
        // both report on the main thread to onCodeSent or to showFatalError.
        if (callSupported) {
            viewModel
                .requestVerificationCode(requestId, Locale.getDefault().language)
                .observeOnMain()
                .subscribe({ onCodeSent() }) { throwable -> showFatalError(throwable) }
                .addTo(disposables)
        } else {
            viewModel
                .resendVerificationCode(requestId, Locale.getDefault().language)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ onCodeSent() }) { throwable -> showFatalError(throwable) }
                .addTo(disposables)

        }
    }

    private fun onCodeSent() {
        // Incremented before startCountdown, so the new wait is already 30 s longer.
        resendCount++

        if (callSupported) {
            // The snackbar is anchored on the next button, and its message matches the resend path
            // that was taken.
            SnackbarUtils.showDefaultSnackbar(
                next, getString(R.string.feedback_verification_calling)
            )
        } else {
            SnackbarUtils.showDefaultSnackbar(
                next, getString(R.string.feedback_verification_code_sent)
            )
        }
        startCountdown()
    }

    private fun validateCode(code: String) {
        // The parameter shadows the code view; its text goes into the shared request that the
        // listener later receives.
        resetPinRequest.code = code
        showProgress()
        SettingsRepository
            .create().resetPin(resetPinRequest)
            .observeOnMain()
            .doOnErrorOrSuccessAction {
                showNextButton()
            }
            .subscribe (
                {listener?.onResetRequested(resetPinRequest)},
                { throwable -> showFatalError(throwable)})
            .addTo(disposables)
    }

    override fun onCodeRetrieved(smsCode: String?) {
        // Null or blank codes are ignored. Setting the text fires the length stream, which enables
        // next, but the code is not sent until next is pressed.
        if (!smsCode.isNullOrBlank()) {
            code.text = smsCode
            ViewAnimations.pulse(code)
            VibrationUtils.vibrateMedium(context)
            // The receiver is reset once a code has been used.
            smsRetrieverDelegate.resetSmsReceiver()
        }
    }

    // Without the retriever the code is typed on the keypad.
    override fun onCodeRetrievalFailed() {}

    /**
     * The countdown text and the resend action are shown one at a time.
     */
    private fun showCountdown() {
        verification_time_text_view.visibility = View.VISIBLE
        countdown_action.visibility = View.GONE
    }

    fun showResendButton() {
        verification_time_text_view.visibility = View.GONE
        countdown_action.visibility = View.VISIBLE
    }

    /**
     * Progress replaces next while resetPin runs.
     */
    private fun showProgress() {
        next_progress.visibility = View.VISIBLE
        next.visibility = View.GONE
    }

    private fun showNextButton() {
        next_progress.visibility = View.GONE
        next.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Packs the values that readArguments expects under the same keys. Call support is always
         * stored as false, and a null request makes readArguments build an empty one.
         */
        fun newInstance(
            number: String, id: String,
            type: Int, request: ResetPinRequest?
        ): SmsConfirmationFragment {
            val instance = SmsConfirmationFragment()
            val args = Bundle()
            args.putInt("arg.type", type)
            args.putString("arg.number", number)
            args.putString("arg.id", id)
            args.putParcelable("arg.reset_pin.request", request)
            args.putBoolean("arg.call_supported", false)
            instance.arguments = args
            return instance
        }

        private const val MIN_CODE_LENGTH = 1
    }
}
