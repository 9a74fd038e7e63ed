/*
 * Drives the check-in screen for one guest of one event, relaying results to an AttendanceView.
 * bindEvent must run first: it stores the event id and guest, shows the guest's details, and
 * throws if the guest or its contact details are missing. openEvent and checkAttendance read those
 * stored values and do nothing visible until they are set. checkAttendance sends a ticket change
 * to the EventInteractor and replaces the stored guest with the one it returns, so later calls
 * work on fresh ticket counts.
 */
package app.events.guests

import app.base.Presenter
import app.bootstrap.ifAllNotNull as ifNotNull
import app.event.EventInteractor
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.data.model.event.EventContact
import io.reactivex.Maybe

class AttendancePresenter(
        override val ui: AttendanceView,
        private val dataStore: EventInteractor = EventInteractor.newInstance()
) : Presenter<AttendancePresenter.AttendanceView>(ui) {

    private var eventId: String? = null
    private var eventContact: EventContact? = null

    fun bindEvent(eventId: String, eventContact: EventContact?) {
        this.eventId = eventId
        this.eventContact = eventContact
        // The already-checked-in notice is shown before the guest info, and both come only when
        // the guest and its nested contact are non-null.
        val contactInfo = ifNotNull(eventContact, eventContact?.contact) { guestInfo, authDetails ->
            if (guestInfo.checkedIn) {
                ui.showAlreadyCheckedIn()
            }
            ui.showGuestInfo(
                    authDetails.name,
                    authDetails.thumbnailUrl,
                    authDetails.badge
            )
        }
        // A null result from ifNotNull is the only failure signal here, so a guest without contact
        // details fails fast instead of leaving a half-filled screen.
        if (contactInfo == null) {
            throw IllegalStateException("You need to have a correct EventContact")
        }
    }


    fun openEvent() {
        eventContact?.let { ui.showEventDetails(it) }
    }

    fun checkAttendance(isChecking: Boolean) {
        ifNotNull<String, EventContact, Unit>(eventId, eventContact) { eventId : String, contact : EventContact->
            this@AttendancePresenter.ui.showLoading()
            // Checking in fills the guest up to their ticket count: with 5 tickets and 2 checked
            // in, 3 are added. Otherwise the current checked-in count is sent back unchanged
            // through updateGuestTickets.
            val observeContact : Maybe<EventContact> =
                if (isChecking) {
                    // calculate the missing number of tickets to hit max tickets
                    val missingTickets = contact.numTickets - contact.checkedInTickets
                    dataStore.addGuestTickets(eventId, contact, missingTickets)
                } else {
                    dataStore.updateGuestTickets(eventId, contact, contact.checkedInTickets)
                }
            // The returned guest replaces the stored one, so a later toggle or openEvent uses the
            // updated counts.
            observeContact.doOnSuccess {
                eventContact = it
            }.subscribeNewThreadObserveMain().doOnErrorOrSuccessAction {
                ui.hideLoading()
            }.subscribe(
                    { contact : EventContact ->
                        ui.showCheckedIn(contact)
                    },
                    { throwable: Throwable ->
                        ui.showError(throwable)
                    }
            ).addTo(disposables)
        }
    }

    interface AttendanceView : Presenter.ViewHost {
        fun showLoading()
        fun showError(throwable: Throwable)
        fun showAlreadyCheckedIn()
        fun showGuestInfo(name: String, thumbnailUrl: String?, badgeUrl: String?)
        fun showCheckedIn(eventContact: EventContact)
        fun showEventDetails(eventContact: EventContact)
        fun hideLoading()
    }
}
