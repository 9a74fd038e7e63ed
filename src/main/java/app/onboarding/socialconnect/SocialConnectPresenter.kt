/*
 * Turns the fragment's clicks and sign-in results into screen changes, analytics events and stored
 * flags. Each click shows loading and logs the chosen method; a Google click then starts sign-in,
 * while a mail click completes at once. When a verification status arrives, the presenter logs the
 * Google connection with the device id, sets two-factor to true and picks the next screen from the
 * status. setDeviceIdAndContinue must run before any status arrives.
 */
package app.onboarding.socialconnect

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.user.AuthManager

class SocialConnectPresenter(
    override val ui: SocialConnectView,
    private val dataStore: AuthManager,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<SocialConnectView>(ui) {

    /**
     * Read only in trackGoogleConnect; if it is read before being set, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceId: String

    fun setDeviceIdAndContinue(deviceId: String) {
        this.deviceId = deviceId
        ui.setupClickListeners()
    }

    fun onEmailClick() {
        ui.showLoading()
        trackPersonalDataClick("mail")
        ui.completeConnect()

    }

    fun onGoogleClick() {
        ui.showLoading()
        trackPersonalDataClick("google")
        ui.startGoogleSignIn()
    }

    /**
     * The two-factor flag is set to true for every status, before the status is checked.
     */
    fun onVerificationStatus(verificationStatus: String) {
        trackGoogleConnect()
        dataStore.setTwoFactorEnabled(true)
        handleVerificationStatus(verificationStatus)
    }

    private fun handleVerificationStatus(status: String) {
        // The match is exact and case-sensitive, so "pending" falls into the else branch.
        when (status) {
            "PENDING", "COMPLETED" -> {
                dataStore.setOnboardingShown(true)
                ui.showEmailVerification()
            }
            else -> {
                ui.showPhoneVerification()
            }
        }
    }

    private fun trackPersonalDataClick(method: String) {
        val params = HashMap<String, String>()
        params["method"] = method
        // For example, a Google click sends "personal_data_click" with {method=google}.
        analyticsTracker.trackEventAttributes("personal_data_click", params)
    }

    private fun trackGoogleConnect() {
        analyticsTracker.trackPersonalDataSuccess("google", deviceId)
    }

    companion object {
        fun create(ui: SocialConnectView): SocialConnectPresenter {
            return SocialConnectPresenter(ui, AuthManager.create(), AnalyticsTracker.getInstance())
        }
    }
}
