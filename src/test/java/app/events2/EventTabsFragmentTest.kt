package app.events2

import android.view.View
import app.network.adapter.StubBackend
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class EventTabsFragmentTest {

    /** Home's events tab shows, on a 360x640 screen, the rows of the events I attend; a tap on its hosting tab
     *  (view 18573) refreshes the hosting list, whose rows show the events I host. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun eventsTabShowsTheEventsIAttendAndThoseIHost() {
        val server = StubBackend.start()
        StubBackend.login("+34600000002")
        val jazz = EventsTestKit.hostEvent("Jazz night")
        val fair = EventsTestKit.hostEvent("Book fair")
        StubBackend.login("+34600000001")
        EventsTestKit.buyTicket(jazz, "1234")
        EventsTestKit.buyTicket(fair, "1234")
        EventsTestKit.hostEvent("Summer party")
        EventsTestKit.hostEvent("Picnic")
        server.enableFlag("u1", "events_hosting_attending_tabs_android")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "events_tabs")).setup().visible().get()
        val root = activity.window.decorView
        val shown = { names: List<String> -> names.all { EventsTestKit.showsOnScreen(root, it) } }

        // time passes while waiting: home selects the asked tab 500 ms after it has its flags
        EventsTestKit.await(10000) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); shown(listOf("Jazz night", "Book fair")) }
        assertTrue(EventsTestKit.texts(activity).toString(), shown(listOf("Jazz night", "Book fair")))

        var hosting: View? = null
        EventsTestKit.await(10000) { hosting = activity.findViewById(18573); hosting != null }
        hosting!!.performClick()
        EventsTestKit.drawFrames(activity) // the pager slides to the tab
        EventsTestKit.await(10000) { shown(listOf("Summer party", "Picnic")) }
        assertTrue(EventsTestKit.texts(activity).toString(), shown(listOf("Summer party", "Picnic")))
    }

    /** Home made again (as on turning the phone) on the hosting tab: a tap on the hosting tab (view 18573) still refreshes
     *  the hosting list, which then shows an event hosted since. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun hostingTabStillRefreshesItsListAfterRecreation() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        EventsTestKit.hostEvent("Summer party")
        server.enableFlag("u1", "events_hosting_attending_tabs_android")
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "events_tabs")).setup().visible()
        val shown = { name: String -> EventsTestKit.showsOnScreen(controller.get().window.decorView, name) }
        EventsTestKit.await(10000) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); controller.get().findViewById<View>(18573) != null }
        controller.get().findViewById<View>(18573).performClick()
        EventsTestKit.drawFrames(controller.get())
        EventsTestKit.await(10000) { shown("Summer party") }

        controller.recreate()
        EventsTestKit.await(10000) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); shown("Summer party") }
        EventsTestKit.hostEvent("Picnic")
        controller.get().findViewById<View>(18573).performClick()
        EventsTestKit.await(10000) { shown("Picnic") }
        assertTrue(EventsTestKit.texts(controller.get()).toString(), shown("Picnic"))
    }

    /** The events tab's nav bar icons do what they show: "+" opens the new-event editor, the profile icon the settings. */
    @Test
    fun navBarIconsOpenTheEventEditorAndTheSettings() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        server.enableFlag("u1", "events_hosting_attending_tabs_android")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "events_tabs")).setup().visible().get()
        val started = mutableListOf<String?>()
        fun opens(icon: Int, screen: Class<*>) {
            EventsTestKit.await(10000) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); activity.findViewById<View>(icon)?.isShown == true }
            activity.findViewById<View>(icon).performClick()
            EventsTestKit.await(10000) { generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it.component?.className }; screen.name in started }
            assertTrue(started.toString(), screen.name in started)
        }
        opens(com.melletix.R.id.new_event, com.melletix.presentation.events_v2.add_edit.AddEditEventV2Activity::class.java)
        opens(com.melletix.R.id.settings_events_tab, com.melletix.presentation.settings.menu.SettingsActivity::class.java)
    }
}
