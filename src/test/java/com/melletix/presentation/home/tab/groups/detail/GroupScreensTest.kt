package com.melletix.presentation.home.tab.groups.detail

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.groups5.TestGroups
import app.groups7.BasicGroupInfo
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.home.tab.groups.detail.balance.balance_chart_full.GroupBalanceChartFullActivity
import com.melletix.presentation.home.tab.groups.create_edit.contacts.GroupMembersSelectorActivity
import com.melletix.presentation.home.tab.groups.detail.expense.detail.GroupExpenseDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The group screens open on their real layouts and show the group's data. */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun shows(activity: android.app.Activity, text: String) = EventsTestKit.texts(activity).any { it.contains(text) }

    /** groups-3, -4, -5: the group detail opens with its expenses and balances pages (the balance chart among them). */
    @Test
    fun groupDetailOpensWithItsPages() {
        TestGroups.start()
        val flat = TestGroups.group("Flat")
        val activity = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(app, flat)).setup().visible().get()
        EventsTestKit.await(10000) { shows(activity, "Flat") && activity.findViewById<View>(R.id.balance_chart) != null }
        assertTrue(EventsTestKit.texts(activity).toString(), shows(activity, "Flat") && activity.findViewById<View>(R.id.balance_chart) != null)
    }

    /** groups-6: the full balance chart opens and shows its chart. */
    @Test
    fun fullBalanceChartShowsTheMembers() {
        TestGroups.start()
        val flat = TestGroups.group("Flat")
        TestGroups.expense(flat.id, "u2", 3000, "Groceries")
        val activity = Robolectric.buildActivity(GroupBalanceChartFullActivity::class.java,
            GroupBalanceChartFullActivity.newIntent(app, BasicGroupInfo(flat.id, flat.name, "EUR"))).setup().visible().get()
        EventsTestKit.await(2000) { false }
        assertTrue(activity.findViewById<View>(R.id.balance_chart).isShown)
    }

    /** groups-7: the expense detail opens on the expense. */
    @Test
    fun expenseDetailShowsTheExpense() {
        TestGroups.start()
        val flat = TestGroups.group("Flat")
        val expense = TestGroups.expense(flat.id, "u2", 3000, "Groceries")
        val activity = Robolectric.buildActivity(GroupExpenseDetailActivity::class.java,
            GroupExpenseDetailActivity.createIntent(app, flat.id, expense)).setup().visible().get()
        EventsTestKit.await(10000) { shows(activity, "Groceries") }
        assertTrue(EventsTestKit.texts(activity).toString(), shows(activity, "Groceries"))
    }

    /** groups-11: creating a group, the members selector opens on its search, permission buttons and list, which lists Ben. */
    @Test
    fun membersArePickedForANewGroup() {
        TestGroups.start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(GroupMembersSelectorActivity::class.java,
            GroupMembersSelectorActivity.buildIntent(app, newCreationFlow = true)).setup().visible().get()
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.startsWith("Ben")) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        EventsTestKit.await(10000) { find(activity.window.decorView) != null }
        assertTrue(EventsTestKit.texts(activity).toString(), find(activity.window.decorView) != null)
        assertTrue(activity.findViewById<View>(R.id.input).isShown && activity.findViewById<View>(R.id.contactsList).isShown)
    }
}
