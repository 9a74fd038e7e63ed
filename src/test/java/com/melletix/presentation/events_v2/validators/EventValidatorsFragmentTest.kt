package com.melletix.presentation.events_v2.validators

import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.event.InviteValidators
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventValidatorsFragmentTest {

    /** events-19: the host opens the validators screen of the event and sees Ben, the validator assigned to it. */
    @Test
    fun validatorsScreenListsTheAssignedValidator() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Gala")
        EventRepository.create().addValidators(event.id!!, InviteValidators(listOf("+34600000002"))).blockingGet()

        val activity = Robolectric.buildActivity(EventValidatorsActivity::class.java,
            EventValidatorsActivity.createIntent(RuntimeEnvironment.getApplication(), event.id!!)).setup().visible().get()
        val ben = { EventsTestKit.texts(activity).any { it.contains("Ben") } }
        EventsTestKit.await(done = ben)
        assertTrue(EventsTestKit.texts(activity).toString(), ben())
    }
}
