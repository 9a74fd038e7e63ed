/*
 * Gathers settings, PIN, push registration and reference-data operations behind one class, mostly
 * delegating to remote repositories, local stores and AuthManager. getSettings fetches from the
 * remote side, writes the response to a file cache, and then starts background saves of countries,
 * employment states, income sources, relationships and currencies that the caller does not wait
 * on. getCachedConstants later reads constants back from that same file cache, and the lookup
 * getters read the local stores that getSettings fills. create wires every dependency to its
 * default instance.
 */
package app.repository

import card.CardRepository
import app.country.CountryRepository
import app.employment.EmploymentStatusRepository
import app.income.IncomeSourcesRepository
import app.profile4.ProfileRepository as ProfileRemoteRepository
import app.relationship.RelationshipRepository
import app.user.AuthManager
import bank.BankAccountRepository
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.data.model.pin.ResetPinStartResponse
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.profile_settings.ExpectedIncome
import com.melletix.data.model.profile_settings.NatureOfRelationship
import com.melletix.data.model.profile_settings.SourceOfIncome
import com.melletix.data.model.settings.CheckVersionResponse
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.PushNotificationsRegisterRequest
import com.melletix.data.model.settings.PushNotificationsRegisterResponse
import com.melletix.data.model.settings.RateRequest
import com.melletix.data.model.settings.ScheduledPaymentLimit
import com.melletix.data.model.settings.SettingsResponse
import com.melletix.data.model.settings.TransactionFiltersResponse
import currency.repo.CurrencyRepository
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.rx.subscribeQuietly
import app.rx.subscribeQuietlyFlow
import settings.SettingsRepository as SettingsRemoteRepository
import storage.cache.FileCache
import storage.cache.FileCacheFactory

