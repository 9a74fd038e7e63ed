package app.privacy

import app.analytics.AnalyticsTracker
import base.BasePresenter

/**
 * The tracker is a constructor parameter, so a different tracker can be supplied; create() always
 * uses the shared instance.
 */
class PrivacyPresenter2(ui: PrivacyView, private val analyticsTracker: AnalyticsTracker) : BasePresenter<PrivacyPresenter2.PrivacyView>(ui) {

    /**
     * Sends the "privacy" attribute as "private" or "public".
     */
    private fun trackSelection(isPrivate: Boolean) {
        analyticsTracker.trackEventAttributes("privacy_explanation_selection", linkedMapOf(
            "privacy" to if (isPrivate) "private" else "public"
        ))
    }

    companion object {
        fun create(ui: PrivacyView): PrivacyPresenter2 =
            PrivacyPresenter2(ui, AnalyticsTracker.getInstance())
    }

    /**
     * Tracks the choice before the view changes.
     */
    fun selectPrivate() {
        trackSelection(true)
        ui.showPrivacy("PRIVATE")
    }

    fun selectPublic() {
        trackSelection(false)
        ui.showPrivacy("PUBLIC")
    }

    interface PrivacyView : BasePresenter.ViewHost {
        fun showPrivacy(privacy: String)
    }
}
