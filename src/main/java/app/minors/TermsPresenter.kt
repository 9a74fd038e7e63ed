/*
 * Presenter for a terms screen: it opens the terms link from cached settings constants and, on
 * acceptance, refreshes tier limits from the remote source into the cache before closing the view.
 * Each subscription runs off the main thread, delivers results on the main thread and is added to
 * the inherited disposables. Failures go to the view's generic error handler.
 */
package app.minors

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.verification4.TierLimitsDataStore
import app.repository.SettingsRepository
import app.rx.addTo

class TermsPresenter(
        ui: TermsView,
        private val tierLimitsDataStore: TierLimitsDataStore,
        private val settingsDataStore: SettingsRepository,
        private val analyticsTracker: AnalyticsTracker
) : BasePresenter<TermsPresenter.TermsView>(ui) {
    interface TermsView : GenericErrorListener {
        fun close()
        fun showTermsUrl(url: String)
        fun onTermsAccepted()
        fun showLoading()
    }

    /**
     * Only a non-blank termsWebview reaches the view. A null or blank value ends quietly, with no
     * link and no error shown, and the non-null assertion after the filter cannot fail.
     */
    fun onTermsClicked() {
        settingsDataStore.getCachedConstants().subscribeNewThreadObserveMain()
                .filter { !it.termsWebview.isNullOrBlank() }
                .map { it.termsWebview!! }
                .subscribe(
                        { ui.showTermsUrl(it) },
                        { ui.manageGenericError(it) }
                ).addTo(disposables)
    }

    fun onAcceptTerms() {
        analyticsTracker.trackEvent("minor_odd_18_info_screen_cta")
        // Loading shows when the subscription starts, and onTermsAccepted is hooked through
        // doOnErrorOrSuccessAction. Close runs only when the fetch succeeds.
        tierLimitsDataStore.getTierLimitsFromRemoteAndSaveInCache().subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.onTermsAccepted() }
                .subscribe(
                    { ui.close() },
                    ui::manageGenericError
                ).addTo(disposables)
    }

    companion object Factory {
        fun create(ui: TermsView): TermsPresenter {
            val tierLimitsDataStore = TierLimitsDataStore.create()
            val settingsDataStore = SettingsRepository.create()
            val analyticsTracker = AnalyticsTracker.getInstance()

            return TermsPresenter(
                    ui,
                    tierLimitsDataStore,
                    settingsDataStore,
                    analyticsTracker
            )
        }
    }
}
