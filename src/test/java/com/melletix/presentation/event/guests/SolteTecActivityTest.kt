package com.melletix.presentation.event.guests

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import app.network.adapter.StubBackend
import app.soltetec.SolteTecParams
import com.google.android.material.tabs.TabLayout
import com.melletix.R
import com.melletix.data.model.event.EventContact
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.events_v2.guests.SolteTecV2Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** events-10/11: the guest screens (both built on fragment_event_guests through ToolbarPagerBinding) show joined / invited tabs. */
@RunWith(RobolectricTestRunner::class)
class SolteTecActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun assertTabs(activity: Activity, tab: Int) {
        EventsTestKit.await(1000) { false }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(2, tabs.tabCount)
        assertEquals(app.getString(R.string.events_list_cell_joined, "0"), tabs.getTabAt(0)!!.text.toString())
        assertEquals(app.getString(R.string.events_list_cell_invited, "0"), tabs.getTabAt(1)!!.text.toString())
        assertEquals(tab, activity.findViewById<ViewPager>(R.id.pager).currentItem)
    }

    /** events-11 (v1): the screen opens on the invited tab when asked to. */
    @Test
    fun guestsScreenShowsJoinedAndInvitedTabs() {
        StubBackend.start(); StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Guests v1")
        val intent = SolteTecActivity.newIntent(app, event, listOf(EventContact(guestId = "g1")), emptyList(), true)
        assertTabs(Robolectric.buildActivity(SolteTecActivity::class.java, intent).setup().visible().get(), 1)
    }

    /** events-10 (v2): the screen opens on the joined tab. */
    @Test
    fun guestsV2ScreenShowsJoinedAndInvitedTabs() {
        StubBackend.start(); StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Guests v2")
        val intent = SolteTecV2Activity.createIntent(app, SolteTecParams(event, emptyList(), emptyList(), false))
        assertTabs(Robolectric.buildActivity(SolteTecV2Activity::class.java, intent).setup().visible().get(), 0)
    }
}
