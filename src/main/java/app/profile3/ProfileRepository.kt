/*
 * Coordinates profile data across a remote profile service, a local profile store, user
 * preferences and a file cache. Profile reads try the local store first and fall back to a remote
 * fetch. Remote fetches and updates store the returned profile locally, then swap in the locally
 * stored employment status. A remote fetch also records the user id and may reset tier limits
 * based on verification state. OCR tokens and feature flags are cached and fetched remotely only
 * when the cached value is empty.
 */
package app.profile3

import app.employment.EmploymentStatusRepository
import profile.ProfileRepository as ProfileLocalRepository
import app.network.adapter.TransactionSignature
import app.preferences.UserPreferences
import app.profile4.ProfileRepository as ProfileRemoteRepository
import com.google.gson.Gson
import com.melletix.data.model.profile.Action
import com.melletix.data.model.profile.OcrTokenResponse
import com.melletix.data.model.profile.PendingAction
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.profile.ProfileRequest
import com.melletix.data.model.settings.ImageResponse
import com.melletix.data.model.settings.PictureRequest
import com.melletix.data.model.tier_limits.OcrReport
import com.melletix.data.model.tier_limits.VerificationDocument
import io.reactivex.Maybe
import app.verification4.TierLimitsDataStore
import settings.ImageRepository
import storage.cache.FileCache
import storage.cache.FileCacheFactory

/**
 * All collaborators are passed in; create() wires up the default instances.
 */
