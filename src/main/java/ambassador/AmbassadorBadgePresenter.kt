package ambassador

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.bootstrap.ensureObjectIsNotNull
import app.rx.addTo
import app.settings.SettingsRepository

class AmbassadorBadgePresenter(override val ui: View2,
                               private val settingsProvider: SettingsRepository,
                               private val analyticsTracker: AnalyticsTracker) :
        Presenter<AmbassadorBadgePresenter.View2>(ui) {

    private var webviewUrl: String? = null

    fun setWebviewUrl(url: String?) {
        this.webviewUrl = url
    }

    fun applyBadge() {
        // Until a URL arrives, applying does nothing at all: no tracking event and no UI call.
        webviewUrl?.let {
            analyticsTracker.trackProperties("ambassador_badge_apply")
            ui.showBadgeApplied(it)
        }
    }

    fun closeBadge() {
        analyticsTracker.trackProperties("ambassador_badge_close")
    }

    fun initialize() {
        // Items failing ensureObjectIsNotNull are dropped, so the URL keeps its last value; each
        // later emission overwrites it. The subscription is released with the presenter's
        // disposables.
        settingsProvider.getCachedConstants()
                .filter { ensureObjectIsNotNull(it) }.subscribe(
                        { constants -> setWebviewUrl(constants.ambassadorWebview) },
                        { e -> ui.showError(e) }).addTo(disposables)
    }

    interface View2 : Presenter.ViewHost {
        fun showBadgeApplied(ambassadorWebviewUrl: String)
        fun showError(e: Throwable)
    }

    companion object {
        fun create(ui: View2): AmbassadorBadgePresenter {
            return AmbassadorBadgePresenter(ui, SettingsRepository.create(), AnalyticsTracker.getInstance())
        }
    }
}
