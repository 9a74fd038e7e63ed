/*
 * Builds a VerificationIdvBundle from profile names, settings countries and cached verification
 * info. Each call makes a new bundle, and MergeProfileSettingsFunction and
 * SetVerificationInfoFunction both mutate that one instance in place, in that order. A profile
 * failure becomes an empty Profile so the zip still runs. Any other failure makes the stream emit
 * the bundle as filled so far.
 */
package galdetro

import app.user.AuthManager
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import io.reactivex.Flowable
import app.profile.ProfileRepository
import app.repository.SettingsRepository
import app.verification4.TierLimitsDataStore

class VerificationIdvBundleProvider(
    private val dataStore: TierLimitsDataStore,
    private val settingsProvider: SettingsRepository,
    private val userDataStore: AuthManager,
    private val profileDataStore: ProfileRepository
) {

    fun observeVerificationBundle(): Flowable<VerificationIdvBundle> {
        val bundle = VerificationIdvBundle()
        // The bundle is emitted at once, then again once profile, settings and verification info are loaded
        return Flowable.zip(
            this.profileFlow.onErrorReturn(EmptyProfileFallback.instance),
            this.settingsProvider.getSettings().toFlowable(),
            MergeProfileSettingsFunction(bundle))
            .flatMap { loadVerificationInfo(bundle) }
            .onErrorResumeNext(Flowable.just(bundle))
    }

    /**
     * Runs after the merge. The cached verification info replaces the bundle's verificationInfo,
     * including the object that holds the names just written.
     */
    private fun loadVerificationInfo(bundle: VerificationIdvBundle): Flowable<VerificationIdvBundle> {
        return this.dataStore.getCachedVerificationIdv().map(SetVerificationInfoFunction(bundle))
            .toFlowable()
    }

    private val profileFlow: Flowable<Profile>
        get() = this.profileDataStore.profile().toFlowable()

    companion object {
        // Builds each dependency through its own create() factory.
        fun createDefault(): VerificationIdvBundleProvider {
            val dataStore = TierLimitsDataStore.create()
            val settingsProvider = SettingsRepository.create()
            val userDataStore = AuthManager.create()
            val profileDataStore = ProfileRepository.create()
            return VerificationIdvBundleProvider(dataStore, settingsProvider, userDataStore, profileDataStore)
        }
    }
}
