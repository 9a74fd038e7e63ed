/*
 * Contract for a verification screen, extending GenericErrorListener. It covers showing content,
 * errors, progress and dialogs, enabling or disabling submit, opening the IDV, document upload,
 * help and support flows, country change and tier limits, tracking screen views, and navigating
 * back or finishing. Every method returns Unit, so callers receive no result from the screen.
 */
package verification

import app.base.GenericErrorListener
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow

interface VerificationView : GenericErrorListener {
    fun showContactList()
    fun hideProgress()
    fun clearInputs()
    fun showToast(message: String)
    fun navigateBack()

    fun showContent()
    fun hideErrors()
    fun showError(message: String)
    fun showSuccess()

    fun enableSubmit()
    fun disableSubmit()

    fun openIdvFlow()
    fun openDocumentUpload()
    fun openHelpPage()
    fun openSupportChat()

    fun trackScreenView(screenName: String)
    fun showPrivacyNotice()
    fun showCountryPicker()
    fun startCountryChange(flow: ResidenceCountryChangeFlow)
    fun showTierLimits()
    fun refreshState()
    fun onVerificationComplete()
    fun finish()
    fun showPendingActions()
    fun showIdvPending()
    fun showIdvFailed()
    fun showUnderageNotice()
    fun showVerificationPrompt()

    fun showRetryDialog()
    fun dismissDialog()
    fun hideKeyboard()
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
}
