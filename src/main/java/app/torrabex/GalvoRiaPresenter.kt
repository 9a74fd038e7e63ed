/*
 * Loads the user profile, maps its card state string to a status for the view, and sends two of
 * those statuses to dedicated screens. retrieveStatus runs the profile request on a new thread and
 * delivers the result on the main thread. Its subscription is added to disposables, and any error
 * is passed to showFatalError.
 */
package app.torrabex

import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.presentation.galvoria.MasterCardState
import com.melletix.presentation.galvoria.status.GalvoRiaStatus
import app.extensions.subscribeNewThreadObserveMain
import app.profile.ProfileRepository
import app.rx.addTo

class GalvoRiaPresenter(ui: GalvoRiaView,
                         private val profileDataStore: ProfileRepository) : Presenter<GalvoRiaPresenter.GalvoRiaView>(ui) {

    interface GalvoRiaView : GenericErrorListener {
        fun showStatus(status: GalvoRiaStatus)
        fun showMaintenance()
        fun showUnableToOrder()
    }

    /**
     * Only MAINTENANCE and UNABLE_TO_ORDER lead to a view call. Every other status does nothing.
     */
    fun handleStatus(type: GalvoRiaStatus) {
        when (type) {
            GalvoRiaStatus.MAINTENANCE -> ui.showMaintenance()
            GalvoRiaStatus.UNABLE_TO_ORDER -> ui.showUnableToOrder()
            else -> {}
        }
    }

    private fun toCardStatus(mcGalvoRiaState: String): GalvoRiaStatus {

        // UNDEFINED and every unlisted state both give MAINTENANCE. Only the two other named
        // states produce different statuses.
        return when (MasterCardState.fromName(mcGalvoRiaState)) {
            MasterCardState.CREATION_LIMIT_EXCEEDED -> GalvoRiaStatus.LIMIT_EXCEEDED
            MasterCardState.UNAVAILABLE -> GalvoRiaStatus.UNABLE_TO_ORDER
            MasterCardState.UNDEFINED -> GalvoRiaStatus.MAINTENANCE
            else -> GalvoRiaStatus.MAINTENANCE
        }
    }

    fun retrieveStatus() {

        profileDataStore.profile()
                .subscribeNewThreadObserveMain()
                .subscribe({ profile ->
                    ui.showStatus(toCardStatus(profile.mcGalvoRiaState ?: ""))
                }, { error ->
                    ui.showFatalError(error)
                })
                .addTo(disposables)
    }

    companion object {
        fun create(ui: GalvoRiaView): GalvoRiaPresenter = GalvoRiaPresenter(ui, ProfileRepository.create())
    }
}
