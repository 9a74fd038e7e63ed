/*
 * Drives an email one-time-code screen. The view reports typed codes, and the presenter stores
 * them; a six-character code shows the submit button and asks the view to refresh its code state.
 * createPasscode then sends the stored verification id and code, plus the confirmation, to
 * AuthManager and saves the returned salt as the device token. It then runs a challenge
 * authentication through AuthRepository, and on success logs an event and navigates on.
 * createPasscode and resendCode both pass whatever verificationId holds when called, so
 * setVerificationId decides which verification they act on. Each successful resend raises
 * resendCount and lengthens the delay that getResendDelayMillis reports.
 */
package app.auth.email

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.user.AuthManager
import com.melletix.utils.AuthRepository

class PasscodeSetupPresenter(
    override val ui: View2,
    private val userDataStore: AuthManager,
    private val scaManager: AuthRepository,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<PasscodeSetupPresenter.View2>(ui) {


    interface View2 : Presenter.ViewHost{

        fun showSubmitButton()

        fun showError(error: Throwable)

        fun hideProgress()

        fun showProgress()

        fun showResendTimer()

        fun startTimer()

        fun hideResend()

        fun refreshCodeState()

        fun navigateToNext()

        fun showRetry()
    }

    private var secondaryCode: String? = null
    private var verificationId: String? = null
    private var email: String? = null
    private var passcode: String? = null
    /**
     * Starts at 1, so the first delay is 15000 ms; after one successful resend it is 2, giving
     * 30000 ms.
     */
    private var resendCount = 1
    private var resendStartTime: Long = 0

    /**
     * Called only after a resend succeeds; the count rises before the view is told, so any later
     * delay query already returns the longer wait.
     */
    private fun restartResendTimer() {
        resendCount++
        ui.showResendTimer()
        ui.startTimer()
    }

    /**
     * Only the length is checked, not the characters; a null code gives false because null never
     * equals 6.
     */
    private fun isValidCode(code: String?): Boolean = code?.length == 6

    private fun trackEmailOtpSuccess() {
        analyticsTracker.trackEvent("email_otp_success")
        ui.navigateToNext()
    }

    /**
     * The default is taken at call time: the stored passcode, or an empty string when none is
     * stored. Nothing is sent here; the code is only stored and the view refreshed.
     */
    fun submitCode(code: String = passcode ?: ""): Unit {
        passcode = code
        ui.refreshCodeState()
    }

    /**
     * The code is stored even when invalid or null, so passcode always holds the latest input.
     */
    fun onCodeChanged(code: String?) {
        passcode = code
        if (isValidCode(code)) {
            ui.showSubmitButton()
            submitCode()
        } else
            ui.hideResend()
    }

    // Each resend widens the wait by another 15 seconds
    fun getResendDelayMillis(): Long {
        // Computed as an Int and then widened; a count of 3 gives 45000 ms.
        return (resendCount * 15000).toLong()
    }

    fun setSecondaryCode(code: String?) {
        secondaryCode = code
    }

    fun setVerificationId(id: String?) {
        verificationId = id
    }

    /**
     * A null confirmation does nothing. Progress shows on subscribe and hides in doFinally after
     * both success and failure.
     */
    fun createPasscode(confirmation: String?) {
        confirmation?.let {
            userDataStore.finishEmailVerification(verificationId, passcode, confirmation)
                .map { AuthManager.setDeviceToken(it.salt) }
                .flatMap { scaManager.getChallengeAndAuthenticate(confirmation).firstElement() }
                .subscribeNewThreadObserveMain().doOnSubscribe { ui.showProgress() }.doFinally { ui.hideProgress() }.subscribe({ trackEmailOtpSuccess() },
                    {
                        // Any failure in the chain, whether verification, token save or
                        // authentication, lands here.
                        ui.showError(it)
                        ui.showRetry()
                    }).addTo(disposables)
        }
    }

    fun resendCode() {
        // On failure only the error is shown; the count and timer stay unchanged.
        userDataStore.resendEmailVerification(verificationId)
            .subscribeNewThreadObserveMain()
            .subscribe({ restartResendTimer() }, { ui.showError(it) }).addTo(disposables)
    }

    fun setEmail(value: String?) {
        email = value
    }

    fun startResendCountdown(): Unit {
        ui.apply {
            hideResend()
            startTimer()
            // Inside apply this still assigns the presenter's own field, because the view declares
            // no such property.
            resendStartTime = System.currentTimeMillis()
        }
    }


    companion object Factory {
        fun create(ui: View2,
                   scaManager: AuthRepository,
                   dataStore: AuthManager = AuthManager.create(),
                   tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): PasscodeSetupPresenter {
            // The constructor takes the data store before scaManager, so the order differs from
            // create's parameters.
            return PasscodeSetupPresenter(ui, dataStore, scaManager, tracker)
        }
    }
}
