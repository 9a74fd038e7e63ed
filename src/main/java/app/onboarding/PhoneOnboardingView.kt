/*
 * Declares what a phone-number onboarding screen offers its presenter: progress and loading
 * states, the country list, the hand-off to verification, terms prompts, error display, listener
 * setup and navigation.
 */
package app.onboarding

import app.base.BasePresenter
import com.melletix.data.model.country.Country

interface PhoneOnboardingView : BasePresenter.ViewHost {
    fun showProgress()

    fun hideProgress()

    fun showNextScreen()

    fun showCountries(result: List<Country>?)

    fun openVerification(number: String?, token: String?, existingNumber: Boolean)

    fun showPhoneNumber(message: String?)

    fun showLoadingState()

    fun showPhoneFields()

    fun showRetryError()

    fun onError(throwable: Throwable)

    fun navigateBack()

    fun enableCountrySelector()

    fun disableCountrySelector()

    fun showTermsText()

    fun showTermsAlert()

    fun submitIfValid()

    fun selectPhoneText()

    fun bindListeners()
}
