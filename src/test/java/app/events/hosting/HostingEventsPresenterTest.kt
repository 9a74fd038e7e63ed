/*
 * Tests that HostingEventsPresenter.refreshAllEvents splits the logged-in user's events into
 * active rows and past rows. Another user first hosts an event that must not appear. The user then
 * hosts two upcoming events and one event 30 days back. The test waits for showItems or an error.
 * It tells the rows apart by their listId prefix and reads each name from its TextValue2.
 */
package app.events.hosting

import adapter.delegate.ListItem
import app.home.cells.EventRowAdapter
import text.TextValue2
import app.network.adapter.StubBackend
import com.melletix.presentation.event.EventsTestKit
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostingEventsPresenterTest {

    /**
     * Both error callbacks write to error, so the wait ends on either kind of failure and does not
     * run until it times out.
     */
    private class View : HostingEventsPresenter.HostingEventsView {
        override val disposables = CompositeDisposable()
        var items: List<ListItem>? = null
        var error: Throwable? = null
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showItems(items: List<ListItem>) { this.items = items }
        override fun onDataLoaded() {}
        override fun showFatalError(t: Throwable?) { error = t }
        override fun manageGenericError(t: Throwable, messageId: Int?, indefinite: Boolean) { error = t }
        override fun showMessage(message: String) {}
    }

    /** Hosting page: my active events are listed by name; past ones and other users' events are not among the active cards. */
    @Test
    fun hostingPageListsMyActiveEvents() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        EventsTestKit.hostEvent("Not mine")
        StubBackend.login("+34600000001")
        EventsTestKit.hostEvent("Book club")
        EventsTestKit.hostEvent("Summer picnic")
        // A negative daysAhead dates the event in the past, so it should show among the past rows
        // only.
        EventsTestKit.hostEvent("Last year's gala", daysAhead = -30)
        val view = View()
        HostingEventsPresenter.create(view).refreshAllEvents()
        EventsTestKit.await { view.items != null || view.error != null }

        // filterIsInstance keeps only event rows and skips any other list items. The expected
        // names follow the order the events were created in.
        val active = view.items!!.filterIsInstance<EventRowAdapter.Model>().filter { it.listId.startsWith("EventActive") }
        // The cast makes the test fail if an event name is held in any type other than TextValue2.
        assertEquals(listOf("Book club", "Summer picnic"), active.map { (it.eventName as TextValue2).text.toString() })
        val past = view.items!!.filterIsInstance<EventRowAdapter.Model>().filter { it.listId.startsWith("EventPast") }
        assertEquals(listOf("Last year's gala"), past.map { (it.eventName as TextValue2).text.toString() })
    }
}
