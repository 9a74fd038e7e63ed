/*
 * Drives the step bottom sheet. loadSteps passes the steps, sorted by StepComparator, to the view,
 * or calls showError when the response or its step list is null. onStepClicked logs an analytics
 * event, opens the deeplink and dismisses the view, in that order.
 */
package referral

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.Presenter
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.Step

class GamificationPresenter(ui: BottomSheetView, private val tracker: AnalyticsTracker) : Presenter<GamificationPresenter.BottomSheetView>(ui) {

    private var view: BottomSheetView = ui

    override val ui: BottomSheetView
        get() = view

    fun loadSteps(gamification: GamificationResponse?) {
        gamification?.steps?.let {
            ui.showSteps(it.sortedWith(StepComparator()), gamification)
        } ?: ui.showError()
    }

    fun onStepClicked(deeplink: String, stepIndex: Int) {
        // For example, a stepIndex of 2 is tracked as action step2 under the
        // welcome_gamification_click event.
        trackAction("step$stepIndex")
        ui.openDeeplink(deeplink)
        ui.dismiss()
    }

    private fun trackAction(action: String) {
        tracker.trackEventAttributes("welcome_gamification_click", mutableMapOf("action" to action))
    }

    interface BottomSheetView : BasePresenter.BaseView {
        fun showSteps(steps: List<Step>, gamification: GamificationResponse)
        fun openDeeplink(deeplink: String)
        fun showError()
        fun dismiss()
    }

    // Completed steps first
    class StepComparator : Comparator<Step> {
        /**
         * The arguments are swapped, which puts true before false, and because compareValues ranks
         * null lowest, steps with a null flag sort last; sortedWith is stable, so ties keep their
         * order.
         */
        override fun compare(first: Step, second: Step) = compareValues(second.isCompleted, first.isCompleted)
    }

    companion object {
        fun create(ui: BottomSheetView, tracker: AnalyticsTracker = AnalyticsTracker.getInstance()): GamificationPresenter {
            return GamificationPresenter(ui, tracker)
        }
    }

}
