/*
 * Combines VerificationRepository calls with three file caches for tier limits, verification data
 * and IDV info. Tier limits and verification data are read cache-first, so a failed or empty cache
 * load falls through to the server. Only the "FromRemote" fetches store what they receive. reset
 * and clearVerificationIdv clear caches by starting a subscription right away. Country lists are
 * sorted by DocumentTypeHelper using the cached auth token.
 */
package app.verification4

import app.repository.DocumentTypeHelper
import app.rx.subscribeQuietlyFlow
import app.user.AuthManager
import app.verification.VerificationRepository
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.ElreVik
import com.melletix.data.model.tier_limits.TierLimits
import com.melletix.data.model.tier_limits.VerificationData
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.data.model.tier_limits.VerificationIdvRequest
import com.melletix.data.model.tier_limits.VerificationIdvResponse
import com.melletix.data.model.tier_limits.VerificationUpdateRequest
import io.reactivex.Maybe
import storage.cache.FileCache
import storage.cache.FileCacheFactory

class TierLimitsDataStore(
    private val remoteRepository: VerificationRepository,
    private val userDataStore: AuthManager,
    private val localTierLimitsRepository: FileCache<TierLimits>,
    private val localVerificationDataRepository: FileCache<VerificationData>,
    private val localVerificationIdvRepository: FileCache<VerificationIdv>
) {

    fun fetchEmptyResponse(): Maybe<EmptyResponse> {
        return remoteRepository.resetVerification()
    }

    /**
     * Only the residencePermitMap of the response is sorted and returned.
     */
    fun auxiliaryDocuments(): Maybe<List<Country>> = remoteRepository.getAuxiliaryDocuments()
        .map { documents ->
            DocumentTypeHelper.sortCountriesFromMap(documents.residencePermitMap,
                userDataStore.getCachedAuthToken())
        }

    fun getElreVik():Maybe<ElreVik> {
        return remoteRepository.getElreVik()
    }

    /**
     * onErrorComplete turns a cache read error into empty, so switchIfEmpty goes to the server.
     * That remote result is then saved to the cache.
     */
    fun getTierLimits(): Maybe<TierLimits> = localTierLimitsRepository.load().onErrorComplete()
        .switchIfEmpty(getTierLimitsFromRemoteAndSaveInCache())

    /**
     * The fetched TierLimits goes to the tier limits cache inside flatMap; no other method here writes
     * to that cache.
     */
    fun getTierLimitsFromRemoteAndSaveInCache(): Maybe<TierLimits> = remoteRepository.getTierLimits()
        .flatMap { localTierLimitsRepository.save(it) }

    /**
     * This is the only method here that writes the verification data cache, which
     * getCachedVerificationData reads.
     */
    fun getVerificationDataFromRemote(): Maybe<VerificationData> = remoteRepository.getVerificationData()
            .flatMap { localVerificationDataRepository.save(it) }

    fun ocrDocumentTypes(): Maybe<List<Country>> = remoteRepository.getCountries()
            .map { DocumentTypeHelper.sortCountriesFromMap(it, userDataStore.getCachedAuthToken()) }

    fun getElreVikStatus(): Maybe<ElreVik> {
        return remoteRepository.getElreVikStatus()
    }

    /**
     * The clear is already subscribed when this returns. The Disposable is handed back so the
     * caller can cancel it.
     */
    fun clearVerificationIdv(): io.reactivex.disposables.Disposable {
        return localVerificationIdvRepository.clear().subscribeQuietlyFlow()
    }

    fun submitVerificationIdv(request: VerificationIdvRequest): Maybe<VerificationIdvResponse> {
        return remoteRepository.submitGaldeTro(request)
    }

    fun saveVerificationIdv(info: VerificationIdv) : Maybe<VerificationIdv> {
        return localVerificationIdvRepository.save(info)
    }

    /**
     * The update's response is dropped, and only completion or error is passed on.
     */
    fun updateVerification(request: VerificationUpdateRequest): io.reactivex.Completable {
        return remoteRepository.updateVerification(request)
            .ignoreElement()
    }

    /**
     * Unlike getTierLimits, the server fallback is not saved. Later calls hit the server again
     * until getVerificationDataFromRemote fills the cache.
     */
    fun getCachedVerificationData(): Maybe<VerificationData> {
        return localVerificationDataRepository.load().onErrorComplete().switchIfEmpty(
            remoteRepository.getVerificationData()
        )
    }

    /**
     * Drops the cached tier limits, so the next getTierLimits reads them from the server.
     */
    fun reset() {
        // The clear starts now, and its Disposable is not kept.
        localTierLimitsRepository.clear().subscribeQuietlyFlow()
    }

    fun getCachedVerificationIdv(): Maybe<VerificationIdv> {
        // There is no onErrorComplete and no server fallback. Load errors reach the subscriber,
        // and an empty cache gives an empty Maybe.
        return localVerificationIdvRepository.load()
    }

    companion object Factory {
        /**
         * Each call builds new repository, auth and cache instances. The caches are keyed
         * "tier_limits", "verification_data" and "verification_idv".
         */
        fun create(): TierLimitsDataStore {
            val remote = VerificationRepository.create()
            val userDataStore = AuthManager.create()
            val localTierLimits = FileCacheFactory.create<TierLimits>("tier_limits")
            val localVerificationData = FileCacheFactory.create<VerificationData>("verification_data")
            val localVerificationIdv = FileCacheFactory.create<VerificationIdv>("verification_idv")
            return TierLimitsDataStore(remote, userDataStore, localTierLimits,
                localVerificationData, localVerificationIdv)
        }
    }
}
