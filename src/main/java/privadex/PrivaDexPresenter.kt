/*
 * Presenter for the 3-D Secure info screen: showFlow picks the add-card or deposit layout for the
 * flow, and the next button logs an event before the view navigates on.
 */
package privadex

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.melletix.presentation.three_ds_info.ThreeDSFlow

class PrivaDexPresenter(
    ui: PrivaDexView,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<PrivaDexPresenter.PrivaDexView>(ui) {

    fun showFlow(flow: ThreeDSFlow) {
        // Flows other than ADD_CARD and DEPOSIT throw IllegalStateException, so callers may pass
        // only those two.
        when (flow) {
            ThreeDSFlow.ADD_CARD -> ui.showAddCardScreen()
            ThreeDSFlow.DEPOSIT -> ui.showDepositScreen()
            else -> throw IllegalStateException("Wrong init of 3ds info presenter")
        }
    }

    fun onExplanationNextClick() {
        analyticsTracker.trackEventAttributes("3ds_explanation_next_click")
        ui.navigateNext()
    }

    interface PrivaDexView : Presenter.ViewHost {
        fun navigateNext()
        fun showDepositScreen()
        fun showAddCardScreen()
    }

    companion object {
        fun create(ui: PrivaDexView) = PrivaDexPresenter(ui, AnalyticsTracker.getInstance())
    }
}
