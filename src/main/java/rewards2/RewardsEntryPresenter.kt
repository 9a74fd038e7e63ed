package rewards2

import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import app.rewards.api.RewardsRepository
import app.rx.addTo
import com.melletix.data.model.profile.Profile
import io.reactivex.Maybe

/**
 * Owns the rewards routing logic: reads the profile card state, whether the user is
 * enrolled in rewards and whether the rewards tutorial was shown, and tells the UI
 * which screen to display.
 */
class RewardsEntryPresenter(
    override val ui: RewardsEntryView,
    private val profileDataStore: ProfileRepository,
    private val userPrefs: UserPreferences,
    private val rewardsDataStore: RewardsRepository
) : Presenter<RewardsEntryPresenter.RewardsEntryView>(ui) {


    /**
     * Loads the feature flags, then fetches the tx balance: [true] when it succeeds,
     * [false] on any error.
     */
    private fun getRewardsActiveStream(): Maybe<Boolean> =
        profileDataStore.featureFlags()
            .flatMap { rewardsDataStore.fetchTxBalance().map { true }.onErrorReturn { false } }
            .onErrorReturn { false }

    /**
     * Routing:
     * - card not AVAILABLE → unavailable
     * - enrolled and tutorial not yet seen → enrollment tutorial
     * - enrolled and tutorial already seen → card UI
     * - otherwise → unavailable
     */
    private fun updateCardState(profile: Profile, isRewardsActive: Boolean) {
        when {
            // Any state other than exactly "AVAILABLE", including null, shows the unavailable
            // screen, whatever the enrollment state.
            profile.mcGalvoRiaState != "AVAILABLE" ->
                ui.showCardUnavailable()
            // The tutorial is shown only once; onRewardsEnrolled sets the flag that sends later
            // visits to the card.
            isRewardsActive -> if (!userPrefs.isRewardsTutorialShown()) {
                ui.showRewardsEnrollment()
            } else {
                ui.showRewardsCard()
            }

            else ->
                ui.showCardUnavailable()
        }
    }

    /** Routes from the loaded profile when [shouldSyncProfile], otherwise from the local state. */
    fun onRewardsStateChanged(shouldSyncProfile: Boolean, hasNetworkConnection: Boolean) {
        // Only the sync path checks the card state and the feature flags; the local path uses the
        // tutorial flag and connectivity alone.
        if (shouldSyncProfile) {
            observeProfileRoute()
        } else {
            routeByRewardsState(hasNetworkConnection)
        }
    }

    /** Loads the local profile and the rewards enrollment state together. */
    private fun observeProfileRoute() {
        profileDataStore.localProfile()
            .zipWith(getRewardsActiveStream()) { profile: Profile, isRewardsActive: Boolean ->
                profile to isRewardsActive
            }
            .subscribeNewThreadObserveMain()
            .subscribe(
                {
                    // first is the profile, second is whether the balance fetch succeeded.
                    updateCardState(it.first, it.second)
                },
                { err: Throwable ->
                    ui.showFatalError(err)
                    // Loading is hidden here only after the error is reported.
                    ui.hideLoading()
                }
            ).addTo(disposables)
    }

    private fun routeByRewardsState(hasConnection: Boolean) {
        // Offline with the tutorial unseen is the only case that shows enrollment; a connection
        // alone is enough to show the card.
        if (userPrefs.isRewardsTutorialShown() || hasConnection) {
            ui.showRewardsCard()
        } else {
            ui.showRewardsEnrollment()
        }
    }

    /**
     * Persists that the rewards tutorial was shown, then shows the rewards card.
     */
    fun onRewardsEnrolled() {
        // The flag is stored before the card is shown, so any later routing skips the tutorial.
        userPrefs.setRewardsTutorialShown(true)
        ui.showRewardsCard()
    }

    /** View contract for [RewardsEntryPresenter] */
    interface RewardsEntryView : GenericErrorListener {
        /** Shows the McVerse card unavailable state. */
        fun showCardUnavailable()

        /** Hides the loading spinner. */
        fun hideLoading()

        /** Shows the rewards enrollment tutorial. */
        fun showRewardsEnrollment()
        fun showRewardsCard()
    }

    /**
     * Factory for creating [RewardsEntryPresenter] instances.
     */
    companion object RewardsEntryPresenterFactory {

        /**
         * Wires the presenter to the shared repository and preference instances.
         */
        fun create(ui: RewardsEntryView) = RewardsEntryPresenter(
            ui = ui,
            profileDataStore = ProfileRepository.create(),
            userPrefs = UserPreferences.get(),
            rewardsDataStore = RewardsRepository.create()
        )
    }
}
