/*
 * Checks the invite-past-attendees screen against the stub backend. One user hosts a past event,
 * and a second user buys a free ticket for it. The first user then hosts a new event and opens its
 * invite screen. The test waits for the past event's row and checks that the invite button starts
 * disabled. It clicks the row and waits for the button to enable with the plural label for one
 * attendee.
 */
package com.melletix.presentation.events_v2.invitepastattendees

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InvitePastAttendeesFragmentTest {

    /**
     * Walks the view tree depth first. A TextView matches when its text contains the given text,
     * and a ViewGroup matches when any descendant does. Any other view never matches.
     */
    private fun hasText(v: View, text: String): Boolean =
        (v is TextView && v.text.toString().contains(text)) || (v is ViewGroup && (0 until v.childCount).any { hasText(v.getChildAt(it), text) })

    /** The screen lists the host's past event; the invite button stays off until it is picked, then counts its one attendee. */
    @Test
    fun pickingAPastEventEnablesTheInvite() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The negative daysAhead is what makes this the host's past event. The second login then
        // buys one ticket as a guest, which gives it exactly one attendee.
        val past = EventsTestKit.hostEvent("Spring fair", price = 0, daysAhead = -30)
        StubBackend.login("+34600000002")
        EventRepository.create().buyTickets(EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 0L, asset = "EUR"), past.id!!, listOf(TicketPurchase(past.ticketTypes[0].id, 1))), "5678", null).blockingGet()
        StubBackend.login("+34600000001")
        val next = EventsTestKit.hostEvent("Summer fair", price = 0)

        val activity = Robolectric.buildActivity(InvitePastAttendeesActivity::class.java,
            InvitePastAttendeesActivity.createIntent(RuntimeEnvironment.getApplication(), next.id!!)).setup().visible().get()
        val list = activity.findViewById<ViewGroup>(R.id.list)
        // This is a lambda, not a value, so each call rescans the list's current children; rows
        // only appear after loading.
        val cell = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { hasText(it, "Spring fair") } }
        EventsTestKit.await { cell() != null }
        val button = activity.findViewById<Button>(R.id.button)
        assertFalse(button.isEnabled)

        cell()!!.performClick()
        EventsTestKit.await { button.isEnabled }
        assertTrue(button.isEnabled)
        assertEquals(activity.resources.getQuantityString(R.plurals.events_invite_past_ateendees_confirm_cta, 1, 1), button.text.toString())
    }
}
