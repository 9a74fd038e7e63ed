package com.melletix.presentation.event

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.events.logic.EventRepository
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.EventType
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.event.TicketType
import com.melletix.data.model.transaction.TransactionRequest
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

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

    /** Lets a second pass with the screen drawn at each frame, as slides and smooth scrolls move only while frames are drawn. */
    fun drawFrames(activity: Activity) {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        repeat(60) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            activity.window.decorView.draw(canvas)
        }
    }

    /** Whether [v] is drawn whole on the screen: shown, not 0 px high or wide, and not cut by its parents or the screen's edges. */
    fun onScreen(v: View): Boolean {
        val seen = Rect()
        return v.isShown && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(seen) && seen.width() == v.width && seen.height() == v.height
    }

    /** Scrolls the scroll view that holds [v] until [v]'s top is at its top (as a swipe would bring it there); returns [v]. */
    fun reveal(v: View): View {
        var child: View = v
        var top = 0
        while (child.parent is View && child.parent !is androidx.core.widget.NestedScrollView && child.parent !is android.widget.ScrollView) {
            top += child.top
            child = child.parent as View
        }
        (child.parent as? ViewGroup)?.scrollTo(0, top + child.top)
        ShadowLooper.idleMainLooper()
        return v
    }

    /** The shown text view under [root] whose text starts with [text], if any. */
    fun shownText(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && root.text.startsWith(text) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownText(root.getChildAt(it), text) }
        else -> null
    }

    /** Whether a text view under [root] whose text starts with [text] is drawn whole on the screen. */
    fun showsOnScreen(root: View, text: String): Boolean = when {
        root is TextView -> root.text.startsWith(text) && onScreen(root)
        root is ViewGroup && root.isShown -> (0 until root.childCount).any { showsOnScreen(root.getChildAt(it), text) }
        else -> false
    }

    /** Buys one ticket of the event's first ticket type, as the logged-in user (whose PIN is [pin]). */
    fun buyTicket(event: Event, pin: String) {
        val type = event.ticketTypes[0]
        val purchase = EventTransactionRequestV2(TransactionRequest(to = event.host!!.phone, amount = type.priceAmount, asset = type.priceAsset), event.id!!, listOf(TicketPurchase(type.id, 1)))
        EventRepository.create().buyTickets(purchase, pin, null).blockingGet()
    }

    /** Hosts a v2 event (as the logged-in user) with [types] ticket types (the first at [price]), through the app's repository. */
    fun hostEvent(name: String, price: Long = 500, max: Int = 10, daysAhead: Int = 7, types: Int = 1): Event {
        val now = System.currentTimeMillis() / 1000
        val request = EventRequest(
            type = EventType.BASIC, name = name, description = "$name description",
            eventTimestamp = now + daysAhead * 86400L, ticketsDeadlineTimestamp = 0, location = "Madrid",
            ticketTypes = (1..types).map { TicketType(name = if (it == 1) "General" else "General $it", description = "Entry", priceAmount = price * it, priceAsset = "EUR", maxTicketsAvailable = max) }.toMutableList()
        )
        return EventRepository.create().createEvent(request).blockingGet()
    }
}
