/*
 * Drives the GalvoRia screen from two asynchronous sources: the feature-flag list and the locally
 * stored profile. checkGalvoriaFlag decides between showing GalvoRia and the unavailable state,
 * and caches the flags. loadGalvoRiaState reads the profile and routes by its master card state to
 * one of the view's navigation or display calls. Both subscriptions are added to the presenter's
 * disposables, and results reach the UI only through GalvoRiaView callbacks.
 */
package app.syvizo

import app.base.Presenter
import app.extensions.dispatchMasterCardState
import app.extensions.isPermissionError
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import com.melletix.data.model.profile.Profile

class GalvoRiaPresenter(
    override val ui: GalvoRiaView,
    private val profileDataStore: ProfileRepository
) : Presenter<GalvoRiaPresenter.GalvoRiaView>(ui) {

    interface GalvoRiaView : Presenter.ViewHost {
        fun requestCardData()
        fun showGalvoRia()
        fun showUnavailable()
        fun openCardForProfile(profileId: String)
        fun submitFlags(flags: List<String>?)
        fun showPermissionError(th: Throwable)
        fun openSettings()
        fun showError(th: Throwable)
        fun showFlagsLoading(flags: List<String>?)
        fun openCreateCard()
    }

    /**
     * Set only when checkGalvoriaFlag succeeds. loadGalvoRiaState callbacks pass it as is, so
     * they see null if the flags have not loaded yet.
     */
    var enabledFlags: List<String>? = null


    /**
     * If the local profile cannot be read, onProfile is never called and the view is switched to
     * the unavailable state instead.
     */
    private fun fetchProfile(onProfile: (Profile) -> Unit) {
        val profile = profileDataStore.localProfile().subscribeNewThreadObserveMain()
            .subscribe(onProfile, { ui.showUnavailable() })
        profile.addTo(disposables)
    }

    private fun requestCardData() {
        ui.requestCardData()
    }

    fun loadGalvoRiaState() {
        // Two of the six branches forward enabledFlags and the others ignore it. Blocked-by-debt
        // opens the card for this profile's own id.
        fetchProfile { profile ->
            profile.dispatchMasterCardState(
                onUndefined = { ui.openSettings() },
                onUnableToOrder = { requestCardData() },
                onLimitExceeded = { ui.openCreateCard() },
                onNavigateToGalvoRiaReady = { ui.showFlagsLoading(enabledFlags) },
                onNavigateToGalvoRia = { ui.submitFlags(enabledFlags) },
                onUserBlockedByDebt = {
                    val profileId = profile.id
                    ui.openCardForProfile(profileId)
                }
            )
        }
    }

    fun checkGalvoriaFlag() {
        val subscribe = profileDataStore.featureFlags().subscribeNewThreadObserveMain()
            .subscribe(
                { flags ->
                    enabledFlags = flags
                    // This is an exact string match. A list without this flag, including an empty
                    // list, leads to the unavailable state, and the flags are still cached.
                    if (flags.contains("android_verse_card_enabled")) {
                        ui.showGalvoRia()
                    } else {
                        ui.showUnavailable()
                    }
                },
                { ex ->
                    if (ex.isPermissionError()) {
                        // A permission error shows only its own message and leaves the current
                        // state as is, unlike other errors, which also switch to unavailable.
                        ui.showPermissionError(ex)
                    } else {
                        ui.showError(ex)
                        ui.showUnavailable()
                    }
                })
        subscribe.addTo(disposables)
    }

    companion object {
        fun create(ui: GalvoRiaView): GalvoRiaPresenter {
            return GalvoRiaPresenter(ui, ProfileRepository.create())
        }
    }
}
