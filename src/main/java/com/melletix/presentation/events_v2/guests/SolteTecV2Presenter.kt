/*
 * Shows an event's joined and invited guest lists and runs the remind and send-guest-list actions
 * for it. `initialize` stores the event, both lists and the `fromInvite` flag; until it has been
 * given a non-null event, any method that reads `event` throws. The two menu-state methods turn
 * organizer status and the presenter's state into HIDDEN, ENABLED or DISABLED. Repository calls
 * run on a background thread and report to the view on the main thread. Each subscription is added
 * to `disposables`.
 */
package com.melletix.presentation.events_v2.guests

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.bootstrap.NullChecks
import app.events.logic.EventRepository
import app.extensions.subscribeNewThreadObserveMain
import app.profile.ProfileRepository
import app.rx.addTo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class SolteTecV2Presenter(
    ui: GuestsView,
    private val profileDataStore: ProfileRepository,
    private val eventDataStoreV2: EventRepository,
    private val analyticsTracker: AnalyticsTracker
): Presenter<SolteTecV2Presenter.GuestsView>(ui) {

    /**
     * Being lateinit, this has no value until `initialize` receives a non-null event, and reading
     * it earlier throws.
     */
    lateinit var event: Event
    private var fromInvite = false
    private var joinedGuests = arrayListOf<EventContact>()
    private var invitedGuests = arrayListOf<EventContact>()

    interface GuestsView: Presenter.ViewHost, GenericErrorListener {
        fun showRemindUnavailable()
        fun showRemindSent()
        fun showSendGuestListSuccess()
        fun showGuestLists(event: Event, joined: ArrayList<EventContact>, invited: ArrayList<EventContact>, fromInvite: Boolean)
        fun showProfileEmail(email: String?)
        fun showRemindDialog()
    }

    companion object {

        fun create(ui: GuestsView) = SolteTecV2Presenter(
            ui = ui,
            profileDataStore = ProfileRepository.create(),
            eventDataStoreV2 = EventRepository.create(),
            analyticsTracker = AnalyticsTracker.getInstance()
        )

        /**
         * Shared by both menu-state methods, where HIDDEN always wins for the organizer.
         */
        enum class MenuState {
            HIDDEN, ENABLED, DISABLED
        }
    }

    /**
     * The organizer check comes first, so an organizer gets HIDDEN even when `canRemindInvited` is
     * true.
     */
    fun getRemindMenuState(): MenuState {
        return if (event.isUserOrganizer()) MenuState.HIDDEN
        else if (event.canRemindInvited) MenuState.ENABLED
        else MenuState.DISABLED
    }

    /**
     * Null arguments leave the current values in place, so a later call with null lists keeps the
     * earlier lists, while `fromInvite` is overwritten every time.
     */
    fun initialize(event: Event?, joined: ArrayList<EventContact>?, invited: ArrayList<EventContact>?, fromInvite: Boolean) {
        if (event != null) this.event = event
        if (joined != null) this.joinedGuests = joined
        if (invited != null) this.invitedGuests = invited
        this.fromInvite = fromInvite
    }

    /**
     * Event states are computed from the current clock, so this can give different answers on
     * different calls.
     */
    fun isUserHosting() = event.getAllEventStates(System.currentTimeMillis()).contains(EventState.HOSTING)

    private fun hasJoinedGuests() = joinedGuests.isNotEmpty()

    /**
     * For example, a non-organizer whose joined list is empty gets DISABLED.
     */
    fun getGuestMenuState(): MenuState {
        return if (event.isUserOrganizer()) MenuState.HIDDEN
        else if (hasJoinedGuests()) MenuState.ENABLED
        else MenuState.DISABLED
    }

    /**
     * Failures are reported as `showProfileEmail(null)`, so the view gets exactly one callback
     * whether the load succeeds or fails.
     */
    fun loadProfileEmail() {
        profileDataStore.profile()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { profile -> ui.showProfileEmail(profile.email) },
                { ui.showProfileEmail(null) }
            ).addTo(disposables)
    }

    fun hasInvitedGuests() = invitedGuests.isNotEmpty()

    /**
     * With a null event id, nothing is sent and the view gets no callback at all.
     */
    fun requestSendGuestList(message: String) {
        event.id?.let { eventId ->
            eventDataStoreV2.removeGuestByEmail(eventId, message)
                .subscribeNewThreadObserveMain()
                .subscribe(
                    {
                        ui.showSendGuestListSuccess()
                        // This is tracked only on success, after the view has been told.
                        analyticsTracker.trackEvent("Event: Guestlist - Send guestlist - Completed", sendImmediately = true)
                    },
                    { error -> ui.manageGenericError(error) }
                ).addTo(disposables)
        }
    }

    fun remindInvited() {
        event.id?.let { id ->
            eventDataStoreV2.cancelRegistration(id).subscribeNewThreadObserveMain()
                .subscribe(
                    {
                        // Clearing the flag makes the next `onRemindTapped` show the unavailable
                        // message, and makes `getRemindMenuState` return DISABLED for a
                        // non-organizer.
                        event.canRemindInvited = false
                        ui.showRemindSent()
                        analyticsTracker.trackEvent("Event: Guestlist - Remind - Completed", sendImmediately = true)
                    },
                    { error ->
                        ui.manageGenericError(error)
                    }
                ).addTo(disposables)
        }
    }

    fun loadGuestLists() {
        NullChecks.invokeIfNotNull(event, joinedGuests, invitedGuests) { event, joined, invited ->
            ui.showGuestLists(event, joined, invited, fromInvite)
        }
    }

    /**
     * This reads the same flag that a successful `remindInvited` clears.
     */
    fun onRemindTapped() {
        if (event.canRemindInvited) ui.showRemindDialog()
        else ui.showRemindUnavailable()
    }
}