class ProfileRepository(
    private val remoteRepository: ProfileRemoteRepository,
    private val imageRemoteRepository: ImageRepository,
    private val userPrefs: UserPreferences,
    private val employmentRoomStatusLocalRepository: EmploymentStatusRepository,
    private val profileRoomLocalRepository: ProfileLocalRepository,
    private val flagsLocalRepository: FileCache<ArrayList<String>>,
    private val tierLimitsDataStore: TierLimitsDataStore
) {
    fun requestOcrReport(selectedDocuments: List<VerificationDocument>): Maybe<OcrReport> {
        // The document list is serialized to JSON, then URL-encoded as UTF-8, so quotes, braces
        // and spaces are percent-encoded before getOcrReport receives the string.
        val json = Gson().toJson(selectedDocuments)
        return remoteRepository.getOcrReport(java.net.URLEncoder.encode(json, "UTF-8"))
    }

    // Uses the cached token when present, otherwise fetches and caches a new one.
    fun fetchOcrToken(): Maybe<OcrTokenResponse> =
        if (userPrefs.ocrToken.isEmpty()) {
            // The token is stored only on success, so an error or empty result leaves preferences
            // untouched and the next call tries the remote again.
            remoteRepository.getOcrToken().doOnSuccess { response ->
                userPrefs.ocrToken = response.token
            }
        } else {
            Maybe.just(OcrTokenResponse(userPrefs.ocrToken))
        }

    fun remoteFeatureFlags(): Maybe<List<String>> =
        remoteRepository.getStringList().flatMap { flagsLocalRepository.save(ArrayList(it)) }

    /**
     * An empty list, including the empty default when nothing is cached, counts as a miss, so a
     * remote flag list that is genuinely empty is fetched again on every call.
     */
    fun featureFlags(): Maybe<List<String>> =
        flagsLocalRepository.loadOrDefault(ArrayList()).flatMap { flags ->
            if (flags.isEmpty()) remoteFeatureFlags() else Maybe.just(flags)
        }

    fun uploadPicture(pictureRequest: PictureRequest): Maybe<ImageResponse> {
        return imageRemoteRepository.uploadPicture(pictureRequest)
    }

    fun getProfile(): Maybe<Profile> {
        // The fallback runs only when the local lookup completes empty; a local error propagates
        // without a remote attempt. A local hit also skips the user-id save and tier-limit check
        // done in remoteProfile.
        return localProfileWithEmployment()
            .switchIfEmpty(remoteProfile())
    }

    private fun localProfileWithEmployment(): Maybe<Profile> {
        return localProfile().flatMap(::resolveEmployment)
    }

    fun getCountry(): String {
        return userPrefs.getResidenceCountry()
    }

    fun setCountry(country: String) {
        userPrefs.setResidenceCountry(country)
    }

    fun checkVerificationStatus(verificationStatus: String): Maybe<Boolean> {
        return profileRoomLocalRepository.verificationStatusUpdate(verificationStatus)
    }

    fun updateProfile(
        profile: Profile,
        signature: TransactionSignature? = null,
        salt: String? = null
    ): Maybe<Profile> {
        val profileRequest = ProfileRequest(
            profile.firstName.orEmpty(),
            profile.lastName.orEmpty(),
            profile.email.orEmpty(),
            profile.employmentStatus?.id,
            profile.pictureId,
            profile.username
        )

        return updateProfileRemote(profileRequest, signature, salt)
    }

    fun acceptTerms(): Maybe<Unit> {
        return remoteRepository.acceptTerms().flatMap { result ->
            remoteProfile().map { result }.onErrorComplete().defaultIfEmpty(result)
        }
    }

    fun clearUserPrefs() {
        userPrefs.removeOcrToken()
    }

    fun clearLocalState() {
        userPrefs.removeResidenceCountry()
    }

    fun localProfile(): Maybe<Profile> {
        return profileRoomLocalRepository.getFirst()
    }

    fun remoteProfile(): Maybe<Profile> {
        return remoteRepository.getProfile()
            .doOnSuccess {
                // Both side effects run before the local insert, so they still apply if the insert
                // later fails.
                checkPendingActions(it)
                saveProfileId(it)
            }
            .flatMap(::loadProfileFromRoom)
            .flatMap(::resolveEmployment)
    }

    private fun updateProfileRemote(
        profileRequest: ProfileRequest,
        signature: TransactionSignature?,
        salt: String?
    ): Maybe<Profile> {
        // Unlike remoteProfile, this path neither saves the user id nor checks pending actions.
        return remoteRepository.updateProfile(profileRequest, signature, salt)
            .flatMap(::loadProfileFromRoom)
            .flatMap(::resolveEmployment)
    }

    // Replaces the profile's employment status with the locally stored one, if any.
    private fun resolveEmployment(profile: Profile): Maybe<Profile> {
        // Both fields must be present. For example, an employment value with a null status returns
        // the profile unchanged, with no lookup.
        if (profile.employment == null || profile.employmentStatus == null) {
            return Maybe.just(profile)
        }
        return employmentRoomStatusLocalRepository.getEmploymentStatusById(profile.employment).map {
            // apply mutates the incoming profile in place and emits that same instance.
            profile.apply {
                employmentStatus = it
            }
        }.switchIfEmpty(Maybe.just(profile))
    }

    private fun loadProfileFromRoom(profile: Profile): Maybe<Profile> {
        // Only the first element of the pair emitted by insert is passed on.
        return profileRoomLocalRepository.insert(profile).map {
            it.first
        }
    }

    // Resets tier limits while identity verification is required, failed or pending.
    private fun checkPendingActions(profile: Profile) {
        val actionsRequiredIDV =
            profile.pendingActions.map(PendingAction::action).contains(Action.REQUEST_FULL_IDV)
        // Statuses are matched as exact, case-sensitive strings, so "pending" would not trigger a
        // reset.
        val verificationFailed = profile.verificationStatus == "FAILED"
        val verificationPending = profile.verificationStatus == "PENDING"
        if (actionsRequiredIDV || verificationFailed || verificationPending) {
            tierLimitsDataStore.reset()
        }
    }

    private fun saveProfileId(profile: Profile?) {
        // A null profile or id is still written, as an empty string, replacing any earlier id.
        val userId = profile?.id ?: ""
        userPrefs.setUserId(userId)
    }

    companion object {
        fun create(): ProfileRepository {
            val remoteRepository = ProfileRemoteRepository.create()
            val imageRemoteRepository = ImageRepository.create()
            val userPrefs = UserPreferences.get()
            val employmentRoomStatusLocalRepository = EmploymentStatusRepository.create()
            val profileRoomLocalRepository = ProfileLocalRepository.create()
            // This cache file is shared by featureFlags and remoteFeatureFlags.
            val flagsLocalRepository = FileCacheFactory.create<ArrayList<String>>("data.flags")
            val tierLimitsDataStore = TierLimitsDataStore.create()
            return ProfileRepository(
                remoteRepository,
                imageRemoteRepository,
                userPrefs,
                employmentRoomStatusLocalRepository,
                profileRoomLocalRepository,
                flagsLocalRepository,
                tierLimitsDataStore
            )
        }
    }
}
