/*
 * Callbacks the onboarding presenter drives on the SMS verification screen: navigation, countdown
 * and resend controls, the code field, feedback and errors.
 */
package app.onboarding2

import app.base.Presenter
import com.melletix.data.model.login.UserStatusType

interface SmsVerificationView : Presenter.ViewHost {
    fun openNextStep()
    fun openSupportScreen()
    fun proceedWithLogin(name: String?, pictureUrl: String?, status: UserStatusType);
    fun goBackToPrevious()
    fun showCallMeButton()
    fun showError(error: Throwable)
    fun showCodeSentFeedback()
    fun openHome()

    fun onFlowComplete()
    fun changeBrazeUser(userId: String?)

    fun showResendButton()

    fun clearCode()
    fun startCountdown()

    fun hideLoading()
    fun reset()
    fun finishFlow()
    fun onRetry()

    fun setupInputListeners()
}
