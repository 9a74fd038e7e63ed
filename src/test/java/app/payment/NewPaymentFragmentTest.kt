/*
 * Drives the ticket-purchase confirmation screen under Robolectric against a stub backend. A host
 * account creates a priced event, then a second account logs in and opens the join-event
 * confirmation for an order of ticket types. The PIN is entered through the shared driver. Each
 * test waits for the guest's balance, read as u2, to move off its starting 5000, then checks both
 * balances and the guest's ticket count through the event repository. Login order matters: calls
 * made after the second login act as the guest.
 */
package app.payment

import android.widget.TextView
import app.events.logic.EventRepository
import app.invite.item.EventTransactionV2
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.typePin
import app.payment.TxConfirmationDriver.until
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewPaymentFragmentTest {

    /** Buying two 5.00 tickets with the PIN pays the host and gives the guest two tickets. */
    @Test
    fun buyingTicketsPaysTheHost() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        // The price is in cents, so 500 is 5.00 and the 1000 passed to the intent pays for two
        // tickets.
        val event = EventsTestKit.hostEvent("Jazz night", price = 500)
        StubBackend.login("+34600000002")
        val order = EventTransactionV2(event.id, event.name, mapOf(event.ticketTypes[0] to 2))
        val activity = open(TxConfirmationActivity.createJoinEventV2Intent(RuntimeEnvironment.getApplication(), 1000L, "EUR", order))
        confirm(activity, "5678")
        until { server.balance("u2") != 5000L }
        // 4000 is the starting 5000 less the two 500 tickets, which is the 1000 the host receives.
        assertEquals(4000L, server.balance("u2"))
        assertEquals(11000L, server.balance("u1"))
        assertEquals(2, EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.size)
    }

    /** The summary of an order of two ticket types shows the event, a line a type and the amount, with no error; a
     *  wrong PIN buys nothing, the right one buys the three tickets. */
    @Test
    fun summaryShowsTheOrderAndOnlyTheRightPinBuysIt() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Rock night", price = 700, types = 2)
        StubBackend.login("+34600000002")
        // A linked map keeps the two types in insertion order, and the summary line asserted below
        // depends on that order.
        val order = EventTransactionV2(event.id, event.name, linkedMapOf(event.ticketTypes[0] to 1, event.ticketTypes[1] to 2))
        val activity = open(TxConfirmationActivity.createJoinEventV2Intent(RuntimeEnvironment.getApplication(), 3500L, "EUR", order))
        val tickets = activity.findViewById<TextView>(R.id.ticket_prices)
        until { tickets.text.isNotEmpty() }
        assertEquals("Rock night", activity.findViewById<TextView>(R.id.description).text.toString())
        assertEquals("General: €7.00 (x1); General 2: €14.00 (x2);", tickets.text.toString())
        assertEquals("€35.00", activity.findViewById<TextView>(R.id.amount).text.toString())
        confirm(activity, "9999")
        // The condition never holds, so this only waits out the driver's time, letting any answer
        // to the wrong PIN land before the unchanged 5000 is checked.
        until { false }
        assertEquals(5000L, server.balance("u2"))
        // The right PIN is typed on the same screen. The guest's 1500 is then 5000 less the 3500
        // of the intent.
        typePin(activity, "5678")
        until { server.balance("u2") != 5000L }
        assertEquals(1500L, server.balance("u2"))
        assertEquals(3, EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.size)
    }
}
