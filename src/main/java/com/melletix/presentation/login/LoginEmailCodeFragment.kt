/*
 * Runs the screen where the user types the verification code sent by email, and passes each step
 * to a PasscodeSetupPresenter that answers through the view methods here. On activity creation it
 * copies the email, secondary code and verification id from the host activity's intent into the
 * presenter, sets up the toolbar, and subscribes to code edits and resend clicks. The presenter
 * drives the submit button, the progress bar, the resend countdown and navigation. A passcode
 * returned from an OK activity result is handed to createPasscode. View lookups go through
 * findCachedView, whose cache is cleared along with the timer in onDestroyView.
 */
package com.melletix.presentation.login

import android.content.Intent
import com.jakewharton.rxbinding2.view.clicks
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.auth.email.PasscodeSetupPresenter
import app.base.CachedViewFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import com.rengwuxian.materialedittext.MaterialEditText
import com.melletix.R
import com.melletix.presentation.passcode.PasscodeFlow
import com.melletix.utils.AuthRepository
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.NotificationHelper
import com.melletix.utils.ViewUtils
import com.melletix.utils.formatCountdown
import com.melletix.view.DisabledActiveButton
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import app.res.ViewIds

class LoginEmailCodeFragment :
    CachedViewFragment<PasscodeSetupPresenter>(),
    PasscodeSetupPresenter.View2,
    BiometricEncryptor.BiometricView {

    private val screenTag: String = "email_otp_validation"

    /**
     * Built when the fragment is constructed, with an AuthRepository around a BiometricEncryptor
     * that takes this fragment as its BiometricView.
     */
    override val presenter: PasscodeSetupPresenter =
        PasscodeSetupPresenter.create(this, AuthRepository.create(BiometricEncryptor(this)))

    override val fragment: Fragment
        get() = this

    /**
     * Kept so startTimer can cancel an earlier countdown and onDestroyView can stop the current
     * one; null until the first start.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The presenter's stop signal is the same destroyed stream that ends the subscriptions below.
     */
    override val stopSignal: Flowable<Void>
        get() = destroyed

    override val screenName: String
        get() = screenTag

    // Looks a view up once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // A missing root view or id returns null without caching it, so a later call made once
            // the view exists looks it up again.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_email_code, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here means no tick or finish callback runs against views that are gone.
        countDownTimer?.cancel()
        // Cached views belong to the destroyed hierarchy, so they must not be returned for a newly
        // created view.
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        // The cast needs the code field to be in the layout, which onCreateView inflates before
        // onStart.
        hideKeyboard(findCachedView(ViewIds.code) as MaterialEditText)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Values come from the activity's intent extras, not fragment arguments; a missing bundle
        // or key gives null to each setter.
        restoreArguments(activity?.intent?.extras)
        setupToolbar()
        bindViews()
        bindActivity()
    }

    private fun bindViews() {
        // Without skipInitialValue the stream emits the field's current text at once, so
        // onCodeChanged sees the initial contents as well as later edits.
        RxTextView.textChanges(findCachedView(ViewIds.code) as MaterialEditText)
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .map(CharSequence::toString)
            .subscribe(
                {
                    presenter.onCodeChanged(it)
                },
                ::showFatalError,
            ).addTo(disposables)

        (findCachedView(ViewIds.resend) as TextView)
            .clicks()
            .subscribe(
                {
                    presenter.resendCode()
                },
                ::showFatalError,
            ).addTo(disposables)
    }

    private fun bindActivity() {
        // Only OK results for this request code that carry a data intent and the passcode extra
        // get through; getStringExtra may still yield null.
        onOkActivityResultForCode(REQUEST_CODE_PASSCODE_MANAGER).filterDataIntents()
            .filter(HasPasscodeExtraFunction)
            .map(PasscodeExtraFunction)
            .subscribe(
                {
                    presenter.createPasscode(it)
                },
                ::showFatalError,
            ).addTo(disposables)
    }

    private fun setupToolbar() {
        initToolbar((findCachedView(ViewIds.toolbar) as Toolbar), "", true)
        (findCachedView(ViewIds.toolbar) as Toolbar).elevation = 0.0f
        // Starting the countdown belongs to the presenter; the on-screen countdown itself is built
        // in startTimer.
        presenter.startResendCountdown()
        val editText = findCachedView(ViewIds.code) as MaterialEditText?
        editText?.let { editTextNonNull ->
            editTextNonNull.setTextColor(ViewUtils.getThemeColor(editTextNonNull.context, R.attr.darkColor))
            // Posting delays focus until the view is attached and laid out; the isAdded check
            // drops it if the fragment was removed in the meantime.
            editTextNonNull.post {
                if (isAdded) {
                    editTextNonNull.requestFocus()
                }
            }
        }
    }

    override fun showSubmitButton() {
        (findCachedView(ViewIds.next) as DisabledActiveButton).isEnabled = true
    }

    override fun startTimer() {
        // Swaps the resend link for the countdown text until onFinish swaps them back.
        show(findCachedView(ViewIds.resend_countdown) as TextView)
        makeInvisible(findCachedView(ViewIds.resend) as TextView)

        // Only one countdown runs at a time, so a second resend restarts the timer instead of
        // stacking timers.
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(presenter.getResendDelayMillis(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (!isAdded) return

                    // Returns without updating when the fragment has no context.
                    val displayTimer = context?.let { formatCountdown(it, millisUntilFinished) } ?: return
                    val string = getString(R.string.sca_email_otp_ask_code_again_count, displayTimer)
                    // Finds the first place the timer text occurs in the formatted string, for
                    // example 4 characters starting at index 12 gives a color span over 12 to 16.
                    val startIndex = string.indexOf(displayTimer)
                    val endIndex = startIndex + displayTimer.length

                    (findCachedView(ViewIds.resend_countdown) as TextView).text =
                        ViewUtils.applySpans(
                            string,
                            ViewUtils.ColorSpanRange(
                                startIndex,
                                endIndex,
                                ViewUtils.getThemeColor(activity, R.attr.colorControlNormal),
                            ),
                        )
                }

                override fun onFinish() {
                    showResendPrompt()
                }
            }.start()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun showResendTimer() {
        NotificationHelper.showDefaultSnackbar(
            findCachedView(ViewIds.code) as MaterialEditText,
            getString(com.melletix.R.string.feedback_verification_code_sent),
        )
    }

    override fun showProgress() {
        show(findCachedView(ViewIds.progress) as ProgressBar)
    }

    override fun hideProgress() {
        hide(findCachedView(ViewIds.progress) as ProgressBar)
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    /**
     * Reverses the swap made in startTimer.
     */
    fun showResendPrompt() {
        makeInvisible(findCachedView(ViewIds.resend_countdown) as TextView)
        show(findCachedView(ViewIds.resend) as TextView)
    }

    override fun refreshCodeState() {
        // Opens the create-passcode screen in the FORGOT_PASSCODE flow.
        logoutManager.openCreatePasscode(baseActivity, PasscodeFlow.FORGOT_PASSCODE)
    }

    override fun navigateToNext() {
        logoutManager.openHomeScreen(baseActivity)
    }

    override fun showRetry() {
        (findCachedView(ViewIds.code) as TextView?)?.text = ""
    }

    override fun hideResend() {
        (findCachedView(ViewIds.next) as DisabledActiveButton).isEnabled = false
    }

    private fun restoreArguments(bundle: Bundle?) {
        presenter.setEmail(bundle?.getString(ARGUMENT_EMAIL))
        presenter.setSecondaryCode(bundle?.getString(ARGUMENT_AUTH_KEY_ID))
        presenter.setVerificationId(bundle?.getString(ARGUMENT_VERIFICATION_ID))
    }

    companion object {
        private const val ARGUMENT_EMAIL = "arg.email"
        private const val ARGUMENT_AUTH_KEY_ID = "arg.auth_key_id"
        private const val ARGUMENT_VERIFICATION_ID = "arg.verification_id"
        /**
         * Key the passcode screen uses for the passcode in its result intent.
         */
        private const val ARGUMENT_PASSCODE = "arg.passcode"

        /**
         * Matches the passcode screen's result in bindActivity.
         */
        private const val REQUEST_CODE_PASSCODE_MANAGER = 31211
    }

    /**
     * Predicate and mapper for the result stream, written as objects that delegate to lambdas.
     */
    private object HasPasscodeExtraFunction : Function1<Intent, Boolean> by { it.hasExtra(ARGUMENT_PASSCODE) }

    private object PasscodeExtraFunction : Function1<Intent, String?> by { it.getStringExtra(ARGUMENT_PASSCODE) }
}
