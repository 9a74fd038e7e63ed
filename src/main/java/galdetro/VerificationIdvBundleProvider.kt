package galdetro

import app.user.AuthManager
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import io.reactivex.Flowable as f_2
import app.profile.ProfileRepository
import app.repository.SettingsRepository
import app.verification4.TierLimitsDataStore

/**
 * Each call to observeVerificationBundle builds one bundle that every later step mutates and
 * re-emits. Subscribers therefore receive the same object several times.
 */
class VerificationIdvBundleProvider(
    private val dataStore: TierLimitsDataStore,
    private val settingsProvider: SettingsRepository,
    private val userDataStore: AuthManager,
    private val profileDataStore: ProfileRepository
) {

    fun observeVerificationBundle(): f_2<VerificationIdvBundle> {
        val bundle = VerificationIdvBundle()
        // The bundle is emitted at once, then again once profile, settings and verification info are loaded
        return f_2.zip(
            this.profileFlow.onErrorReturn(EmptyProfileFallback.instance),
            this.settingsProvider.getSettings().toFlowable(),
            MergeProfileSettingsFunction(bundle))
            .flatMap { loadVerificationInfo(bundle) }
            .onErrorResumeNext(f_2.just(bundle))
    }

    /**
     * Writes the fetched verification info into the given bundle and returns that same instance.
     */
    private fun loadVerificationInfo(bundle: VerificationIdvBundle): f_2<VerificationIdvBundle> {
        return this.dataStore.getCachedVerificationIdv().map(SetVerificationInfoFunction(bundle))
            .toFlowable()
    }

    private val profileFlow: f_2<Profile>
        get() = this.profileDataStore.profile().toFlowable()

    companion object {
        // Wires the shared repository instances; AuthManager is the only dependency created fresh
        // here.
        fun createDefault(): VerificationIdvBundleProvider {
            val dataStore = TierLimitsDataStore.create()
            val settingsProvider = SettingsRepository.create()
            val userDataStore = AuthManager.create()
            val profileDataStore = ProfileRepository.create()
            return VerificationIdvBundleProvider(dataStore, settingsProvider, userDataStore, profileDataStore)
        }
    }
}
