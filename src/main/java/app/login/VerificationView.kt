/*
 * Lists the screens VerificationPresenter can route to: pending verification, registration,
 * welcome, loading, deeplink results, scanning completion and verification error.
 */
package app.login

import app.base.BasePresenter
import com.melletix.data.model.tier_limits.VerificationIdv

interface VerificationView : BasePresenter.BaseView {
    fun showPendingVerification(
            phone: String?,
            countryCode: String?,
            sendPin: Boolean
    )

    fun showRegistration()
    fun navigateToDeeplink(deepLink: String?)
    fun showNoDeeplink()
    fun showLoading()
    fun showVerificationError()
    fun showScanningComplete(verificationIdv: VerificationIdv?)
    fun showDeeplinkCode(deeplinkCode: String?)
    fun showWelcome()
}
