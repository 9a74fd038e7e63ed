/*
 * Runs the SMS-code step of onboarding. Arguments give the presenter the phone number,
 * verification id and passcode flag; verification then starts with the device id, and the number
 * is shown highlighted. Each edit of the code field goes to the presenter, and codes read from
 * incoming SMS fill the same field. The presenter answers through the SmsVerificationView
 * callbacks, most of which forward to the host AuthView. A one-second CountDownTimer shows the
 * resend wait and then reveals the resend or call action, and a result for NEXT_CODE passes a user
 * status back to the presenter.
 */
package app.onboarding2

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.base.CachedViewFragment
import app.bootstrap.CountryResolver
import app.bootstrap.DeviceIdHelper
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.viewBinding
import app.login.AuthView
import app.login.HostView
import app.rx.addTo
import app.ui.anim.ViewAnimations
import app.ui.util.setOnClickListenerSafe
import com.braze.Braze
import com.melletix.R
import com.melletix.data.model.login.UserStatusType
import com.melletix.databinding.FragmentOnboardingSmsBinding
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.utils.StringUtils.formatPhoneNumber
import com.melletix.utils.VibrationUtils
import com.melletix.utils.ViewUtils
import com.melletix.utils.formatCountdown

internal class SmsVerificationFragment : CachedViewFragment<OnboardingPresenter>(R.layout.fragment_onboarding_sms),
    SmsVerificationView, SmsCodeRetriever.CodeListener, HostView, BiometricEncryptor.BiometricView {
    /**
     * Set only when the host activity implements AuthView; otherwise every forwarding call below
     * throws on this uninitialized lateinit.
     */
    private lateinit var containerCommunicator: AuthView
    /**
     * Created in showPhoneHint; onCodeRetrieved relies on that having already run.
     */
    private lateinit var smsRetrieverDelegate: SmsCodeRetriever

    /**
     * Holds at most one live timer: startCountdown cancels the previous one before replacing it,
     * and onDestroyView cancels the current one.
     */
    private var countDownTimer: CountDownTimer? = null
    override val presenter = OnboardingPresenter.create(this, BiometricEncryptor(this))
    private val binding by viewBinding(FragmentOnboardingSmsBinding::bind)
    override val screenName = "sms_validation"

    override val contentView: View get() = binding.code
    override val stopSignal get() = destroyed

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthView) containerCommunicator = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_onboarding_sms, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops onTick from writing into a binding whose view is gone.
        countDownTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Focus moves to the code field while the keyboard stays hidden.
        binding.code.requestFocus()
        hideKeyboard(binding.code)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root
        ) { _, insets: WindowInsetsCompat ->
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            // Moves the root below the system bars by their top inset; the insets are returned
            // unconsumed so children still receive them.
            params.topMargin = top
            insets
        }

        // Must run before showPhoneHint, which reads back the phone number the presenter receives
        // here.
        readArguments(arguments)
        showPhoneHint()
        bindActivityResult()
    }

    override fun changeBrazeUser(userId: String?) {
        Braze.getInstance(baseActivity).changeUser(userId)
    }

    override fun onRetry() = containerCommunicator.refresh()

    override fun setupInputListeners() {

        binding.code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every change, including setText from clearCode or from a retrieved SMS code, sends
            // the full current text to the presenter.
            override fun afterTextChanged(s: Editable?) = presenter.setEnteredCode(s.toString())
        })

        binding.countdownAction.setOnClickListenerSafe { presenter.startCountdown() }
        binding.more.setOnClickListenerSafe { showMoreMenu() }
    }

    override fun clearCode() {
        binding.code.setText("")
    }

    override fun startCountdown() {
        binding.countdown.show()
        // The timer text takes the action button's place while the wait runs;
        // updateCountdownVisibility swaps them back in onFinish.
        binding.countdownAction.makeInvisible()

        countDownTimer?.cancel()

        // The total wait comes from the presenter in milliseconds, with one tick per second.
        countDownTimer = object : CountDownTimer(presenter.getResendTimeout(), 1000L) {
            override fun onFinish() = updateCountdownVisibility()

            override fun onTick(ticks: Long) {
                // Ticks that arrive after the fragment is detached or has no context are dropped.
                if (!isAdded) return
                val context = context ?: return
                val countdown = formatCountdown(context, ticks)
                val textId =
                    if (presenter.getPasscodeEnabled() == true) R.string.phone_number_verification_code_call
                    else R.string.phone_number_verification_code
                val text = getString(textId, countdown)
                // The formatted countdown is found inside the full sentence, so only that part
                // gets the control color.
                val start = text.indexOf(countdown)
                val end = start + countdown.length
                val range = ViewUtils.ColorSpanRange(
                    start, end, ViewUtils.getThemeColor(activity, R.attr.colorControlNormal)
                )
                val spannable = ViewUtils.applySpans(text, range)
                binding.countdown.text = spannable
            }
        }
        countDownTimer?.start()
    }

    override fun onCodeRetrieved(code: String?) {
        // Null, empty or blank codes are ignored and leave the field untouched.
        if (code.isNullOrBlank()) return

        binding.code.setText(code)
        ViewAnimations.pulse(binding.code)
        VibrationUtils.vibrateMedium(context)

        // The receiver is reset only after a non-blank code has been placed in the field.
        smsRetrieverDelegate.resetSmsReceiver()
    }

    override fun onCodeRetrievalFailed() {
        // A failed read restarts the resend wait through the presenter, which then calls back into
        // startCountdown.
        presenter.startCountdown()
    }

    private fun updateCountdownVisibility() {
        binding.countdown.makeInvisible()
        binding.countdownAction.show()
    }

    private fun showMoreMenu() {
        val menuActions =
            mapOf(R.id.action_edit_phone to R.string.app_onboarding_edit_phone)

        // The only action handled is editing the phone: it resets the activity state, clears the
        // presenter session and asks the host to show the keyboard.
        DialogManager.showPopupMenu(binding.more, R.menu.onboarding_sms, menuActions) { itemId ->
            if (itemId == R.id.action_edit_phone) {
                resetActivityState()
                presenter.clearSession()
                containerCommunicator.showKeyboard()
            }
        }
    }

    private fun bindActivityResult() {
        onOkActivityResultForCode(NEXT_CODE)
            .subscribe({ result ->
                val payload = result.data
                val bundle = payload?.extras
                val statusValue = bundle?.getString(ARG_USER_STATUS)
                // A missing result intent, missing extras, missing status string or a null from
                // getByName all fall back to UNKNOWN.
                val status = statusValue?.let { UserStatusType.getByName(it) } ?: UserStatusType.UNKNOWN
                presenter.updateUserStatus(status)
            }, { this.showFatalError(it) })
            .addTo(disposables)
    }

    private fun showPhoneHint() {
        val deviceId = DeviceIdHelper.deviceId(baseActivity)
        presenter.startVerification(deviceId)
        smsRetrieverDelegate = SmsCodeRetriever(this, this)

        // The number is formatted for the device locale's country, not for a country taken from
        // the number.
        val actualCountryCode = CountryResolver.getLocale(requireContext()).country
        val number: String = formatPhoneNumber(presenter.getPhoneNumber(), actualCountryCode)
        val text = getString(R.string.app_onboarding_verification, number)
        // The number is located by its position in the sentence so that only it is drawn in
        // darkColor.
        val start = text.indexOf(number)
        val end = start + number.length
        val range = ViewUtils.ColorSpanRange(
            start, end, ViewUtils.getThemeColor(context, R.attr.darkColor)
        )
        binding.detail.text = ViewUtils.applySpans(text, range)
        binding.code.setTextColor(ViewUtils.getThemeColor(context, R.attr.darkColor))
        // If the field is already laid out, focus is requested at once; otherwise a one-shot
        // listener removes itself on the first layout and then requests focus. Either way focus is
        // requested only while the fragment is still added.
        if (ViewCompat.isLaidOut(binding.code) && !binding.code.isLayoutRequested) {
            if (isAdded) binding.code.requestFocus()
        } else {
            binding.code.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    if (isAdded) binding.code.requestFocus()
                }
            })
        }
    }

    override fun openNextStep() = containerCommunicator.showRetry()

    override fun openSupportScreen() = containerCommunicator.showError()

    override fun proceedWithLogin(name: String?, pictureUrl: String?, status: UserStatusType) {
        logoutManager.showVerificationDetails(baseActivity, name, pictureUrl, status, false)
    }

    override fun reset() = resetActivityState()


    override fun goBackToPrevious() = containerCommunicator.showProgress()

    override fun showResendButton() {
        binding.countdownAction.setText(R.string.phone_number_verification_resend_button)
    }

    override fun showCallMeButton() {
        binding.countdownAction.setText(R.string.phone_number_verification_call_me)
    }

    override fun showError(error: Throwable) = showFatalError(error)

    override fun showCodeSentFeedback() {
        // Uses the same passcode flag as the countdown: the calling message when true, the
        // code-sent message otherwise.
        if (presenter.getPasscodeEnabled() == true) NotificationHelper.showDefaultSnackbar(
            binding.code,
            getString(R.string.feedback_verification_calling)
        )
        else NotificationHelper.showDefaultSnackbar(
            binding.code,
            getString(R.string.feedback_verification_code_sent)
        )
    }

    override fun openHome() = containerCommunicator.showEmptyState()

    override fun hideLoading() = containerCommunicator.hideKeyboard()

    /**
     * Hides the host keyboard and puts the next button into loading; finishFlow clears that
     * loading state again and shows progress.
     */
    override fun onFlowComplete() {
        containerCommunicator.hideKeyboard()
        containerCommunicator.showNextButtonLoading()
    }

    override fun finishFlow() {
        containerCommunicator.showProgress()
        containerCommunicator.hideNextButtonLoading()
    }

    private fun readArguments(arguments: Bundle?) {
        // When arguments are null, every value passed here is null, including the passcode flag,
        // which later checks treat as not enabled.
        presenter.setPhoneNumber(arguments?.getString(ARG_NUMBER))
        presenter.setVerificationId(arguments?.getString(ARG_ID))
        presenter.setPasscodeEnabled(arguments?.getBoolean(ARG_PASSCODE_SUPPORTED))
    }

    override val fragment: SmsVerificationFragment get() = this

    companion object Factory {
        private const val ARG_NUMBER = "arg.number"
        private const val ARG_ID = "arg.id"
        private const val ARG_PASSCODE_SUPPORTED = "arg.call_supported"
        private const val ARG_USER_STATUS = "arg.user_status"
        /**
         * Request code that bindActivityResult listens for.
         */
        private const val NEXT_CODE = 37091

        /**
         * Arguments travel in the fragment's bundle, so they survive when the system recreates the
         * fragment.
         */
        fun newInstance(number: String?, id: String?, passcodeSupported: Boolean): SmsVerificationFragment {
            val bundle = Bundle().apply {
                putString(ARG_NUMBER, number)
                putString(ARG_ID, id)
                putBoolean(ARG_PASSCODE_SUPPORTED, passcodeSupported)
            }

            val fragment = SmsVerificationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
