/*
 * Drives the SMS-code step of sign-in: it holds the verification id, phone number and entered
 * code, and turns a six-digit code into a login. verifyCode submits the code through
 * SessionPresenter, fetches a biometric public key when the account has a passcode, then logs in
 * with the returned phone token. On success, handleLoginSuccess stores the session in AuthManager,
 * routes the view by user status and sends an analytics event. Resends go through startCountdown,
 * which lengthens the resend timeout. startVerification must run first, because it sets the
 * lateinit deviceId that analytics reads.
 */
package app.onboarding2

import app.base.BasePresenter
import app.contacts.model.UriWrapper
import app.extensions.subscribeNewThreadObserveMain
import app.analytics.AnalyticsTracker
import app.login.SessionPresenter
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.login.LoginResponse
import com.melletix.data.model.login.UserStatusType
import com.melletix.utils.BiometricEncryptor
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class OnboardingPresenter(
    override var ui: SmsVerificationView,
    private val viewModel: SessionPresenter,
    private var dataStore: AuthManager,
    private val biometricOperationsManager: BiometricEncryptor,
    private val tracker: AnalyticsTracker
) : BasePresenter<SmsVerificationView>(ui) {

    /**
     * Set only by startVerification; handleLoginSuccess reads it, so a login that finishes before
     * startVerification throws UninitializedPropertyAccessException.
     */
    lateinit var deviceId: String
    private var phoneNumber: String? = null
    private var verificationId: String? = null
    private var enteredCode: String? = null
    /** The phone token the verified code is answered with; login takes it. */
    private var phoneToken: String? = null
    private var lastRequestTime = 0L
    /**
     * Nullable, but every check compares it with true, so null behaves like false and selects the
     * resend path.
     */
    private var passcodeEnabled: Boolean? = false
    /**
     * Multiplier for getResendTimeout; it starts at 1 and grows by one after each successful
     * resend request.
     */
    private var resendCount = 1

    companion object {
        fun create(
            ui: SmsVerificationView,
            biometricOperationsManager: BiometricEncryptor,
            viewModel: SessionPresenter = SessionPresenter.create(),
            dataStore: AuthManager = AuthManager.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ) =
            OnboardingPresenter(ui, viewModel, dataStore, biometricOperationsManager, tracker)
    }

    fun setPasscodeEnabled(passcodeEnabled: Boolean?){
        this.passcodeEnabled = passcodeEnabled
    }

    fun setVerificationId(id: String?) {
        this.verificationId = id
    }

    fun setEnteredCode(data: String?) {
        enteredCode = data
        // A six-character code closes the input screen and is verified at once; any other value
        // just hides the loading indicator and waits for more input.
        if (isValidCode(data)) {
            ui.goBackToPrevious();
            verifyCode()
        } else {
            ui.hideLoading()
        }
    }

    fun startVerification(deviceId: String) {
        this.deviceId = deviceId
        ui.setupInputListeners()
        ui.hideLoading()
        ui.startCountdown()
        lastRequestTime = System.currentTimeMillis()
        if (passcodeEnabled == true) {
            ui.showCallMeButton()
        } else {
            ui.showResendButton()
        }
    }

    /**
     * A null entered code becomes an empty string, which fails the length check and opens the
     * support screen without calling the server.
     */
    fun verifyCode(code: String = enteredCode ?: "") {
        if (!isValidCode(code)) {
            ui.openSupportScreen()
            return
        }
        viewModel.submitVerificationPin(verificationId.orEmpty(), code)
            .map {
                processPendingDeepLink()
                phoneToken = it.id
                it.passcodeEnabled == true
            }
            .flatMap {
                // With a passcode the biometric key is required; without one an empty key is sent
                if (it) {
                    if (biometricOperationsManager.enabled) {
                        // A null phone number falls through to an error; with a number, the first
                        // key that generatePublicKey2 emits is sent as the key.
                        getPhoneNumber()?.let(biometricOperationsManager::generatePublicKey2)?.firstElement() ?: Maybe.error<String?>(Throwable())
                    } else Maybe.error<String>(Throwable())
                } else Maybe.just("")
            }
            .flatMap { encryptedKey ->
                viewModel.loginWithPhoneToken(
                    phoneToken.orEmpty(),
                    encryptedKey
                )
            }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.onFlowComplete() }
            .doFinally { ui.finishFlow() }
            .subscribe(
                { handleLoginSuccess(it) },
                {
                    // Failures from any step of the chain end here, whether code submission, key
                    // generation or login; clearing the code lets the user type it again.
                    ui.showError(it)
                    ui.clearCode()
                }
            )
            .addTo(disposables)
    }

    /**
     * Saves the login, clears the cached user and resets the view. A non-null authKeyId restores
     * an existing session; otherwise the token is stored and the user is routed by status.
     * Analytics then records a sign-up or login based on the same status.
     */
    private fun handleLoginSuccess(response: LoginResponse) {
        viewModel.run {
            saveLoginDetails(response)
            clearUser()
        }
        ui.reset()

        if (response.authKeyId != null) {
            applyAuthenticatedUser(response)
        } else {
            handleNewSession(response)
        }

        tracker.setUserId(response.id.orEmpty())
        // Status types not listed here send no event.
        when (response.getType()) {
            UserStatusType.NEW_USER -> tracker.trackSignUp(invited = false, deviceId = deviceId)
            UserStatusType.INVITED_USER -> tracker.trackSignUp(invited = true, deviceId = deviceId)
            UserStatusType.PENDING_PROFILE -> tracker.trackLoginPendingProfile(deviceId)
            UserStatusType.PENDING_IDV -> tracker.trackLoginPendingIdv(deviceId)
            UserStatusType.RETURNING_USER -> tracker.trackLogin(deviceId)
            else -> {}
        }
    }

    /**
     * Unlike handleNewSession, this keeps the auth key id as the last session and lets the view
     * continue with name, picture and status instead of routing through updateUserStatus.
     */
    private fun applyAuthenticatedUser(response: LoginResponse) {
        dataStore.setLastSessionId(response.authKeyId)
        storeUserStatus(response.getType(), response.id)
        ui.finishFlow()
        ui.proceedWithLogin(response.firstName, response.pictureUrl, response.getType())
    }

    fun clearSession() {
        dataStore.clearRegistrationProcess()
    }

    /**
     * Treats the stored value from getDeviceId as a link. If it has a ref query parameter, or
     * failing that a to parameter, that value is saved as the account email. An empty stored value
     * skips parsing.
     */
    private fun processPendingDeepLink() {
        val data = dataStore.getDeviceId()
        if (data.isNotEmpty()) {
            handleDeepLink(UriWrapper(data))
        }
    }

    private fun handleDeepLink(link: UriWrapper) {
        val identifier = link.uri?.getQueryParameter("ref") ?: link.uri?.getQueryParameter("to")
        if (!identifier.isNullOrEmpty()) {
            dataStore.setAccountEmail(identifier)
        }
    }

    private fun handleNewSession(response: LoginResponse) {
        viewModel.storeUserToken(response.token)
        storeUserStatus(response.getType(), response.id)
        ui.finishFlow()

        updateUserStatus(response.getType())
    }

    /**
     * PENDING_IDV turns two-factor on and marks onboarding not shown. RETURNING_USER also switches
     * the Braze user and marks onboarding shown. All other types set both flags to false.
     */
    private fun storeUserStatus(status: UserStatusType, id: String?) {
        when (status) {
            UserStatusType.PENDING_IDV -> {
                dataStore.setTwoFactorEnabled(true)
                dataStore.setOnboardingShown(false)
            }
            UserStatusType.RETURNING_USER -> {
                ui.changeBrazeUser(id)
                dataStore.setTwoFactorEnabled(true)
                dataStore.setOnboardingShown(true)
            }
            else -> {
                dataStore.setTwoFactorEnabled(false)
                dataStore.setOnboardingShown(false)
            }
        }
    }

    /**
     * PENDING_IDV goes to onRetry and RETURNING_USER to openNextStep; every other status opens
     * home.
     */
    fun updateUserStatus(userStatus: UserStatusType) {
        when (userStatus) {
            UserStatusType.PENDING_PROFILE -> ui.openHome()
            UserStatusType.PENDING_IDV -> ui.onRetry()
            UserStatusType.NEW_USER -> ui.openHome()
            UserStatusType.RETURNING_USER -> ui.openNextStep()
            else -> ui.openHome()
        }
    }

    /**
     * Grows linearly: 15000 ms at first, 30000 ms after one successful resend, 45000 ms after two.
     */
    fun getResendTimeout() = (resendCount * 15000).toLong()

    fun getVerificationId() = verificationId
    fun getPhoneNumber() = phoneNumber

    /**
     * Only the length is checked; a null code gives a null length and fails.
     */
    private fun isValidCode(code: String?) = code?.length == 6

    private fun restartResendCountdown() {
        resendCount ++
        ui.showCodeSentFeedback()
        ui.startCountdown()
    }

    /**
     * With a passcode the code is requested anew, otherwise it is resent. Either success bumps
     * resendCount and restarts the countdown; errors only show a message.
     */
    fun startCountdown() {
        if (passcodeEnabled == true) {
            viewModel.requestVerificationCode(
                verificationId.orEmpty(),
                Locale.getDefault().language
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { restartResendCountdown() },
                    { ui.showError(it) }
                ).addTo(disposables)
        }else{
            viewModel.resendVerificationCode(
                verificationId.orEmpty(),
                Locale.getDefault().language
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { restartResendCountdown() },
                    { ui.showError(it) }
                ).addTo(disposables)
        }
    }


    fun setPhoneNumber(phone: String?) {
        phoneNumber = phone
    }

    fun getPasscodeEnabled() = passcodeEnabled
}
