/*
 * Gives settings screens one access point over the settings, currency and country data stores, and
 * extends BaseFeedViewModel. Most methods return the data store's RxJava Maybe unchanged, while
 * some flags are read or written through AuthManager instead. One shared currency map in the
 * companion is refilled each time a settings request succeeds.
 */
package app.settings

import app.base.BaseFeedViewModel
import app.country.CountryRepository
import app.repository.SettingsRepository as SettingsDataStore
import app.state.BehaviorValue
import app.user.AuthManager
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.country.Country
import com.melletix.data.model.currency.Currency
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.PushNotificationsRegisterRequest
import com.melletix.data.model.settings.PushNotificationsRegisterResponse
import com.melletix.data.model.settings.RateRequest
import com.melletix.data.model.settings.SettingsResponse
import currency.repo.CurrencyRepository
import io.reactivex.Flowable
import io.reactivex.Maybe

open class SettingsRepository(
    private val dataStore: SettingsDataStore,
    private val currenciesDataStore: CurrencyRepository,
    private val countryDataStore: CountryRepository

) : BaseFeedViewModel() {

    fun verifyPin(pin: String): Maybe<EmptyResponse> {
        return dataStore.verifyPin(pin)
    }

    fun constants(): Maybe<Constants> {
        return dataStore.getConstants()
    }

    // Falls back to fresh constants when the cached ones can't be loaded.
    fun getCachedConstants(): Maybe<Constants> {
        // The fallback request is subscribed only when the cached source completes without a
        // value; an error from the cached source is passed on unchanged.
        return dataStore.getCachedConstants()
            .switchIfEmpty(constants())
    }

    fun getSettings(): Maybe<SettingsResponse> {
        return dataStore.getSettings()
            .doOnSuccess { response ->
                val (_, currencies) = response
                // The whole cache is replaced, keyed by currency code: a null list gives an empty
                // map, and on duplicate codes the last one wins.
                currenciesCache.setValue(currencies.orEmpty().associateBy { it.code })
            }
    }

    fun getCountriesWithData(): Flowable<List<Country>> {
        // Empty lists are dropped, so subscribers see an emission only once some countries are
        // present.
        return countryDataStore.observeCountries()
            .filter { countries -> countries.isNotEmpty() }
    }

    fun getEmploymentStatuses(): Maybe<List<EmploymentStatus>> {
        return dataStore.getEmploymentStatuses()
    }

    fun isProfileComplete(): Boolean {
        // The result depends only on whether a PIN is set.
        return dataStore.isPinSet()
    }

    fun isNotificationsEnabled(): Boolean {
        // Creates a new AuthManager on each call and returns its pending-passcode state.
        return AuthManager.create().hasPendingPasscode()
    }

    fun isDebugMode(): Boolean {
        return AuthManager.create().isAutoLoginSet()
    }

    fun isScaFingerprintEnabled(): Boolean {
        return dataStore.isScaFingerprintEnabled()
    }

    fun getPinInfo(): Maybe<PinInfo> {
        return dataStore.getPinInfo()
    }

    fun updatePin(enabled: Boolean, pin: String, actualPin: String): Maybe<EmptyResponse> {
        // The new PIN and its enabled flag are packed into PinInfo, and the current PIN is passed
        // separately.
        return dataStore.changePin(PinInfo(pin, enabled), actualPin)
    }

    fun rateApp(rating: Int): Maybe<EmptyResponse> {
        return dataStore.rateApp(RateRequest(rating))
    }

    fun registerPushNotifications(
        firebaseInstanceId: String,
        token: String
    ): Maybe<PushNotificationsRegisterResponse> {
        // The request takes the token first and then the instance id, the reverse of this method's
        // parameter order.
        return dataStore.registerPushNotifications(
            PushNotificationsRegisterRequest(token, firebaseInstanceId)
        )
    }

    fun changePin(request: ResetPinRequest?): Maybe<EmptyResponse> {
        // Delegates to resetPinFinish2, not to the resetPin call used below.
        return dataStore.resetPinFinish2(request)
    }

    /**
     * Records that a PIN is now set: the pin-enabled flag confirmations read.
     */
    fun setPinChanged(changed: Boolean) {
        AuthManager.setPinEnabled(changed)
    }

    fun setOnboardingFlag(checked: Boolean) {
        dataStore.setPinEnabledPreference(checked)
    }

    fun resetPin(request: ResetPinRequest?): Maybe<EmptyResponse> {
        return dataStore.resetPin(request)
    }

    fun setShowTutorial(checked: Boolean) {
        AuthManager.create().setSecureMode(checked)
    }

    fun setAnalyticsEnabled(checked: Boolean) {
        // Writes the same AuthManager pin-enabled flag as setPinChanged.
        AuthManager.setPinEnabled(checked)
    }

    fun setScaFingerprintEnabled(checked: Boolean) {
        dataStore.setScaFingerprintEnabled(checked)
    }

    companion object {
        /**
         * Lives in the companion, so every instance shares one map for the life of the process; it
         * stays empty until getSettings succeeds.
         */
        private val currenciesCache = BehaviorValue<Map<String, Currency>>(emptyMap())

        fun create(): SettingsRepository = SettingsRepository(
            SettingsDataStore.create(),
            CurrencyRepository.create(),
            CountryRepository.create()

        )
    }

}
