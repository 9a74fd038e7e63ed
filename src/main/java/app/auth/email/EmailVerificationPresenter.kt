/*
 * Drives an email verification screen. It checks typed addresses as they change and loads a masked
 * address for display. It then starts verification for the entered address and hands the view what
 * it needs to request a one-time code. Each request shows loading on subscription, calls
 * hideLoading through doOnErrorOrSuccessAction, and is added to the presenter's disposables.
 */
package app.auth.email

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.login.MaskedEmailResponse
import com.melletix.utils.StringUtils

class EmailVerificationPresenter(override val ui: View2, private val userDataStore: AuthManager, private val analyticsTracker: AnalyticsTracker) : BasePresenter<EmailVerificationPresenter.View2>(ui) {

    interface View2 : BasePresenter.BaseView {
        fun showMaskedEmailText(maskedEmail: String)

        fun showEmailInvalid()

        fun showEmailValid()

        fun showError(error: Throwable)

        fun showOtpRequest(verificationId: String, emailAddress: String, authKeyId: String)

        fun showNextScreen()

        fun hideLoading()

        fun showLoading()
    }

    /**
     * Navigates directly, without checking the entered address or waiting on any pending request.
     */
    fun onContinueClicked() {
        ui.showNextScreen()
    }

    /**
     * Runs for each edit and calls exactly one of the two view methods, so the view's valid or
     * invalid state follows the latest input.
     */
    fun onEmailChanged(emailEntered: String?) {
        if (StringUtils.isValidEmail(emailEntered)) {
            ui.showEmailValid()
        } else {
            ui.showEmailInvalid()
        }
    }

    /**
     * doOnSubscribe shows the spinner before the masked-address request runs. The error path
     * passes the throwable straight to the view.
     */
    fun init() {
        userDataStore.maskedEmail
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ maskedEmailResponse: MaskedEmailResponse -> showMaskedEmail(maskedEmailResponse) }, { error: Throwable -> ui.showError(error) })
            .addTo(disposables)
    }

    /**
     * On success, the response id becomes the verification id for the code step. It is paired with
     * the address as typed here, not the masked one.
     */
    fun onNext(email: String) {
        userDataStore.startEmailVerification(email)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ emailResponse -> requestEmailOtp(emailResponse.id, email) }, { error -> onEmailRequestError(error) })
            .addTo(disposables)
    }

    /**
     * Records the failed request in analytics before showing the error.
     */
    private fun onEmailRequestError(error: Throwable) {
        analyticsTracker.trackEvent("sca_wrong_email_request")
        ui.showError(error)
    }

    private fun requestEmailOtp(verificationId: String, emailAddress: String) {
        analyticsTracker.trackEvent("sca_request_email_otp")
        // The auth key id given to the view is the current user id, read when the response arrives
        // rather than when the request started.
        val authId = userDataStore.currentUserId

        ui.showOtpRequest(verificationId, emailAddress, authId)
    }

    private fun showMaskedEmail(maskedEmailResponse: MaskedEmailResponse) {
        val maskedEmailText = maskedEmailResponse.maskedEmail
        // A null masked address is skipped, so the view's existing text stays unchanged.
        if (null != maskedEmailText) {
            ui.showMaskedEmailText(maskedEmailText)
        }
    }

    /**
     * Wires default dependencies. The constructor can take other AuthManager and AnalyticsTracker
     * instances.
     */
    companion object Factory { fun create(ui: View2): EmailVerificationPresenter = EmailVerificationPresenter(ui, AuthManager.create(), AnalyticsTracker.getInstance()) }
}
