/*
 * Loads the data for the plastic card order form and relays form events to the view. load combines
 * four streams with combineLatest: the profile, cached verification data, supported card countries
 * and all countries with data. After all four have emitted once, the form is rebuilt each time any
 * of them emits. Each combination also replaces countries with the supported subset, which
 * pushCountriesToView hands to the view and findAndSelectCountry searches. The remaining methods
 * map taps to view calls. updateSubmitState leaves the validity decision to the fields' own
 * areValid check.
 */
package app.galvoria

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.applySchedulers
import app.extensions.doOnFinish as doOnFinally
import app.profile3.ProfileRepository
import app.rx.addTo
import app.settings.SettingsRepository
import app.verification4.TierLimitsDataStore
import app.verse.card.GalvoRiaRepository
import com.melletix.data.model.country.Country
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderInfo
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName

/**
 * Fills the plastic card order form from the profile, the verification data and the
 * countries that support the card.
 */
class GalvoRiaOrderPresenter(ui: GalvoRiaOrderView,
                              private val userProfileDataStore: ProfileRepository,
                              private val settingsProvider: SettingsRepository,
                              private val analyticsTracker: AnalyticsTracker,
                              private val galvoRiaDataStore: GalvoRiaRepository,
                              private val tierLimitsDataStore: TierLimitsDataStore)
    : Presenter<GalvoRiaOrderPresenter.GalvoRiaOrderView>(ui)
{

    /**
     * Written only through updateSelectedCountryCode. Nothing in this presenter reads it.
     */
    var selectedCountryCode: String? = null
        private set
    /**
     * Empty until the first combined emission, so calling pushCountriesToView before then shows an
     * empty list. It is overwritten on every later emission.
     */
    var countries: List<Country> = emptyList()

    companion object {
        fun create(ui: GalvoRiaOrderView): GalvoRiaOrderPresenter {
            return GalvoRiaOrderPresenter(
                    ui,
                    ProfileRepository.create(),
                    SettingsRepository.create(),
                    AnalyticsTracker.getInstance(),
                    GalvoRiaRepository.create(),
                TierLimitsDataStore.create()
            )
        }
    }

    /**
     * Each call starts a new subscription and adds it to disposables.
     */
    fun load() {
        fetchFields()
    }

    fun updateSelectedCountryCode(code: String) {
        selectedCountryCode = code
    }

    internal fun onConfirmAddress(fields: GalvoRiaOrderInfo) {
        analyticsTracker.trackEvent("verse_card_plastic_address_confirmation")
        ui.showConfirmation(fields.name, fields.address)
    }

    internal fun pushCountriesToView() {
        ui.showCountries(countries)
    }

    /**
     * Submit stays enabled only while areValid holds for the current fields.
     */
    internal fun updateSubmitState(fields: GalvoRiaOrderInfo) {
        if (fields.areValid()) {
            ui.enableSubmit()
        } else {
            ui.disableSubmit()
        }
    }

    internal fun onEditNameClicked() {
        ui.showEditName()
    }

    internal fun onEditAddressClicked() {
        ui.showEditAddress()
    }

    /**
     * Matching ignores case, so a code "de" selects a country with code "DE". If no country
     * matches, or the code is null, the view is left unchanged. If several countries match, the
     * first one wins.
     */
    private fun findAndSelectCountry(countryCode: String?) {
        val selectedCountry = this.countries.firstOrNull { country ->
            country.code.equals(countryCode, ignoreCase = true)
        }
        selectedCountry?.let {
            ui.showSelectedCountry(it)
        }
    }

    private fun fetchFields() {
        // The profile and verification results are turned into Flowables so they can be combined
        // with the country streams.
        val userProfile = userProfileDataStore.getProfile().toFlowable()
        val verificationData = tierLimitsDataStore.getCachedVerificationData().toFlowable()
        val supportedCountries = galvoRiaDataStore.getSupportedCountries().toFlowable()
        val countries = settingsProvider.getCountriesWithData()

        val fields = io.reactivex.Flowable.combineLatest(userProfile, verificationData, supportedCountries, countries,
            {
                profile, verificationData, supportedGalvoRiaCountries,  allCountries ->
                this.countries = allCountries.filter { supportedGalvoRiaCountries.countries.contains(it.code) }
                // The two middle address arguments are always null here, so only the country,
                // address and city come from verification data.
                GalvoRiaOrderInfo(
                        GalvoRiaOrderName(profile.firstName, profile.lastName),
                        GalvoRiaOrderAddress(
                                verificationData.addressCountry,
                                verificationData.address,
                                null,
                                null,
                                verificationData.addressCity
                        )
                )
            }
        ).applySchedulers()

        // Loading is shown on subscribe and hidden through the doOnFinish extension, imported as
        // doOnFinally.
        fields.doOnSubscribe {
            ui.showLoading()
        }
        .doOnFinally {
            ui.hideLoading()
        }
        .subscribe(
                {
                    ui.showOrderInfo(it)
                    // Runs on every emission, so a later emission reselects the country from the
                    // newly built address.
                    findAndSelectCountry(it.address.country) // initial selected country
                    ui.showContent()
                },
                {
                    // An error ends the combined stream, so no further form updates arrive until
                    // load is called again.
                    ui.showError(it)
                }
        ).addTo(disposables)
    }

    interface GalvoRiaOrderView : Presenter.ViewHost {
        fun showEditAddress()
        fun showEditName()
        fun showSelectedCountry(country: Country)
        fun enableSubmit()
        fun disableSubmit()
        fun hideLoading()
        fun showLoading()
        fun showCountries(countries: List<Country>)
        fun showContent()
        fun showOrderInfo(info: GalvoRiaOrderInfo)
        fun showConfirmation(name: GalvoRiaOrderName, address: GalvoRiaOrderAddress)
        fun showError(e: Throwable)
    }
}
