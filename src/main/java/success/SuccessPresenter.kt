/*
 * Presenter for the success screen that forwards analytics event names to an AnalyticsTracker. The
 * Factory builds it with the shared tracker instance.
 */
package success

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener

class SuccessPresenter(ui: View, private val analyticsTracker: AnalyticsTracker) :
    BasePresenter<SuccessPresenter.View>(ui) {

    interface View : BasePresenter.ViewHost, GenericErrorListener

    fun trackEvent(eventName: String?) {
        // A null name is dropped silently, so callers can pass optional event names without
        // checking them first.
        eventName ?: return
        analyticsTracker.trackEvent(eventName)
    }

    companion object Factory {

        /**
         * Always uses the shared AnalyticsTracker.getInstance().
         */
        fun create(ui: View): SuccessPresenter {
            return SuccessPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
