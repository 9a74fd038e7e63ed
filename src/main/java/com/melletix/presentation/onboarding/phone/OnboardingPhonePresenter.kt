/*
 * Drives the phone-number step of onboarding: it loads countries, keeps the typed phone and chosen
 * country in sync with the view, and starts phone verification once the input passes its checks.
 * onDeviceId must run first, since it sets the lateinit deviceId that the first-open and OTP
 * tracking events read; reading it earlier throws UninitializedPropertyAccessException. The phone,
 * country, country list and terms flag are shared state set by view callbacks and used as defaults
 * by updatePhoneAndCountry and validateAndStartVerification. A successful verification request
 * saves the registration through SessionPresenter and opens the code screen, while a failure
 * resets AuthManager state.
 */
package com.melletix.presentation.onboarding.phone

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.Presenter
import app.extensions.applySchedulers
import app.extensions.doOnTerminateAction
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.login.SessionPresenter
import app.onboarding.PhoneOnboardingView
import app.preferences.AppPreferences
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.country.Country
import com.melletix.data.model.login.PhoneVerificationResponse
import com.melletix.utils.StringUtils
import app.settings.SettingsRepository
import java.util.Locale
import app.extensions.applySchedulers
import app.extensions.doOnTerminateAction

class OnboardingPhonePresenter(
	ui: PhoneOnboardingView,
	private val provider: SettingsRepository,
	private val viewModel: SessionPresenter,
	private val dataStore: AuthManager,
	private val tracker: AnalyticsTracker,
	private val appPrefs: AppPreferences
) : Presenter<PhoneOnboardingView>(ui) {

	// region Properties
	var enteredPhone: String? = null
	var selectedCountry: Country? = null
	var countries: ArrayList<Country>? = null
	/**
	 * Compared with false rather than tested for true, so a null value lets
	 * validateAndStartVerification skip the terms alert.
	 */
	var checked: Boolean? = false

	private var origin: String? = null

	lateinit var deviceId: String

	private var view: PhoneOnboardingView = ui
	// endregion

	override val ui: PhoneOnboardingView
	    get() {
	        return view
	    }

	fun trackFirstOpenStep(stepIndex: Int) {
		// An index outside 0..3 sends an empty action instead of throwing; for example, 0 maps to
		// GALVORIA.
		val attributes = mapOf("action" to (Step.values().getOrNull(stepIndex) ?: ""))
		tracker.trackEventAttributes(TRACK_FIRST_OPEN_REFERRAL_EVENT, attributes)
	}

	fun trackFirstOpenAction(stepIndex: Int) {
		val attributes = mapOf("action" to (Step.values().getOrNull(stepIndex) ?: ""))
		tracker.trackEventAttributes(TRACK_FIRST_OPEN_REFERRAL_EVENT, attributes)
	}

	enum class Step {
		GALVORIA,
		REWARDS,
		SEND,
		GROUPS,
	}

	private fun trackFirstOpenIfNeeded() {
		if (appPrefs.isFirstOpen == null) {
			CrashReporter.logMessage("Unable to retrieve Shared Preferences")
			return
		}

		// The flag is cleared right after the event, so the device id is reported only on the
		// first run that gets here.
		if (appPrefs.isFirstOpen) {
			val attributes = deviceParams()
			tracker.trackEventAttributes(TRACK_FIRST_OPEN_REFERRAL_EVENT, attributes)
			appPrefs.setFirstOpen(false)
		}
	}

	private fun deviceParams(): Map<String, String> {
		val params = mutableMapOf<String, String>()
		params[PARAM_DEVICE_ID] = deviceId
		return params
	}

	fun onDeviceId(deviceId: String) {
		this.deviceId = deviceId

		ui.disableCountrySelector()
		ui.bindListeners()
		ui.navigateBack()
		ui.showTermsText()

		trackFirstOpenIfNeeded()
		updateCountries()
	}

	fun refreshCountries() {
		updateCountries()
	}

	private fun updateCountries() {
		// Each emitted list is copied into countries before showCountries receives it, so
		// onCountrySelected can redraw the latest list; countries stays null until the first
		// emission, and an error keeps the old list and shows a retry prompt.
		provider
			.getCountriesWithData()
			.applySchedulers()
			.doOnSubscribe { ui.showLoadingState() }
			.doOnTerminateAction { ui.showPhoneFields() }
			.doOnNext { countries = ArrayList(it) }
			.subscribe({ ui.showCountries(it) }, { ui.showRetryError() })
			.addTo(disposables)
	}

	private fun trackOtpRequest() {
		val attributes = deviceParams()
		tracker.trackEventAttributes(TRACK_OTP_REQUEST_EVENT, attributes)
	}

	// a phone number is accepted when a country code is known and it has 1 to 20 characters
	private fun isValidPhone(phone: String?, countryCode: String?): Boolean {
		return !(phone == null || countryCode == null || phone.length !in 1..20)
	}

	fun onCountrySelected(countryCode: Country) {
		selectedCountry = countryCode
		ui.showCountries(countries)
	}

	fun updatePhoneAndCountry(
		phone: String? = enteredPhone,
		country: Country? = selectedCountry
	) {
		enteredPhone = phone
		selectedCountry = country

		// enable button if phone number is valid
		if (isValidPhone(phone, country?.code)) {
			ui.enableCountrySelector()
			ui.showNextScreen()
		} else {
			ui.disableCountrySelector()
		}

		notifyPhoneChanged(phone)
	}

	fun validateAndStartVerification(
		phone: String? = enteredPhone,
		country: Country? = selectedCountry
	) {
		// Checks stop at the first match: an empty phone selects the field, unaccepted terms show
		// an alert, and a phone that fails isValidPhone, such as one of 21 characters, gets no
		// feedback.
		when {
			phone.isNullOrEmpty() ->
				ui.selectPhoneText()

			checked == false ->
				ui.showTermsAlert()

			isValidPhone(phone, country?.code) ->
				startPhoneVerification(
					phone = phone,
					countryCode = country?.code.orEmpty()
				)
		}
	}

	private fun processVerificationResponse(response: PhoneVerificationResponse) {
		val verificationId = response.id
		val verificationNumber = response.phoneNumber.orEmpty()
		// A null id or number is saved as an empty string, while the view receives the raw
		// nullable values.
		viewModel.saveRegistrationProcess(verificationId.orEmpty(), verificationNumber, response.isCallSupported)
		ui.openVerification(response.phoneNumber, verificationId, response.isCallSupported)
	}

	private fun notifyPhoneChanged(phone: String?) {
		// With no selected country the phone stays unformatted, so it equals enteredPhone, which
		// updatePhoneAndCountry has already set, and the view is not updated.
		val country = selectedCountry
		var formattedPhone = phone
		if (country != null) {
			formattedPhone = StringUtils.formatPhoneNumber(phone, country?.code)
		}

		// skip the update when the text already matches
		if (enteredPhone.equals(formattedPhone, ignoreCase = true)) return

		ui.showPhoneNumber(formattedPhone)
	}

	private fun startPhoneVerification(phone: String, countryCode: String) {
		val language = Locale.getDefault().language

		viewModel.startPhoneVerification(phone, countryCode, language, origin)
			.doOnSubscribe {
				ui.showProgress()
				trackOtpRequest()
			}
			.observeOnMain()
			.doOnErrorOrSuccessAction { ui.hideProgress() }
			.subscribe(
				{ processVerificationResponse(it) },
				{
					// Before the error is shown, the cached app state is cleared and the app
					// unlocked, and then the phone field is reselected for correction.
					dataStore.clearAppStateCache()
					dataStore.setAppLocked(false)
					ui.onError(it)
					ui.selectPhoneText()
				}
			)
			.addTo(disposables)
	}

	companion object {
		private const val TRACK_OTP_REQUEST_EVENT = "otp_request"
		private const val TRACK_FIRST_OPEN_REFERRAL_EVENT = "custom_first_open"
		private const val PARAM_DEVICE_ID = "device_id"

		/**
		 * Every collaborator except the view defaults to a shared instance or factory result, so
		 * callers can pass only the view and replace the rest.
		 */
		fun create(
			ui: PhoneOnboardingView,
			provider: SettingsRepository = SettingsRepository.create(),
			viewModel: SessionPresenter = SessionPresenter.create(),
			userDataStore: AuthManager = AuthManager.create(),
			tracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
			appPrefs: AppPreferences = AppPreferences.getInstance()
		): OnboardingPhonePresenter =
			OnboardingPhonePresenter(ui, provider, viewModel, userDataStore, tracker, appPrefs)
	}
}
