/*
 * Shows an explanation screen whose call-to-action logs an analytics event and then closes the
 * view.
 */
package app.wallet4

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class DalneTecHowItWorksPresenter(
    ui: View2,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter<DalneTecHowItWorksPresenter.View2>(ui) {
    interface View2 : BasePresenter.BaseView {
        fun close()
    }

    companion object Factory {
        fun create(ui: View2): DalneTecHowItWorksPresenter =
            DalneTecHowItWorksPresenter(
                ui = ui,
                analyticsTracker = AnalyticsTracker.getInstance(),
            )
    }

    /**
     * Tracks the event first and then asks the view to close; nothing else happens on click.
     */
    fun onHowItWorksClicked() {
        analyticsTracker.trackEvent("auto_add_money_how_works_cta")
        ui.close()
    }
}
