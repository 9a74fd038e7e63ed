/*
 * Exercises the ticket picker opened from the join-event payment confirmation, for a stub-server
 * event priced 500 with a maximum of 3. Each test opens TxConfirmationActivity through
 * TxConfirmationDriver and waits for the confirmation's ticket count. It then opens the picker
 * from its change control and looks the picker up by fragment tag. Clicks on less, more and ok
 * move the quantity and hand it back. The confirmation's count text is polled with until rather
 * than read once.
 */
package app.tickets2

import android.view.View
import android.widget.TextView
import app.events.logic.EventRepository
import app.invite.item.EventTransaction
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver
import app.payment.TxConfirmationDriver.until
import com.melletix.R
import com.melletix.assertShowsWords
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TicketsPickerFragmentTest {

    /** On the join confirmation Ben opens the ticket picker from its Change; it stays within 1 and the 3 tickets left; he picks 2 and pays for 2. */
    @Test
    fun guestPicksTwoTicketsAndPaysForTwo() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 500, max = 3)
        StubBackend.login("+34600000002")
        // The confirmation is expected to start at 1 ticket, and the picker is expected to stop at
        // 3, the event's maximum.
        val activity = TxConfirmationDriver.open(TxConfirmationActivity.createIntent(RuntimeEnvironment.getApplication(), "JOIN_EVENT", 500L, "EUR",
            null, null, null, null, eventTransaction = EventTransaction(event.id, event.name, 1, 3, false)))
        // The text is read afresh on each call, so every until poll sees the latest value; only
        // its leading number and space are compared.
        val count = { activity.findViewById<TextView>(R.id.num_tickets).text.toString() }
        assertTrue(until { count().startsWith("1 ") })

        assertShowsWords(activity.findViewById(R.id.change_tickets))
        activity.findViewById<View>(R.id.change_tickets).performClick()
        val picker = { activity.supportFragmentManager.findFragmentByTag("TicketsPickerFragment") as? TicketsPickerFragment }
        assertTrue(until { picker()?.view != null })
        val view = picker()!!.requireView()
        val quantity = view.findViewById<TextView>(R.id.quantity)
        // Less at 1 leaves 1, the lower bound.
        view.findViewById<View>(R.id.less).performClick()
        assertEquals("1", quantity.text.toString())
        // Three presses from 1 reach the cap after two, so the third changes nothing and more ends
        // up disabled.
        repeat(3) { view.findViewById<View>(R.id.more).performClick() }
        assertEquals("3", quantity.text.toString())
        assertFalse(view.findViewById<View>(R.id.more).isEnabled)
        // One less from 3 leaves 2, which ok hands back to the confirmation.
        view.findViewById<View>(R.id.less).performClick()
        view.findViewById<View>(R.id.ok).performClick()

        assertTrue(until { count().startsWith("2 ") })
        TxConfirmationDriver.confirm(activity, "5678")
        // Waits for the payment to land. Two tickets at 500 take u2 from 5000 to 4000, and the
        // server must then hold 2 tickets for this buyer.
        until { server.balance("u2") != 5000L }
        assertEquals(4000L, server.balance("u2"))
        assertEquals(2, EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.size)
    }

    /** In the ticket picker Ben clears the count and taps plus, which gives 1; he then types 9 of the 3 tickets left and
     *  confirms, and the confirmation asks for 3. */
    @Test
    fun aClearedOrTooLargeCountStaysWithinTheTicketsLeft() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 500, max = 3)
        StubBackend.login("+34600000002")
        val activity = TxConfirmationDriver.open(TxConfirmationActivity.createIntent(RuntimeEnvironment.getApplication(), "JOIN_EVENT", 500L, "EUR",
            null, null, null, null, eventTransaction = EventTransaction(event.id, event.name, 1, 3, false)))
        val count = { activity.findViewById<TextView>(R.id.num_tickets).text.toString() }
        assertTrue(until { count().startsWith("1 ") })
        activity.findViewById<View>(R.id.change_tickets).performClick()
        val picker = { activity.supportFragmentManager.findFragmentByTag("TicketsPickerFragment") as? TicketsPickerFragment }
        assertTrue(until { picker()?.view != null })
        val view = picker()!!.requireView()
        val quantity = view.findViewById<TextView>(R.id.quantity)

        // An emptied field followed by more must give 1, not fail.
        quantity.text = ""
        view.findViewById<View>(R.id.more).performClick()
        assertEquals("1", quantity.text.toString())
        // A typed 9 is above the 3 left, so after ok the confirmation is expected to show 3.
        quantity.text = "9"
        view.findViewById<View>(R.id.ok).performClick()

        // The current count text is the failure message, so a failure shows what the confirmation
        // settled on.
        assertTrue(count(), until { count().startsWith("3 ") })
    }
}
