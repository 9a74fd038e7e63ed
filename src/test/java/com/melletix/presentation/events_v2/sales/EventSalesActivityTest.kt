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

    /** events-18: after two of ten tickets are sold, the host's sales screen shows the sold and available counts. */
    @Test
    fun salesTotalShowsSoldAndAvailableCounts() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 400, max = 10)
        StubBackend.login("+34600000002")
        val buy = EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 800L, asset = "EUR"), event.id!!,
            listOf(TicketPurchase(event.ticketTypes[0].id, 2)))
        EventRepository.create().buyTickets(buy, "5678", null).blockingGet()
        StubBackend.login("+34600000001")

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventSalesActivity::class.java, EventSalesActivity.createIntent(app, event)).setup().visible().get()
        val total = app.getString(R.string.events_details_sales_total_tickets, 2, 10)
        EventsTestKit.await { total in EventsTestKit.texts(activity) }
        assertTrue(EventsTestKit.texts(activity).toString(), total in EventsTestKit.texts(activity) && Regex("\\b2\\b.*\\b10\\b").containsMatchIn(total))
    }

    /** events-18: on a 360x640 screen the sales of an event with three ticket types show the "total validated" row whole, and a tap on it opens the guest list. */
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
        EventsTestKit.await { opened = shadowOf(app).nextStartedActivity; opened != null }
        assertEquals(SolteTecV2Activity::class.java.name, opened?.component?.className)
    }
}
