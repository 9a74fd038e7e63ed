package com.melletix.presentation.home.tab.groups

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import com.melletix.presentation.home.container.MainActivity
import com.melletix.presentation.home.tab.groups.archive.GroupsArchiveActivity
import org.junit.Assert.assertTrue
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

    /** groups-1: the groups tab shows a group's balance with its amount. */
    @Test
    fun groupsTabShowsTheBalanceAmount() {
        groupWithABalance()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "groups")).setup().visible().get()
        val shown = balanceLineShown(activity)
        assertTrue(shown.toString(), shown.any { Regex("15[.,]00").containsMatchIn(it) })
    }

    /** groups-2: an archived group's row shows its balance with its amount. */
    @Test
    fun archivedGroupShowsTheBalanceAmount() {
        GroupRepository.create().archiveGroup3(groupWithABalance()).blockingGet()
        val activity = Robolectric.buildActivity(GroupsArchiveActivity::class.java, GroupsArchiveActivity.createIntent(app)).setup().visible().get()
        val shown = balanceLineShown(activity)
        assertTrue(shown.toString(), shown.any { Regex("15[.,]00").containsMatchIn(it) })
    }
}
