package rating

import base.BasePresenter
import app.preferences.UserPreferences

/**
 * Presenter for the rating dialog. Only neverRemind writes a preference; the other actions just
 * forward to the view.
 */
class RatingDialogPresenter(
        view: RatingDialogView,
        private val prefs: UserPreferences
) : BasePresenter<RatingDialogPresenter.RatingDialogView>(view) {

    fun remindLater() {
        ui.hideDialog()
    }

    fun neverRemind() {
        // Stored before the view reacts, so the choice is saved however the view handles
        // onNeverRemind.
        prefs.setNotificationsDenialStatus("dont_remind_dialog")
        ui.onNeverRemind()
    }

    fun rateApp() {
        ui.onRateApp()
    }

    fun giveFeedback() {
        ui.onGiveFeedback()
    }

    interface RatingDialogView : BaseView {

        fun onNeverRemind()

        fun hideDialog()

        fun onRateApp()

        fun onGiveFeedback()

    }

    companion object Factory {

        fun create(view: RatingDialogPresenter.RatingDialogView,
                   prefs: UserPreferences = UserPreferences.get()): RatingDialogPresenter =
                RatingDialogPresenter(view, prefs)

    }

}
