/*
 * Handles the two choices on the passcode explanation screen. Each choice logs its own analytics
 * event and then asks the view to navigate: to the main screen on skip, or to passcode creation on
 * set.
 */
package passcode

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class SetPasscodePresenter(setPasscodeView: SetPasscodeView,
                           private val analytics: AnalyticsTracker)
    : BasePresenter<SetPasscodePresenter.SetPasscodeView>(setPasscodeView) {

    /**
     * Returns the view held in the field declared below.
     */
    override val ui: SetPasscodeView
        get() {
            return setPasscodeView
        }

    private val setPasscodeView = setPasscodeView

    fun skipSetPasscode() {
        analytics.trackEventAttributes("skip_set_passcode")
        ui.openMainScreen()
    }

    fun onSetPasscodeClick() {
        analytics.trackEventAttributes("set_passcode_click")
        ui.openSetPasscodeScreen()
    }

    interface SetPasscodeView : BasePresenter.BaseView {
        fun openMainScreen()
        fun openSetPasscodeScreen()
    }

    companion object Factory {
        fun create(view: SetPasscodeView): SetPasscodePresenter {
            // Supplies the shared AnalyticsTracker instance, so callers only pass the view.
            return SetPasscodePresenter(view, AnalyticsTracker.getInstance())
        }
    }
}
