/*
 * Drives the passcode screens for one of several flows (new setup, change, delete, forgot,
 * biometric activation), reporting each result through callbacks on View. Call setFlow and
 * setEnableFlow before the user-driven callbacks, because onFlowDone, onCancel, onContinue and
 * buildResultScreen branch on those values. Every repository chain except managePinResponse runs
 * on a new thread, shows loading on subscribe, hides it on success or error, and is added to
 * disposables. State is shared across calls: requestPinCheck records requestedPin for
 * onPasscodeCreated, and onRepeatPasscode keeps pendingPasscode for onContinue.
 */
package passcode

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.repository.SettingsRepository
import app.user.AuthManager
import com.melletix.R
import com.melletix.presentation.passcode.PasscodeFlow
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.AuthRepository as ScaManager
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import success.SuccessOperationConfig
import text.ResourceText

/**
 * Its collaborators are injected here; Factory.create fills the non-UI ones from their own create
 * or getInstance calls.
 */
class PasscodePresenter(
    override val ui: View, private val biometricOperationsManager: BiometricEncryptor,
    private val scaManager: ScaManager, private var settingsDataStore: SettingsRepository,
    private var userDataStore: AuthManager, private var analyticsTracker: AnalyticsTracker
) : BasePresenter<PasscodePresenter.View>(ui) {

    /**
     * Stays NEW unless setFlow is called; no when below names NEW, so it always takes the else
     * branches.
     */
    private var flow: PasscodeFlow = PasscodeFlow.NEW
    /**
     * Only selects which of the two configurations buildResultScreen returns.
     */
    private var enableFlow: Boolean = false
    /**
     * Set only by onRepeatPasscode when fingerprint is enabled and never cleared; while null,
     * onContinue in the CHANGE flow does nothing.
     */
    private var pendingPasscode: String? = null
    /**
     * Holds the last PIN sent through the requester from requestPinCheck and is passed to
     * setPasscode in onPasscodeCreated; stays null if no PIN check ran.
     */
    private var requestedPin: String? = null

    interface View : BasePresenter.BaseView {
        fun showForgotPasscode()
        fun showResetPasscode(passcode: String)
        fun showDeleteSuccess()
        fun showForgotSuccess()
        fun showChangeSuccess()
        fun showChangeCancelled()
        fun showPasscodeSuccess()
        fun showPinError()
        fun showSetupComplete()
        fun showBiometricPrompt(passcode: String)
        fun showBiometricsActivated()
        fun showPasscodeChanged()
        fun clearPasscodeInput()
        fun finish()
        fun hideLoading()
        fun showLoading()
        fun showError(throwable: Throwable)
        /**
         * The presenter reads only the second element of the pair it receives.
         */
        fun setPinRequester(observable: (Pair<Int, String>) -> Flowable<*>)
        fun showResult(successOperationConfig: SuccessOperationConfig)
    }

    /**
     * Passcode created and matched with repeated
     */
    fun onPasscodeCreated(passcode: String) {
        analyticsTracker.trackEventAttributes(
            "passcode_repeat_success",
            mapOf("context" to "setup")
        )
        // In the forgot flow nothing is stored here; the new passcode goes to the view for the
        // reset.
        if (flow == PasscodeFlow.FORGOT_PASSCODE) {
            ui.showResetPasscode(passcode)
        } else {
            // Saves the passcode with the captured PIN, stores the returned salt as the device
            // token, turns secure mode on, then registers the public key; a failure at any step
            // skips completeSetup and goes to the error branch.
            userDataStore.setPasscode(passcode, requestedPin)
                .map {
                    AuthManager.setDeviceToken(it.salt)
                }
                .map {
                    userDataStore.setSecureMode(true)
                }.flatMap {
                    scaManager.sendPublicKeyAndRegister(passcode)
                }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    completeSetup(passcode)
                }, {
                    // An error reports first and then routes to the same delete-success screen
                    // that onDeletePasscode uses.
                    ui.showError(it)
                    ui.showDeleteSuccess()
                }).addTo(disposables)
        }
    }

    /**
     * Routes to the next screen for the current flow
     */
    fun onFlowDone() {
        when (flow) {
            PasscodeFlow.ACTIVATE_BIOMETRICS -> ui.showBiometricsActivated()
            PasscodeFlow.CHANGE -> ui.showChangeSuccess()
            PasscodeFlow.DELETE -> ui.showDeleteSuccess()
            PasscodeFlow.FORGOT_PASSCODE -> ui.showForgotSuccess()
            else -> if (userDataStore.isAutoLoginSet()) {
                requestPinCheck()
            } else {
                ui.showSetupComplete()
            }
        }
    }

    private fun requestPinCheck() {
        // The lambda is stored by the view and runs per request, so requestedPin is overwritten by
        // each attempt, including attempts whose verification fails.
        ui.setPinRequester { pair ->
            requestedPin = pair.second
            // The verification result is turned into a Flowable to match the requester's return
            // type.
            settingsDataStore.verifyPin(pair.second).toFlowable()
        }
    }

    /**
     * Tracks the successful passcode setup
     */
    fun onPasscodeSuccess() {
        analyticsTracker.trackEventAttributes("passcode_set_success")
        ui.showPasscodeSuccess()
    }

    /**
     * Passcode didn't match with repeated
     */
    fun onSetupRepeatMismatch() {
        analyticsTracker.trackEventAttributes(
            "passcode_repeat_error",
            mapOf("context" to "setup")
        )
        // Input is cleared before showSetupComplete so the user starts the entry with an empty
        // field.
        ui.clearPasscodeInput()
        ui.showSetupComplete()
    }

    /**
     * Handles cancellation for the current flow
     */
    fun onCancel() {
        when (flow) {
            // Cancelling a change shows the cancelled notice and then the same screen a finished
            // change routes to.
            PasscodeFlow.CHANGE -> {
                ui.showChangeCancelled()
                ui.showChangeSuccess()
            }
            PasscodeFlow.ACTIVATE_BIOMETRICS -> ui.finish()
            else -> ui.showResult(buildResultScreen())
        }
    }

    /**
     * Validates the passcode, then shows the biometric prompt
     */
    fun onActivateBiometrics(passcode: String) {
        // Only a passcode that validates reaches the biometric prompt; a failure shows the error
        // and then the biometrics-activated screen.
        userDataStore.validatePasscode(passcode)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                ui.showBiometricPrompt(passcode)
            }, {
                ui.showError(it)
                ui.showBiometricsActivated()
            }).addTo(disposables)
    }

    /**
     * Repeated passcode matched while editing
     */
    fun onRepeatPasscode(passcode: String) {
        analyticsTracker.trackEventAttributes(
            "passcode_repeat_success",
            mapOf("context" to "edit")
        )
        // With fingerprint on, storing waits for the biometric prompt; the passcode is kept so
        // onContinue can store it.
        if (settingsDataStore.isScaFingerprintEnabled()) {
            pendingPasscode = passcode
            ui.showBiometricPrompt(passcode)
        } else {
            // Without fingerprint, the new passcode is stored at once instead of waiting for
            // onContinue.
            storeNewPasscode(passcode)
        }
    }

    /**
     * user forgets his passcode
     */
    fun onForgotPasscodeClick() {
        analyticsTracker.trackEventAttributes("forgot_passcode_click")
        ui.showForgotPasscode()
    }

    /**
     * Validates the current passcode before it's changed
     */
    fun onChangePasscode(passcode: String) {
        // Checks the current passcode first; only on success does the view move on to
        // showPasscodeChanged.
        userDataStore.validatePasscode(passcode)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                ui.showPasscodeChanged()
            }, {
                ui.showError(it)
                ui.showChangeSuccess()
            }).addTo(disposables)
    }


    /**
     * Passcode didn't match with repeated
     */
    fun onEditRepeatMismatch() {
        analyticsTracker.trackEventAttributes(
            "passcode_repeat_error",
            mapOf("context" to "edit")
        )
        ui.clearPasscodeInput()
        ui.showPasscodeChanged()
    }

    /**
     * No scheduler is applied here, so the chain runs on whatever threads the given Flowable uses;
     * every emitted item calls showSetupComplete and an error calls showPinError.
     */
    fun managePinResponse(requestPin: Flowable<*>) {
        requestPin
            .subscribe({
                ui.showSetupComplete()
            }, {
                ui.showPinError()
            }).addTo(disposables)
    }

    /**
     * Secure mode and fingerprint are switched off only after the deletion succeeds.
     */
    fun onDeletePasscode(passcode: String) {
        userDataStore.deletePasscode(passcode)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                disableSca()
            }, {
                ui.showError(it)
                ui.showDeleteSuccess()
            }).addTo(disposables)
    }

    fun setFlow(flow: PasscodeFlow) {
        this.flow = flow
    }

    fun onContinue() {
        when {
            // Stores the passcode kept by onRepeatPasscode; in the CHANGE flow with none kept, the
            // call has no effect.
            flow == PasscodeFlow.CHANGE -> pendingPasscode?.let { storeNewPasscode(it) }
            else -> ui.showResult(buildResultScreen())
        }
    }

    fun setEnableFlow(enableFlow: Boolean) {
        this.enableFlow = enableFlow
    }

    private fun storeNewPasscode(passcode: String) {
        // Unlike onPasscodeCreated, no PIN is passed and no public key is registered; it only
        // saves the passcode, stores the salt and turns secure mode on.
        userDataStore.setPasscode(passcode, null)
            .map {
                AuthManager.setDeviceToken(it.salt)
            }
            .map {
                userDataStore.setSecureMode(true)
            }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                ui.finish()
            }, {
                ui.showError(it)
                ui.showChangeSuccess()
            }).addTo(disposables)
    }

    /**
     * Runs inside the success callback, so both settings change before the screen closes.
     */
    private fun disableSca() {
        userDataStore.setSecureMode(false)
        settingsDataStore.setScaFingerprintEnabled(false)
        ui.finish()
    }


    private fun completeSetup(passcode: String) {
        // Remember-me is set before the branch, so it holds whether or not biometrics are offered.
        userDataStore.setRememberMe(true)
        if (biometricOperationsManager.isBiometricAvailable()) {
            ui.showBiometricPrompt(passcode)
        } else {
            ui.showResult(buildResultScreen())
        }
    }

    /**
     * Both configurations use the screen name sca_enable_success; only the texts and the image
     * differ.
     */
    private fun buildResultScreen() = if (enableFlow) {
        SuccessOperationConfig(
            title = ResourceText(R.string.alice_verification_confirmation_screen_title),
            description = ResourceText(R.string.alice_verification_confirmation_screen_text),
            primaryAction = ResourceText(R.string.alice_verification_confirmation_screen_button),
            image = SuccessOperationConfig.AvatarTextImage(R.string.emoji_rocket),
            screenName = "sca_enable_success"
        )
    } else {
        SuccessOperationConfig(
            title = ResourceText(R.string.sca_access_code_generated_title),
            description = ResourceText(R.string.sca_access_code_generated_description),
            primaryAction = ResourceText(R.string.action_done),
            image = SuccessOperationConfig.AnimationImage("success_animation.json"),
            screenName = "sca_enable_success"
        )
    }

    companion object Factory {
        /**
         * Wires the real repositories, giving ScaManager the same biometric manager the presenter
         * receives.
         */
        fun create(ui: View, biometricOperationsManager: BiometricEncryptor): PasscodePresenter {
            return PasscodePresenter(
                ui,
                biometricOperationsManager,
                ScaManager.create(biometricOperationsManager),
                SettingsRepository.create(),
                AuthManager.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
