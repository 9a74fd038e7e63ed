/*
 * Tests the host's sales screen in three cases, each starting the stub backend and logging in as
 * the host before creating the event. First, a guest buys two of ten tickets priced 400, and the
 * sold and total counts are checked. Second, on a fixed 360x640 screen with native graphics, the
 * total-validated row must be fully visible and must open SolteTecV2Activity. Third, in every
 * ticket card the name row must sit above the earned and fee rows.
 */
package com.melletix.presentation.events_v2.sales

import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.events_v2.guests.SolteTecV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class EventSalesActivityTest {

    /** After two of ten tickets are sold, the host's sales screen shows the sold and available counts. */
    @Test
    fun salesTotalShowsSoldAndAvailableCounts() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 400, max = 10)
        StubBackend.login("+34600000002")
        // The amount 800 is the price of 400 times the 2 tickets bought, which leaves the event
        // with 2 sold out of its max of 10.
        val buy = EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 800L, asset = "EUR"), event.id!!,
            listOf(TicketPurchase(event.ticketTypes[0].id, 2)))
        EventRepository.create().buyTickets(buy, "5678", null).blockingGet()
        StubBackend.login("+34600000001")

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventSalesActivity::class.java, EventSalesActivity.createIntent(app, event)).setup().visible().get()
        // The expected line is built from the app's own format string with 2 and 10, so the check
        // follows the resource's wording. The regex then confirms that both numbers survive
        // formatting, in that order.
        val total = app.getString(R.string.events_details_sales_total_tickets, 2, 10)
        EventsTestKit.await { total in EventsTestKit.texts(activity) }
        assertTrue(EventsTestKit.texts(activity).toString(), total in EventsTestKit.texts(activity) && Regex("\\b2\\b.*\\b10\\b").containsMatchIn(total))
    }

    /** On a 360x640 screen the sales of an event with three ticket types show the "total validated" row whole, and a tap on it opens the guest list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun totalValidatedRowShowsAndOpensTheGuests() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", types = 3)
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventSalesActivity::class.java, EventSalesActivity.createIntent(app, event)).setup().visible().get()
        val label = app.getString(R.string.events_details_sales_tickets_total_validated)
        EventsTestKit.await { EventsTestKit.texts(activity).any { it.startsWith(label) } }
        val row = activity.findViewById<android.view.View>(R.id.total_validated_row)
        assertSeenOnScreen(row, EventsTestKit.shownText(row, label)!!)
        row.performClick()
        var opened: android.content.Intent? = null
        // nextStartedActivity is read inside the wait, so polling continues until the click's
        // start request has been recorded.
        EventsTestKit.await { opened = shadowOf(app).nextStartedActivity; opened != null }
        assertEquals(SolteTecV2Activity::class.java.name, opened?.component?.className)
    }

    /** In the sales of an event with three ticket types, each ticket's card starts with the ticket's name, above what it earned and its fee. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun ticketCardsStartWithTheirName() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", types = 3)
        val activity = Robolectric.buildActivity(EventSalesActivity::class.java, EventSalesActivity.createIntent(RuntimeEnvironment.getApplication(), event)).setup().visible().get()
        // A card is any view that is the direct parent of a row_name view. Otherwise its children
        // are searched recursively, and a view that is not a ViewGroup yields nothing.
        fun cards(v: android.view.View): List<android.view.View> = if (v.findViewById<android.view.View>(R.id.row_name)?.parent == v) listOf(v)
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { cards(g.getChildAt(it)) } }.orEmpty()
        // At least two cards are required, so the layout check compares more than one ticket type.
        EventsTestKit.await { cards(activity.window.decorView).size >= 2 }
        val cards = cards(activity.window.decorView)
        assertTrue("${cards.size} ticket cards", cards.size >= 2)
        cards.forEach { card ->
            val tops = listOf(R.id.row_name, R.id.row_earned, R.id.row_fee).map { card.findViewById<android.view.View>(it).top }
            // The tops are positions within the card, so a smaller top means higher up. The name
            // must be above both other rows, with no required order between earned and fee.
            assertTrue(tops.toString(), tops[0] < tops[1] && tops[0] < tops[2])
        }
    }
}
