package com.melletix.presentation.event.detail

import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.data.model.event.EventVersion
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventDetailActivityTest {

    @Test
    fun showsEventFromServer() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val event = EventsTestKit.hostEvent("Rooftop party")
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntentWithVersion(app, event.id, EventVersion.V2)).setup().get()
        EventsTestKit.await { EventsTestKit.texts(activity).any { it.contains("Rooftop party") } }
        assertTrue(EventsTestKit.texts(activity).any { it.contains("Rooftop party") })
    }

    /** events-3: the detail's rows carry their captions (the location row says "Location"), not a colour. */
    @Test
    fun rowsShowTheirCaptions() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val event = EventsTestKit.hostEvent("Garden concert")
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntentWithVersion(app, event.id, EventVersion.V2)).setup().get()
        val caption = app.getString(R.string.events_detail_location_caption)
        EventsTestKit.await { EventsTestKit.texts(activity).contains(caption) }
        val texts = EventsTestKit.texts(activity)
        assertTrue(texts.toString(), caption in texts && texts.none { it.startsWith("#ff") })
    }
}
