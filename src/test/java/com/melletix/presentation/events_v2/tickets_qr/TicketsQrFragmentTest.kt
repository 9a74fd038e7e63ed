/*
 * Opens a guest's tickets QR screen after a host creates a free event and the guest buys a ticket.
 * One test taps the title's action text and scans the started activities for EventDetailActivity
 * carrying the event id. The other test repeats the flow twice with the users' roles swapped and
 * renders the window to a bitmap. It checks that the back arrow contrasts with its bar, then taps
 * the arrow and expects the activity to finish.
 */
package com.melletix.presentation.events_v2.tickets_qr

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.event.detail.EventDetailActivity
import com.melletix.bluerocket.view.title.Title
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
            // generateSequence drains every recorded start request until null and keeps the first
            // one aimed at EventDetailActivity, so other activities started in between are
            // ignored.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { opened = opened ?: it.takeIf { i -> i.component?.className == EventDetailActivity::class.java.name } }
            opened != null
        }
        assertEquals(event.id, opened?.getStringExtra("arg.event.id"))
    }

    /** A guest's tickets screen draws the bar's back arrow apart from the bar behind it; a tap on it closes the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theBackArrowShowsOnItsBarAndClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        StubBackend.start()
        // Each entry pairs (host phone, event name) with (guest phone, buyTicket string). The
        // second round swaps the two users, so each plays both host and guest.
        for ((host, guest) in listOf(("+34600000001" to "Rave") to ("+34600000002" to "5678"), ("+34600000002" to "Gala") to ("+34600000001" to "1234"))) {
            StubBackend.login(host.first)
            val event = EventsTestKit.hostEvent(host.second, price = 0)
            StubBackend.login(guest.first)
            EventsTestKit.buyTicket(event, guest.second)

            val activity = Robolectric.buildActivity(TicketsQrActivity::class.java, TicketsQrActivity.createIntent(app, event.id!!)).setup().visible().get()
            EventsTestKit.await { EventsTestKit.showsOnScreen(activity.window.decorView, host.second) }
            val back = activity.findViewById<View>(R.id.navBarBackButton)
            val bar = activity.findViewById<View>(R.id.navbar)
            assertSeenOnScreen(back)
            val root = activity.window.decorView
            // Draws the decor view into an ARGB_8888 bitmap of the same size; NATIVE graphics mode
            // makes that drawing produce real pixels.
            val drawn = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            fun at(v: View) = IntArray(2).also { v.getLocationInWindow(it) }
            // The bar's color is sampled 4 px inside its right edge at mid height, in window
            // coordinates, a spot taken to be plain background.
            val barColor = at(bar).let { drawn.getPixel(it[0] + bar.width - 4, it[1] + bar.height / 2) }
            // Collects every pixel inside the back button's bounds; the (x, y) destructuring reads
            // the two window coordinates out of the IntArray.
            val arrow = at(back).let { (x, y) -> (x until x + back.width).flatMap { i -> (y until y + back.height).map { j -> drawn.getPixel(i, j) } } }
            assertTrue("the back arrow is drawn in %s on its bar's #%08x".format(arrow.toSet().take(4).map { "#%08x".format(it) }, barColor),
                arrow.any { Math.abs(Color.luminance(it) - Color.luminance(barColor)) > 0.5f })

            back.performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
