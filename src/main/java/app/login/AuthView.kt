/*
 * Declares the screen callbacks an authentication flow drives: next-button and progress states,
 * errors, retry, empty state, keyboard control and phone verification details.
 */
package app.login

interface AuthView {
    fun showNextButtonLoading()
    fun showProgress()
    fun hideNextButton()
    fun showNextButton()
    fun onSuccess()
    fun showError()
    fun hideNextButtonLoading()
    fun refresh()
    fun hideKeyboard()
    fun showMessage()
    fun showEmptyState()
    fun showRetry()
    fun showVerificationDetails(
            phone: String?,
            countryCode: String?,
            sendPin: Boolean
    )

    fun showKeyboard()
}
