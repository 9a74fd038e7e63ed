/*
 * Connects an events screen to its repositories: the screen calls these methods, and the presenter
 * answers by calling back into EventsView. Profile and settings data arrive through Rx
 * subscriptions or helper calls that register in the inherited disposables, so they all share that
 * container's lifetime. Feature-flag checks go through the profile repository, and their result
 * decides whether search input is bound and which error action runs. The Factory builds a
 * presenter with default repositories and the shared tracker.
 */
package app.events2

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.R
import com.melletix.utils.whenFeatureEnabled
import com.melletix.utils.whenFeatureEnabledOrElse
import app.events.logic.EventRepository
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import app.repository.SettingsRepository
import app.settings.SettingsFetcher

class EventsPresenter(
    override var ui: EventsView,
    private val eventsDataStore: EventRepository,
    private var profileDataStore: ProfileRepository,
    private val tracker: AnalyticsTracker,
    private var settingsDataStore: SettingsRepository
) : Presenter<EventsPresenter.EventsView>(ui) {

    companion object Factory {

        /**
         * Wires the given view to newly created repositories and the tracker instance returned by
         * getInstance.
         */
        fun create(ui: EventsView): EventsPresenter {
            return EventsPresenter(
                ui, EventRepository.create(),
                ProfileRepository.create(),
                AnalyticsTracker.getInstance(), SettingsRepository.create()
            )
        }
    }


    interface EventsView : GenericErrorListener {

        fun openScreen(screenName:String)
        fun showEvents()
        fun openCreateEvent()
        fun applySearch(query: String)
        fun refreshList()
        fun showProfilePicture(url : String?)
        fun retryLoad()
    }

    fun onTabSelected(position: Int) {
        // open Attending / Hosting screen respectively
        when (position) {
            0 -> ui.openScreen("events_attending_screen")
            1 -> ui.openScreen("events_hosting_screen")
        }
    }

    fun showClosureNoticeBanner() {
        // bindSearchInput runs only when this flag is enabled, and its subscription is tied to
        // disposables.
        profileDataStore.whenFeatureEnabled(disposables, { bindSearchInput() }, "events_closure_notice_banner_android")
    }

    fun refreshScreen() {
        ui.showEvents()
        ui.refreshList()
    }

    fun refreshEvents() {
        eventsDataStore.clearSubscriptions()
    }

    fun tabTitleRes(position: Int): Int {
        // Any position other than 0, such as 1 or 5, gets the hosting title.
        return if (position == 0) R.string.events_attending_tab_title else R.string.events_hosting_tab_title
    }

    fun loadEvents() {
        // Each notification from the repository re-renders the events through showEvents.
        eventsDataStore.subscribeEventNotifications {
            ui.showEvents()
        }
    }

    fun showErrorDialog() {
        // The flag decides between retrying the load and opening event creation.
        profileDataStore.whenFeatureEnabledOrElse(
            disposables,
            { ui.retryLoad() },
            { createNewEvent() },
            "events_closure_error_dialogue_android"
        )
    }

    fun observeProfilePicture() {
        // The fetch runs off the main thread and delivers on main, and failures go to the view's
        // generic error handler.
        profileDataStore.getProfile().subscribeNewThreadObserveMain().subscribe(
            { profile -> ui.showProfilePicture(profile.pictureURL) },
            ui::manageGenericError
        ).addTo(disposables)
    }

    private fun createNewEvent() {
        tracker.trackEventAttributes("create_new_event")
        ui.openCreateEvent()
    }

    private fun bindSearchInput() {
        // The loaded value is passed to applySearch, and the failure callback is empty, so an
        // error has no effect on the view.
        SettingsFetcher.loadFaqLink({ ui.applySearch(it) }, { }, settingsDataStore, disposables)
    }
}
