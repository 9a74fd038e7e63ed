package com.melletix.presentation.events_v2.guests

import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import app.soltetec.SolteTecParams
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SolteTecV2ActivityTest {

    /** events-10: the host opens the guests of an event on the invited tab and sees the friend invited on the server. */
    @Test
    fun invitedTabListsTheInvitedFriend() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val created = EventsTestKit.hostEvent("Book club")
        val event = EventRepository.create().inviteGuests(created.id!!, listOf("+34600000002")).blockingGet()
        val intent = SolteTecV2Activity.createIntent(RuntimeEnvironment.getApplication(), SolteTecParams(event, emptyList(), emptyList(), true))
        val activity = Robolectric.buildActivity(SolteTecV2Activity::class.java, intent).setup().visible().get()
        val shown = { EventsTestKit.texts(activity).any { it.contains("Ben") } }
        EventsTestKit.await(done = shown)
        assertTrue(EventsTestKit.texts(activity).toString(), shown())
    }
}
