package com.melletix.presentation.event

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.events.logic.EventRepository
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventType
import com.melletix.data.model.event.TicketType
import org.robolectric.shadows.ShadowLooper

/** Test helper for the events tests: waits for the app's background calls, reads the texts on screen, and hosts an event on the stand-in server. */
object EventsTestKit {

    fun await(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Hosts a v2 event (as the logged-in user) with one ticket type, through the app's repository. */
    fun hostEvent(name: String, price: Long = 500, max: Int = 10, daysAhead: Int = 7): Event {
        val now = System.currentTimeMillis() / 1000
        val request = EventRequest(
            type = EventType.BASIC, name = name, description = "$name description",
            eventTimestamp = now + daysAhead * 86400L, ticketsDeadlineTimestamp = 0, location = "Madrid",
            ticketTypes = mutableListOf(TicketType(name = "General", description = "Entry", priceAmount = price, priceAsset = "EUR", maxTicketsAvailable = max))
        )
        return EventRepository.create().createEvent(request).blockingGet()
    }
}
