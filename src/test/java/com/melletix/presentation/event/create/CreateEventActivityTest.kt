package com.melletix.presentation.event.create

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.event.detail.EventDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateEventActivityTest {

    /** events-6: the host names a new event, picks its date and time and saves; the event is created on the server and its detail opens. */
    @Test
    fun savingTheFormCreatesTheEventAndOpensIt() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CreateEventActivity::class.java, CreateEventActivity.createIntent(app, null)).setup().get()

        activity.findViewById<EditText>(R.id.title).setText("Book club")
        activity.findViewById<android.view.View>(R.id.date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.findViewById<android.view.View>(R.id.time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val save = activity.findViewById<android.view.View>(R.id.save)
        EventsTestKit.await { save.isEnabled }
        assertTrue(save.isEnabled)
        save.performClick()

        var opened: String? = null
        EventsTestKit.await {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { opened = opened ?: it.component?.className?.takeIf { n -> n == EventDetailActivity::class.java.name } }
            opened != null
        }
        assertEquals(EventDetailActivity::class.java.name, opened)
        val hosting = EventRepository.create().fetchHostingActive(null, 20).blockingGet().events.orEmpty()
        assertEquals(listOf("Book club"), hosting.map { it.name })
    }
}
