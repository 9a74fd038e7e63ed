/*
 * One stub user hosts two free events, then a second user buys one ticket for each. The test then
 * opens the my-tickets activity and waits until both event names appear among the screen's texts.
 */
package com.melletix.presentation.events_v2.mytickets

import android.app.Activity
import android.content.Intent
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyTicketsFragmentTest {

    /**
     * Buys one ticket of the event's first ticket type at zero amount, acting as whichever user is
     * logged in. It blocks until the repository call completes.
     */
    private fun buyOne(event: Event) = EventRepository.create().buyTickets(
        EventTransactionRequestV2(TransactionRequest(to = "+34600000002", amount = 0L, asset = "EUR"), event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 1))), "1234", null
    ).blockingGet()

    /** The my tickets screen lists the two events Ana holds tickets for. */
    @Test
    fun myTicketsScreenListsBothEvents() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val soon = EventsTestKit.hostEvent("Jazz night", price = 0)
        val later = EventsTestKit.hostEvent("Rock gig", price = 0, daysAhead = 14)
        StubBackend.login("+34600000001")
        buyOne(soon)
        buyOne(later)

        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.melletix.presentation.events_v2.mytickets.MyTicketsActivity") as Class<Activity>
        val activity = Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type)).setup().visible().get()
        EventsTestKit.await { EventsTestKit.texts(activity).containsAll(listOf("Jazz night", "Rock gig")) }
        // The failure message passes the full text list, so a failed run shows what the screen
        // actually held.
        assertTrue(EventsTestKit.texts(activity).toString(), EventsTestKit.texts(activity).containsAll(listOf("Jazz night", "Rock gig")))
    }
}
