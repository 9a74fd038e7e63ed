/*
 * Presenter for the legal links: each click logs a legal_click event tagged with the chosen
 * document, then asks the view to show it.
 */
package legal

import app.analytics.AnalyticsTracker
import app.base.Presenter

class LegalPresenter(
    ui: LegalView,
    private val tracker: AnalyticsTracker
) : Presenter<LegalPresenter.LegalView>(ui) {

    fun onTermsClick(termsUrl: String?) {
        // The URL may be null and is passed to the view unchecked; tracking always happens before
        // display.
        tracker.trackEventAttributes("legal_click", mapOf("action" to "legal_terms"))
        ui.showTerms(termsUrl)
    }

    fun onPrivacyClick(privacyUrl: String?) {
        tracker.trackEventAttributes("legal_click", mapOf("action" to "privacy_policy"))
        ui.showPrivacyPolicy(privacyUrl)
    }

    interface LegalView : Presenter.ViewHost {
        fun showTerms(url: String?)
        fun showPrivacyPolicy(url: String?)
    }

    companion object {
        fun create(ui: LegalView) = LegalPresenter(ui, AnalyticsTracker.getInstance())
    }
}
