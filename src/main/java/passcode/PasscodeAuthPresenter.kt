/*
 * Drives the passcode unlock screen. start() shows the profile name and picture, taken from the
 * setters or from the local profile, then either requests biometrics or shows the passcode view. A
 * typed passcode, or one decrypted by biometrics, goes first through AuthManager.validatePasscode
 * and then through getChallengeAndAuthenticate. Only after both succeed does routeAfterAuth open a
 * deeplink, offer biometrics or finish. Every Rx subscription is added to the base presenter's
 * disposables.
 */
package passcode

import app.analytics.AnalyticsTracker
import android.security.keystore.KeyPermanentlyInvalidatedException
import app.base.BasePresenter
import app.biometric.DecryptResult
import com.melletix.velvatro.data.BiometricResult
import com.melletix.utils.AuthRepository
import com.melletix.utils.BiometricEncryptor
import app.extensions.doOnFinish
import app.extensions.observeOnMain
import app.extensions.subscribeOnIoObserveMain
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.user.AuthManager

class PasscodeAuthPresenter(passcodeAuthView: PasscodeAuthView,
                            biometricOperationsManager: BiometricEncryptor,
                            scaManager: AuthRepository,
                            settingsDataStore: SettingsRepository,
                            userDataStore: AuthManager,
                            profileDataStore: ProfileRepository,
                            analyticsTracker: AnalyticsTracker)
    : BasePresenter<PasscodeAuthPresenter.PasscodeAuthView>(passcodeAuthView) {

    private val biometricManager = biometricOperationsManager
    private val scaManager = scaManager
    private val passcodeView = passcodeAuthView
    private val settingsStore = settingsDataStore
    private val userStore = userDataStore
    private val profileStore = profileDataStore
    private val analytics = analyticsTracker

    /**
     * Profile data for the header. When both are set before start, loading is skipped; otherwise
     * loadProfile fills them from the local profile.
     */
    private var firstName: String? = null
    private var pictureUrl: String? = null

    /**
     * When false, routeAfterAuth ignores a pending deeplink and falls through to the biometric
     * offer or to finish.
     */
    private var canNavigate = true

    fun setFirstName(firstName: String?) {
        this.firstName = firstName
    }

    fun setPictureUrl(pictureUrl: String?) {
        this.pictureUrl = pictureUrl
    }

    override val ui: PasscodeAuthView
        get() {
            return passcodeView
        }

    fun start() {
        // Both values must be non-null to skip loading. With only one set, the local profile is
        // still loaded and overwrites it.
        if (pictureUrl != null && firstName != null)
            showProfileDetails()
        else
            loadProfile()

        // Biometrics are requested only when the device supports them and fingerprint is enabled
        // in settings; otherwise the passcode setup view is shown.
        if (biometricManager.isBiometricAvailable() && settingsStore.isScaFingerprintEnabled())
            requestBiometricAuth()
        else
            ui.showPasscodeSetup()

    }

    fun postponeSetup() {
        // Stores registrationStep + 1 through setPasscodeAttempts, so step 1 stores 2, then closes
        // the screen.
        userStore.setPasscodeAttempts(userStore.registrationStep + 1)
        ui.finish()
    }

    fun retryBiometric() {
        requestBiometricAuth()
    }

    fun onForgotPasscodeClick() {
        analytics.trackEventAttributes("forgot_passcode_click")
        ui.openForgotPasscode()
    }

    fun setCanNavigate(canNavigate: Boolean) {
        this.canNavigate = canNavigate
    }

    fun dismissPermanently() {
        // Stores the fixed value 3 instead of incrementing, then closes the screen.
        userStore.setPasscodeAttempts(3)
        ui.finish()
    }

    fun onPasscodeEntered(passcode: String) {
        validatePasscode(passcode, false)
    }

    fun handleBiometricResult(encryptionResult: DecryptResult) {
        when (encryptionResult.result) {
            // The decrypted text is validated exactly like a typed passcode, only flagged as
            // biometric for analytics. Results other than AUTHENTICATED and CANCELED are ignored.
            BiometricResult.AUTHENTICATED -> validatePasscode(encryptionResult.getDecryptedText(), true)
            BiometricResult.CANCELED -> analytics.trackEventAttributes("skip_biometrics_auth")
            else -> {}
        }
    }

    private fun showProfileDetails() {
        pictureUrl?.let { ui.showPictureUrl(it) }
        firstName?.let { ui.showFirstName(it) }
    }

    private fun requestBiometricAuth() {
        biometricManager.encryptPasscode()
            .observeOnMain()
            .subscribe({
                handleBiometricResult(it)
            }, {
                // The key can no longer decrypt the passcode, so biometrics are dropped: show
                // passcode setup, reset attempts to 0 and clear the fingerprint flag.
                if (it is KeyPermanentlyInvalidatedException) {
                    ui.showPasscodeSetup()
                    userStore.setPasscodeAttempts(0)
                    settingsStore.setScaFingerprintEnabled(false)
                } else {
                    // Other failures leave the fingerprint setting on and only report the error,
                    // so retryBiometric can try again.
                    ui.showBiometricError(it)
                }
            }).addTo(disposables)
    }

    private fun loadProfile() {
        profileStore.localProfile()
                .subscribeNewThreadObserveMain()
                .subscribe({
                    // The values are stored before they are shown, so a later start() on this
                    // presenter reuses them instead of loading again.
                    setFirstName(it.firstName)
                    setPictureUrl(it.pictureURL)
                    showProfileDetails()
                }, {
                }).addTo(disposables)
    }

    private fun validatePasscode(passcode: String, isBiometric: Boolean) {
        // The validation and the setDeviceToken mapping must both succeed before onAuthSuccess
        // runs. On error, loading is hidden and the input is cleared for another try. On success,
        // loading stays on until onAuthSuccess's own subscription hides it.
        userStore.validatePasscode(passcode)
                .map { AuthManager.setDeviceToken(it.salt) }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe{ui.showLoading()}
                .doOnError{ui.hideLoading()}
                .subscribe({
                    onAuthSuccess(isBiometric, passcode)
                }, {
                    ui.showError(it)
                    ui.resetPasscodeInput()
                }).addTo(disposables)
    }

    private fun onAuthSuccess(isBiometric: Boolean, credential: String) {
        trackAuthSuccess(isBiometric)
        // The same credential, typed or biometric-decrypted, is passed to the challenge step. A
        // failure there shows the error but leaves the input as it is.
        scaManager.getChallengeAndAuthenticate(credential)
                .subscribeOnIoObserveMain()
                .doOnSubscribe{ui.showLoading()}
                .doOnFinish{ui.hideLoading()}
                .subscribe({
                    routeAfterAuth(credential)
                }, {
                    ui.showError(it)
                }).addTo(disposables)
    }


    private fun routeAfterAuth(credential: String) {
        val deeplink = userStore.deviceId
        // Example: with biometrics available, fingerprint off and registrationStep 2, the
        // biometric prompt is offered. With registrationStep 3, or with fingerprint already on,
        // the screen finishes instead.
        val showBiometricOption = biometricManager.isBiometricAvailable() && !settingsStore.isScaFingerprintEnabled() && userStore.registrationStep < 3
        // A non-empty deviceId with canNavigate true takes priority over the biometric offer. The
        // passcode is cleared before the deeplink is opened.
        if (deeplink.isNotEmpty() && canNavigate) {
            userStore.clearPasscode()
            ui.openDeeplink(deeplink)
        } else if (showBiometricOption) {
            ui.openBiometricPrompt(credential)
        } else
            ui.finish()
    }

    private fun trackAuthSuccess(isBiometric: Boolean) {
        // The method attribute is biometrics or passcode, depending on how the credential was
        // obtained.
        val map = mutableMapOf<String, String?>()
        if (isBiometric)
            map["method"] = "biometrics"
        else
            map["method"] = "passcode"

        analytics.trackEventAttributes("session_auth_success", map)
    }

    interface PasscodeAuthView : BasePresenter.BaseView {
        fun openBiometricPrompt(credential: String)
        fun finish()
        fun openDeeplink(deeplink: String)
        fun showPasscodeSetup()

        fun showError(throwable: Throwable)
        fun resetPasscodeInput()
        fun showFirstName(firstName: String)
        fun showPictureUrl(pictureUrl: String)
        fun openForgotPasscode()
        fun showBiometricError(throwable: Throwable)
        fun showLoading()
        fun hideLoading()

    }

    companion object Factory {
        /**
         * Builds the default dependencies. AuthRepository is created from the same
         * BiometricEncryptor that the caller passes in.
         */
        fun create(passcodeAuthView: PasscodeAuthView, biometricManager: BiometricEncryptor)
                : PasscodeAuthPresenter {
            return PasscodeAuthPresenter(passcodeAuthView, biometricManager,
                    AuthRepository.create(biometricManager),
                    SettingsRepository.create(),
                    AuthManager.create(),
                    ProfileRepository.create(),
                    AnalyticsTracker.getInstance())
        }
    }
}
