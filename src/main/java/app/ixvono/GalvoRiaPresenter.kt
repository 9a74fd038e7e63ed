/*
 * Presenter that turns screen events into view calls and analytics events. The terms click reads
 * cached constants off the main thread, keeps only a non-blank terms URL and hands it to the view
 * on the main thread, while any error goes to showFatalError. Its subscription is added to the
 * inherited disposables.
 */
package app.ixvono

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.repository.SettingsRepository

class GalvoRiaPresenter(
    ui: GalvoRiaView,
    private val analyticsTracker: AnalyticsTracker,
    private val settingsProvider: SettingsRepository
) : BasePresenter<GalvoRiaPresenter.GalvoRiaView>(ui) {
    companion object {
        /**
         * Builds the presenter with the shared analytics tracker and a new settings repository.
         */
        fun create(ui: GalvoRiaView): GalvoRiaPresenter {
            return GalvoRiaPresenter(ui, AnalyticsTracker.getInstance(), SettingsRepository.create())
        }
    }

    fun onCloseClicked() {
        ui.closeScreen()
    }

    fun onTermsClicked() {
        analyticsTracker.trackFaqsClick()
        // A null or blank URL is dropped by the filter, so neither openTermsUrl nor an error is
        // reached.
        settingsProvider.getCachedConstants()
            .subscribeNewThreadObserveMain()
            .filter(TermsUrlNotBlank)
            .map(TermsUrlSelector)
            .subscribe({
                ui.openTermsUrl(it)
            }, {
                ui.showFatalError(it)
            }).addTo(disposables)
    }

    fun onToggleChanged(isEnabled: Boolean, isFirstTime: Boolean) {
        // With isEnabled false and isFirstTime true, the section is still shown and the
        // confirmation follows.
        if (isEnabled || isFirstTime) {
            ui.showGalvoRiaSection()
            if (isFirstTime) {
                ui.showConfirmation()
            }
        } else {
            ui.hideGalvoRiaSection()
        }
    }

    fun onChangePinClicked() {
        analyticsTracker.trackEvent("galvoria_change_pin_row_click")
        ui.openChangePinScreen()
    }

    fun onRefreshRequested() {
        ui.refreshContent()
    }

    interface GalvoRiaView : GenericErrorListener {
        fun openTermsUrl(url: String)

        fun closeScreen()

        fun showGalvoRiaSection()

        fun hideGalvoRiaSection()

        fun showConfirmation()

        fun openChangePinScreen()

        fun refreshContent()
    }
}
