/*
 * Checks that the events list screen shows, by name, two events the logged-in host created on the
 * stub server. Both events exist before the activity starts, so its first load can already list
 * them.
 */
package com.melletix.presentation.event.list

import app.network.adapter.StubBackend
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsActivityTest {

    /** The old events list shows the events I host, by name, from the server. */
    @Test
    fun listsMyHostedEvents() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        EventsTestKit.hostEvent("Book club")
        EventsTestKit.hostEvent("Summer picnic")
        val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().visible().get()
        // A lambda, so each poll rereads the screen. Both names must appear in some shown text.
        val shown = { EventsTestKit.texts(activity).let { t -> t.any { it.contains("Book club") } && t.any { it.contains("Summer picnic") } } }
        EventsTestKit.await(done = shown)
        assertTrue(EventsTestKit.texts(activity).toString(), shown())
    }
}
