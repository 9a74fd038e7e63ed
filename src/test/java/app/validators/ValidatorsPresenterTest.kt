/*
 * Tests two validator presenters against the stub backend. Each uses a RecordingView whose await
 * takes a call name and returns that call's arguments as a list. The host's event is created
 * first. One test then removes a validator added through EventRepository; the other assigns a
 * validator picked from the contacts list. Both read the server's validators back at the end.
 */
package app.validators

import adapter.delegate.ListItem
import app.base.RecordingView
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.bluerocket.delegate.ContactCellDelegate
import com.melletix.data.model.event.InviteValidators
import com.melletix.presentation.event.EventsTestKit
import presentation.eventcontacts.EventContactsPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidatorsPresenterTest {

    /** The host sees Ben among the event's validators and removes him; the server drops him and the empty state shows. */
    @Test
    fun hostRemovesAValidator() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Gala")
        EventRepository.create().addValidators(event.id!!, InviteValidators(listOf("+34600000002"))).blockingGet()

        // The recorder is built from the view interface, and the presenter receives its view.
        val v = RecordingView(ValidatorsPresenter.ValidatorsView::class.java)
        val presenter = ValidatorsPresenter.create(v.view)
        presenter.loadValidators(event.id!!)
        @Suppress("UNCHECKED_CAST") val items = v.await("showItems")[0] as List<ListItem>
        val ben = items.filterIsInstance<ContactCellDelegate.Model>().single()
        assertEquals("u2", ben.contactId)

        // onRemoveClick only asks the view to confirm with the tapped model. removeValidator does
        // the removal, and then the empty state shows because the only validator is gone.
        presenter.onRemoveClick(ben)
        assertEquals(listOf<Any?>(ben), v.await("showRemoveDialog"))
        presenter.removeValidator(ben)
        v.await("showEmptyState")
        assertTrue(EventRepository.create().getValidators(event.id!!).blockingGet().validators.isEmpty())
    }

    /** The host picks Ben among the contacts as a validator; the server assigns him. */
    @Test
    fun hostAssignsAValidatorPickedFromContacts() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Gala")
        val v = RecordingView(EventContactsPresenter.EventContactsView::class.java)
        // eventId is set on the presenter before contacts load and the invite is sent.
        val presenter = EventContactsPresenter.create(v.view).also { it.eventId = event.id!! }
        presenter.initContacts()
        @Suppress("UNCHECKED_CAST") val items = v.await("showItems")[0] as List<ListItem>
        presenter.onContactClicked(items.filterIsInstance<ContactCellDelegate.Model>().single { it.contactId == "u2" })
        presenter.inviteValidators()
        // Runs up to 200 rounds of idling the main looper with a 25 ms sleep, stopping once the
        // server lists any validator.
        for (i in 0 until 200) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); if (EventRepository.create().getValidators(event.id!!).blockingGet().validators.isNotEmpty()) break; Thread.sleep(25) }
        assertEquals(listOf("u2"), EventRepository.create().getValidators(event.id!!).blockingGet().validators.map { it.id })
    }
}
