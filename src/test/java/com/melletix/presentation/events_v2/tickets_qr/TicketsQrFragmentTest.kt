package com.melletix.presentation.events_v2.tickets_qr

import android.content.Intent
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.event.detail.EventDetailActivity
import com.melletix.bluerocket.view.title.Title
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TicketsQrFragmentTest {

    /** A guest's tickets screen shows "See event" under the tickets; tapping it opens the event. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun seeEventOpensTheEvent() {
        val app = RuntimeEnvironment.getApplication()
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Rave", price = 0)
        StubBackend.login("+34600000002")
        EventsTestKit.buyTicket(event, "5678")

        val activity = Robolectric.buildActivity(TicketsQrActivity::class.java, TicketsQrActivity.createIntent(app, event.id!!)).setup().visible().get()
        EventsTestKit.await { EventsTestKit.showsOnScreen(activity.window.decorView, "Madrid") }
        val seeEvent = activity.findViewById<Title>(R.id.ticket_details_title).getActionTextView()
        assertSeenOnScreen(seeEvent)
        seeEvent.performClick()

        var opened: Intent? = null
        EventsTestKit.await {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { opened = opened ?: it.takeIf { i -> i.component?.className == EventDetailActivity::class.java.name } }
            opened != null
        }
        assertEquals(event.id, opened?.getStringExtra("arg.event.id"))
    }
}
