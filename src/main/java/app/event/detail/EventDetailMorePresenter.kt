package app.event.detail

import app.base.BasePresenter
import app.profile.ProfileRepository
import com.melletix.utils.whenFeatureEnabled

/**
 * Presenter used for the [EventDetailMoreSheet]
 */

class EventDetailMorePresenter(
    override val ui: EventDetailMoreView,
    private val profileDataStore: ProfileRepository
) : BasePresenter<EventDetailMorePresenter.EventDetailMoreView>(ui) {

    /**
     * The validators button is shown only through this check on the
     * "events_validation_permissions_android" flag; the presenter's disposables are handed to the
     * check.
     */
    fun validatePermissions() {
        profileDataStore.whenFeatureEnabled(
                disposables,
                {
                    ui.animateValidatorsButton()
                },
                "events_validation_permissions_android"
        )
    }

    interface EventDetailMoreView : BasePresenter.BaseView {
        fun animateValidatorsButton()
    }

    companion object {
        /**
         * Always wires the view to ProfileRepository.create().
         */
        fun create(ui: EventDetailMoreView): EventDetailMorePresenter =
            EventDetailMorePresenter(ui, ProfileRepository.create())
    }
}
