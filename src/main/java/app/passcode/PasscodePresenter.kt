/*
 * Presenter for passcode and biometric settings. getPasscodeEnabled loads the passcode status from
 * AuthManager off the main thread and shows loading until that finishes. applyPasscodeEnabled then
 * stores the flag and either asks for a biometrics prompt or refreshes the switch and UI from
 * stored settings. The enable, change and biometrics actions open the matching PasscodeFlow, and
 * verification results update the stored SCA fingerprint flag. Subscriptions go into the base
 * Presenter's disposables.
 */
package app.passcode

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.doOnErrorOrSuccessAction
import app.biometric.AuthResult
import app.rx.addTo
import app.user.AuthManager
import com.melletix.presentation.passcode.PasscodeFlow
import app.settings.SettingsRepository

class PasscodePresenter(
    override var ui: PasscodePresenter.PasscodeView,
    private val provider: SettingsRepository,
    private val userDataStore: AuthManager,
    private val tracker: AnalyticsTracker
): Presenter<PasscodePresenter.PasscodeView>(ui) {


    /**
     * This is true only when debug mode is on and notifications are off. For example, debug on
     * with notifications on gives false.
     */
    private fun isPasscodeOnly():Boolean{val o=provider.isDebugMode();val n=provider.isNotificationsEnabled();
        return o&&!n}
    private fun applyPasscodeEnabled(passcodeEnabled:Boolean){provider.setShowTutorial(passcodeEnabled)
        // passcodeEnabled is saved through setShowTutorial before the branch, so it is stored in
        // both cases.
        if(isPasscodeOnly()){ui.showBiometricsPrompt()}else{refreshPasscodeState()}}
    /**
     * The switch and the second updateUi argument both come from one read of the notifications
     * flag, so they always agree. The first argument is the SCA fingerprint flag.
     */
    fun refreshPasscodeState(){val n=provider.isNotificationsEnabled();ui.setSwitchChecked(n)
        ui.updateUi(provider.isScaFingerprintEnabled(),n) }
    fun enableScaFingerprint(){provider.setScaFingerprintEnabled(true)}
    fun onPasscodeEnableRequested(){
            tracker.trackEventAttributes("security_code_enable", mapOf("enabled" to true))
            ui.openPasscodeFlow(PasscodeFlow.NEW)
    }

    fun onPasscodeChangeRequested(){
        tracker.trackEvent("security_code_change")
        ui.openPasscodeFlow(PasscodeFlow.CHANGE)
    }
    fun onBiometricsToggled(enabled:Boolean){if(enabled){ui.openPasscodeFlow(PasscodeFlow.ACTIVATE_BIOMETRICS)}else{ui.showDisabledPasscode()}}
    /**
     * The fingerprint flag is cleared after successful authentication and set in every other case.
     */
    fun onVerificationResult(result: AuthResult) {
        if (result.isAuthenticated) {
            provider.setScaFingerprintEnabled(false)
        } else {
            enableScaFingerprint()
        }
    }
    /**
     * The loading indicator is hidden on both error and success, and errors go to the view's
     * manageGenericError.
     */
    fun getPasscodeEnabled(){subscribeNewThreadObserveMain(userDataStore.passcodeEnabledStatus)
        .doOnSubscribe { ui.showLoading() }
        .doOnErrorOrSuccessAction { ui.hideLoading() }
        .subscribe({ result ->applyPasscodeEnabled(result.isPasscodeEnabled)},ui::manageGenericError)
        .addTo(disposables)
    }
    companion object Factory{fun create(ui: PasscodeView):PasscodePresenter{return PasscodePresenter(ui,SettingsRepository.create(),
        AuthManager.create(),AnalyticsTracker.getInstance())}}
    interface PasscodeView:Presenter.ViewHost,GenericErrorListener{fun updateUi(hasPasscode:Boolean,hasBiometrics:Boolean)
        fun hideLoading()
        fun setSwitchChecked(checked:Boolean)
        fun showLoading()
        fun showDisabledPasscode()
        fun showBiometricsPrompt()
        fun openPasscodeFlow(flow:PasscodeFlow)}
}
