package app.bootstrap

import app.profile.ProfileRepository
import app.referral2.ReferralRepository
import app.rx.subscribeOnNewThread
import app.rx.subscribeQuietlyFlow
import app.verification4.TierLimitsDataStore
import deposit2.DepositRepository

class DataStoreRefresher(
    tierLimitsDataStore: TierLimitsDataStore,
    profileDataStore: ProfileRepository,
    depositDataStore: DepositRepository,
    inviteDataStore: ReferralRepository
) {

    companion object Factory {
        fun create(): DataStoreRefresher {
            return DataStoreRefresher(
                TierLimitsDataStore.create(),
                ProfileRepository.create(),
                DepositRepository.create(),
                ReferralRepository.create()
            )
        }
    }

    /**
     * The streams are built once, at construction; each refresh subscribes to these same instances
     * without calling the repository methods again.
     */
    private val allDataStores = listOf(
        depositDataStore.fetchDepositCountries(),
        tierLimitsDataStore.getTierLimits(),
        profileDataStore.getFeatureFlags(),
        profileDataStore.getProfile(),
        tierLimitsDataStore.getRemoteTierLimits(),
        inviteDataStore.getStatus(),
        inviteDataStore.getSource()
    )

    /**
     * Covers part of allDataStores but holds separate instances from separate calls.
     */
    private val essentialDataStores = listOf(
        tierLimitsDataStore.getTierLimits(),
        profileDataStore.getProfile(),
        tierLimitsDataStore.getRemoteTierLimits()
    )

    fun refreshAll() {
        // Each stream subscribes on its own new thread, so they run concurrently and finish in no
        // fixed order. Nothing is returned to wait on.
        allDataStores.forEach {
            it.subscribeOnNewThread().subscribeQuietlyFlow()
        }
    }

    fun refreshEssential() {
        essentialDataStores.forEach {
            it.subscribeOnNewThread().subscribeQuietlyFlow()
        }
    }
}
