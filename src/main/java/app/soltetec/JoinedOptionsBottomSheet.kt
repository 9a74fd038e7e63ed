/*
 * Presents options for a contact who joined an event. initData checks and stores the event, ticket
 * id and contact, then fills the view, and later calls act on those stored values. checkAttendance
 * builds an AttendanceRequest that shows loading and loads the ticket contact from the repository.
 * It stores the result in eventContact and reports either that contact or the error to the view.
 * initData has to run before any other public method, because the lateinit fields are read without
 * checks.
 */
package app.soltetec

import app.base.Presenter
import app.bootstrap.NullChecks
import app.events.logic.EventRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import io.reactivex.functions.Consumer

class JoinedOptionsBottomSheet(override val ui: View, private val dataStore: EventRepository = EventRepository.create()) : Presenter<JoinedOptionsBottomSheet.View>(ui) {
    interface View : Presenter.ViewHost {
        fun showNotOrganizer()
        fun showEventDetails(event: Event, eventContact: EventContact)
        fun showContact(eventContact: EventContact)
        fun showContactInfo(name: String, thumbnail: String?, badge: String?)
        fun showCheckIn(eventContact: EventContact)
        fun showLoading()
        fun hideLoading()
        fun showError(error: Throwable)
        fun showCheckedIn()
    }

    /**
     * Set only by initData; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var event: Event
    lateinit var eventId: String
    lateinit var ticketId: String

    /**
     * Replaced by ContactCallback each time an attendance request succeeds, so requestCheckIn then
     * passes the reloaded contact.
     */
    lateinit var eventContact: EventContact

    private fun updateContactView(event: Event, eventContact: EventContact, contact: Contact) {
        // The two status checks are independent, so a non-organizer viewing a checked-in contact
        // gets both calls; contact info and event details are shown in every case.
        if (!event.isUserOrganizer()) {
            ui.showNotOrganizer()
        }
        if (eventContact.isCheckedIn) {
            ui.showCheckedIn()
        }

        ui.showContactInfo(contact.name, contact.thumbnailUrl, contact.badge)
        ui.showEventDetails(event, eventContact)
    }

    fun requestCheckIn() {
        ui.showCheckIn(eventContact)
    }

    fun checkAttendance(attending: Boolean) {
        // The lateinit ids are read here, so calling this before initData throws;
        // AttendanceRequest is the action that takes the two ids.
        NullChecks.ifAllNotNull(eventId, ticketId, AttendanceRequest(attending))
    }

    fun initData(event: Event?, ticketId: String?, eventContact: EventContact?) {
        val contact: Contact? = eventContact?.contact
        val eventId = event?.id

        // Every value, including the contact nested in eventContact, must be non-null; otherwise
        // nothing is stored and the exception below is thrown.
        if (event != null && eventId != null && ticketId != null && eventContact != null && contact != null) {
            this.event = event
            this.eventId = eventId
            this.ticketId = ticketId
            this.eventContact = eventContact

            updateContactView(event, eventContact, contact)
        } else {
            throw IllegalStateException("Missing necessary data to init JoinedOptionsV2BottomSheetFragment")
        }
    }

    private inner class AttendanceRequest(private val attending: Boolean) : (String, String) -> Boolean {
        override fun invoke(eventId: String, ticketId: String): Boolean {
            ui.showLoading()

            // For example, attending = true loads through fetchTicketContact and false through
            // getTicketContact, both with the same two ids.
            val single = if (attending) {
                dataStore.fetchTicketContact(eventId, ticketId)
            } else {
                dataStore.getTicketContact(eventId, ticketId)
            }
            // Remember the returned contact before the view is notified
            val singleObservable = single
                    .doOnSuccess(Consumer(ContactCallback()))
                    .subscribeNewThreadObserveMain()

            return singleObservable.doOnErrorOrSuccessAction(ProgressCallback())
                    .subscribe(
                            Consumer(ContactSelectedCallback()),
                            Consumer(ErrorCallback())
                    ).addTo(disposables) == true
        }

        /**
         * Only hides the loading indicator shown at the start of invoke.
         */
        private inner class ProgressCallback : () -> Unit {
            override fun invoke() {
                hideProgress()
            }

            private fun hideProgress() {
                ui.hideLoading()
            }
        }

        private inner class ContactCallback : (EventContact) -> Unit {
            override fun invoke(eventContact: EventContact) {
                this@JoinedOptionsBottomSheet.eventContact = eventContact
            }
        }

        private inner class ContactSelectedCallback : (EventContact) -> Unit {
            override fun invoke(eventContact: EventContact) {
                notifyContactSelected(eventContact)
            }

            private fun notifyContactSelected(eventContact: EventContact) {
                ui.showContact(eventContact)
                // Pairs the event stored by initData with the newly loaded contact.
                ui.showEventDetails(event, eventContact)
            }
        }

        private inner class ErrorCallback : (Throwable) -> Unit {
            /**
             * Failures from the request reach the view here; this callback does not hide loading
             * itself.
             */
            override fun invoke(e: Throwable) {
                reportError(e)
            }

            private fun reportError(e: Throwable) {
                ui.showError(e)
            }
        }
    }
}
