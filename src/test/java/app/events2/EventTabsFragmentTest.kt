package app.events2

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.events.hosting.EventsHostingFragment
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTabsFragmentTest {

    private fun FragmentManager.hosting(): EventsHostingFragment? =
        fragments.firstNotNullOfOrNull { it as? EventsHostingFragment ?: it.childFragmentManager.hosting() }

    /** events-1: home's events tab opens; a tap on its hosting tab (view 18573) refreshes the hosting list, which lists the event I host. */
    @Test
    fun eventsTabOpensAndItsHostingTabListsMyEvent() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        server.enableFlag("u1", "events_hosting_attending_tabs_android")
        EventsTestKit.hostEvent("Summer party")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "events_tabs")).setup().visible().get()

        var hosting: View? = null
        EventsTestKit.await(10000) { hosting = activity.findViewById(18573); hosting != null }
        hosting!!.performClick()
        val rows = { activity.supportFragmentManager.hosting()?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount ?: 0 }
        EventsTestKit.await(10000) { rows() > 0 }
        assertTrue(rows() > 0)
    }
}