class SettingsRepository(
    private val settingsRemoteRepository: SettingsRemoteRepository,
    private val settingsLocalRepository: FileCache<SettingsResponse>,
    private val countryDataStore: CountryRepository,
    private val currenciesDataStore: CurrencyRepository,
    private val profileRemoteRepository: ProfileRemoteRepository,
    private val cardDataStore: CardRepository,
    private val bankAccountsDataStore: BankAccountRepository,
    private val employmentRoomStatusLocalRepository: EmploymentStatusRepository,
    private val sourceOfIncomeLocalRepository: IncomeSourcesRepository,
    private val natureOfRelationshipLocalRepository: RelationshipRepository,
) {
    /**
     * Reads the cache that storeSettings writes, passing the empty settings response as the
     * default for loadOrDefault.
     */
    private fun cachedSettings2(): Maybe<SettingsResponse> =
        settingsLocalRepository.loadOrDefault(SettingsResponse.EMPTY_SETTINGS_RESPONSE)

    /**
     * getSettings emits whatever this save emits, because it flatMaps into it rather than passing
     * the fetched object on.
     */
    private fun storeSettings(settings: SettingsResponse): Maybe<SettingsResponse> {
        return settingsLocalRepository.save(settings)
    }

    fun registerPushNotifications(request: PushNotificationsRegisterRequest): Maybe<PushNotificationsRegisterResponse> {
        return profileRemoteRepository.registerPushNotifications(request)
    }

    /**
     * The card stores are cleared only after the remote reset succeeds. Each clear is subscribed
     * separately on the computation scheduler inside doOnSuccess, so the returned Maybe can
     * succeed before clearing ends, and a failed clear never reaches the caller.
     */
    fun resetPinFinish2(request: ResetPinRequest?): Maybe<EmptyResponse> {
        return profileRemoteRepository.resetPin(request).doOnSuccess {
            cardDataStore.clearLocalCards()
                .subscribeOn(Schedulers.computation())
                .subscribeQuietlyFlow()
            bankAccountsDataStore.clearCards()
                .subscribeOn(Schedulers.computation())
                .subscribeQuietlyFlow()
        }
    }

    fun startResetPin(): Maybe<ResetPinStartResponse> {
        return profileRemoteRepository.startPinReset()
    }

    fun getScheduledPaymentLimit(): Maybe<ScheduledPaymentLimit> {
        return settingsRemoteRepository.getScheduledPaymentLimit()
    }

    /**
     * The PIN preference is stored as AuthManager's device-trusted flag.
     */
    fun setPinEnabledPreference(enable: Boolean) {
        AuthManager.setDeviceTrusted(enable)
    }

    fun setScaFingerprintEnabled(enable: Boolean) {
        AuthManager.setScaFingerprintEnabled(enable)
    }

    /**
     * The side saves run only if the store step succeeds, and they are merged into one
     * subscription that is not returned, so callers get the settings before the saves finish. Null
     * list fields are saved as empty lists, so the stores still receive a save. updateCurrencies
     * runs immediately while the merge list is built, because Observable.just wraps its already
     * computed result.
     */
    fun getSettings(): Maybe<SettingsResponse> {
        return settingsRemoteRepository.getSettings()
            .flatMap { settings: SettingsResponse ->
                storeSettings(settings)
            }
            .doOnSuccess { settings: SettingsResponse ->
                Observable.merge( // parallelize
                    listOf(
                        countryDataStore.addCountries(settings.countries ?: listOf())
                            .toObservable(),
                        employmentRoomStatusLocalRepository.save(settings.employmentStates ?: emptyList())
                            .toObservable(),
                        sourceOfIncomeLocalRepository.saveSources(settings.sourcesOfIncome ?: emptyList())
                            .toObservable(),
                        natureOfRelationshipLocalRepository.saveItems(settings.naturesOfRelationship ?: emptyList())
                            .toObservable(),
                        Observable.just(currenciesDataStore.updateCurrencies(settings.currencies))
                    )
                )
                    .subscribeQuietly()
            }
    }

    /**
     * Reads the local store that getSettings fills, so the result reflects the last successful
     * getSettings.
     */
    fun getSourcesOfIncome(): Maybe<List<SourceOfIncome>> {
        return sourceOfIncomeLocalRepository.loadSources()
    }

    fun getTransactionFilters(): Maybe<TransactionFiltersResponse> {
        return settingsRemoteRepository.getTransactionFilters()
    }

    fun changePin(request: PinInfo, pin: String): Maybe<EmptyResponse> {
        return profileRemoteRepository.confirmPin(request, pin)
    }

    /**
     * Unlike resetPinFinish2, this finishes the reset through finishPinReset and leaves the local
     * card stores untouched.
     */
    fun resetPin(request: ResetPinRequest?): Maybe<EmptyResponse> {
        return profileRemoteRepository.finishPinReset(request)
    }

    fun getExpectedIncomeOptions(): Maybe<List<ExpectedIncome>> {
        return settingsRemoteRepository.getExpectedIncomes()
    }

    /**
     * Maybe.fromCallable completes empty when settings.constants is null, so a cache without
     * constants yields an empty Maybe rather than an error.
     */
    fun getCachedConstants(): Maybe<Constants> =
        cachedSettings2().flatMap { settings: SettingsResponse ->
            Maybe.fromCallable<Constants> {
                settings.constants
            }
        }

    /**
     * Each read of this property builds a new remote call.
     */
    val checkVersion: Maybe<CheckVersionResponse>
        get() = settingsRemoteRepository.getCheckVersion()

    fun verifyPin(pin: String): Maybe<EmptyResponse> {
        return profileRemoteRepository.verifyPin(pin)
    }

    /**
     * Always goes to the remote side, unlike getCachedConstants, and does not write the result to
     * the cache.
     */
    fun getConstants(): Maybe<Constants> =
        settingsRemoteRepository.getConstants()

    fun getEmploymentStatuses(): Maybe<List<EmploymentStatus>> {
        return employmentRoomStatusLocalRepository.getEmploymentStatuses()
    }

    /**
     * Reads through isPinEnabled with a null argument, which is a different AuthManager call from
     * the device-trusted flag written by setPinEnabledPreference.
     */
    fun isPinSet(): Boolean {
        return AuthManager.isPinEnabled(null)
    }

    fun isScaFingerprintEnabled(): Boolean {
        return AuthManager.isScaFingerprintEnabled()
    }

    /**
     * Reads the relationship store that getSettings fills; each access builds a new Maybe.
     */
    val naturesOfRelationship: Maybe<List<NatureOfRelationship>>
        get() = natureOfRelationshipLocalRepository.fetchItems().toMaybe()

    fun getPinInfo(): Maybe<PinInfo> {
        return profileRemoteRepository.getPinInfo()
    }

    fun rateApp(request: RateRequest): Maybe<EmptyResponse> {
        return settingsRemoteRepository.rate(request)
    }

    companion object {
        /**
         * Each call builds a new repository, with its file cache created under the name settings,
         * the same cache that cachedSettings2 and storeSettings use.
         */
        fun create(): SettingsRepository {
            return SettingsRepository(
                SettingsRemoteRepository.instance,
                FileCacheFactory.create("settings"),
                CountryRepository.create(),
                CurrencyRepository.Companion.create(),
                ProfileRemoteRepository.Companion.create(),
                CardRepository.Companion.create(),
                BankAccountRepository.Companion.create(),
                EmploymentStatusRepository.create(),
                IncomeSourcesRepository.create(),
                RelationshipRepository.create(),
            )
        }
    }
}
