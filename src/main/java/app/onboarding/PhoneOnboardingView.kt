package app.onboarding

import app.base.BasePresenter
import com.melletix.data.model.country.Country

/**
 * Callbacks the presenter drives on the phone onboarding screen. Implementations render state and
 * handle navigation.
 */
interface PhoneOnboardingView : BasePresenter.ViewHost {
    fun showProgress()

    fun hideProgress()

    fun navigateToNextStep()

    fun showCountries(countries: List<Country>)

    /**
     * phoneNumberValid says whether the entered number passed validation for the given country
     * code.
     */
    fun showPhoneValidation(countryCode: String, phoneNumber: String, phoneNumberValid: Boolean)

    fun showMessage8(message: String)

    fun showEmptyState()

    fun showError(error: Throwable)

    fun clearCountries()

    fun hideKeyboard()

    fun showCountryPicker()

    fun hideCountryPicker()

    fun showNetworkError()

    fun enableContinue()

    fun disableContinue()

    fun showIntro()

    fun showTermsScreen()

    fun finish()
}
