package com.melletix.presentation.home.tab.groups

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import com.melletix.presentation.home.container.MainActivity
import com.melletix.presentation.home.tab.groups.archive.GroupsArchiveActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import android.graphics.Rect
import androidx.fragment.app.FragmentManager
import com.github.clans.fab.FloatingActionButton
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.event.EventsTestKit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GroupListFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun FragmentManager.groupsTab(): GroupListFragment? =
        fragments.firstNotNullOfOrNull { it as? GroupListFragment ?: it.childFragmentManager.groupsTab() }

    private fun texts(v: View): List<String> =
        (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /** A group in which Ben paid 30.00 for both: the user's balance in it is 15.00. */
    private fun groupWithABalance(): String {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u2", 3000)
        return trip.id
    }

    private fun balanceLineShown(activity: Activity): List<String> {
        var shown = emptyList<String>()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            shown = texts(activity.window.decorView)
            if (shown.any { "Trip" in it } && shown.any { Regex("15[.,]00").containsMatchIn(it) }) break
            Thread.sleep(50)
        }
        return shown
    }

    /** The groups tab shows a group's balance with its amount. */
    @Test
    fun groupsTabShowsTheBalanceAmount() {
        groupWithABalance()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "groups")).setup().visible().get()
        val shown = balanceLineShown(activity)
        assertTrue(shown.toString(), shown.any { Regex("15[.,]00").containsMatchIn(it) })
    }

    /** An archived group's row shows its balance with its amount. */
    @Test
    fun archivedGroupShowsTheBalanceAmount() {
        GroupRepository.create().archiveGroup3(groupWithABalance()).blockingGet()
        val activity = Robolectric.buildActivity(GroupsArchiveActivity::class.java, GroupsArchiveActivity.createIntent(app)).setup().visible().get()
        val shown = balanceLineShown(activity)
        assertTrue(shown.toString(), shown.any { Regex("15[.,]00").containsMatchIn(it) })
    }

    /** On a 360x640 screen the groups tab's create-group button, of the empty state and (after a pull to refresh
     *  brings the first group) of the list, is seen whole and not under home's menu button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun createGroupButtonIsNotUnderHomesMenuButton() {
        TestGroups.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "groups")).setup().visible().get()
        val menu = activity.findViewById<ViewGroup>(R.id.fabCashifyFam).let { fam ->
            (0 until fam.childCount).map { fam.getChildAt(it) }.filterIsInstance<FloatingActionButton>().single { it.id == View.NO_ID }
        }
        // the empty state's button, then the list's: each once the groups have loaded and the other is hidden
        for ((button, other) in listOf(R.id.create_group to R.id.create_group_button, R.id.create_group_button to R.id.empty_state)) {
            if (button == R.id.create_group_button) {
                TestGroups.group("Trip")
                activity.supportFragmentManager.groupsTab()!!.onRefresh() // what the list's pull to refresh calls
            }
            val tab = { activity.supportFragmentManager.groupsTab()?.view }
            val create = { tab()?.findViewById<View>(button) }
            // time passes while waiting: home selects the asked tab 500 ms after it has its flags
            EventsTestKit.await(10000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); tab()?.findViewById<View>(other)?.isShown == false && create()?.let(EventsTestKit::onScreen) == true }
            assertSeenOnScreen(create()!!, menu)
            val (c, m) = Rect().also { create()!!.getGlobalVisibleRect(it) } to Rect().also { menu.getGlobalVisibleRect(it) }
            assertFalse("${activity.resources.getResourceEntryName(button)} at $c, the menu button at $m", Rect.intersects(c, m))
        }
    }
}
