/*
 * Robolectric tests cover the member selector for a group payment. Each test starts TestGroups and
 * builds a selector intent for a group with the same "Rent" and "EUR" arguments. It shows the
 * activity and waits through EventsTestKit.await until a member text appears before acting or
 * asserting. The cases cover listing the members, a second selector for a freshly created group
 * leaving the first intact, unpicking one member row, and the toolbar's Select all cycling the
 * confirm button's label and enabled state.
 */
package com.melletix.presentation.contacts.groups

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.groups5.TestGroups
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import com.melletix.assertSeenOnScreen
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupTransactionSelectorActivityTest {

    /** Choosing members for a group payment lists the group's members from the server. */
    @Test
    fun listsTheGroupsMembers() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val intent = GroupTransactionSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), group.id, null, "Rent", null, "EUR")
        val activity = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java, intent).setup().visible().get()
        // The same lambda serves as the wait condition and the final check, so the assertion
        // re-tests exactly what was awaited.
        val shown = { EventsTestKit.texts(activity).any { it.contains("Ben") } }
        EventsTestKit.await(done = shown)
        assertTrue(EventsTestKit.texts(activity).toString(), shown())
    }

    /** A second selector, for a group of the user alone, leaves the first one listing its own group's members. */
    @Test
    fun anotherGroupsSelectorLeavesTheMembersListed() {
        TestGroups.start()
        val flat = GroupTransactionSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), TestGroups.group("Flat").id, null, "Rent", null, "EUR")
        val first = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java, flat).setup().visible().get()
        EventsTestKit.await { EventsTestKit.texts(first).any { it.contains("Ben") } }
        // The group is created with an empty member list and awaited with blockingGet(), so
        // solo.id exists before the second selector is built.
        val solo = app.groups5.GroupRepository.create().createGroup(com.melletix.data.model.groups.GroupCreateRequest("Solo", "", null, "EUR", emptyList())).blockingGet()
        val second = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java,
            GroupTransactionSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), solo.id, null, "Rent", null, "EUR")).setup().visible().get()
        // Unlike the substring checks on "Ben", this needs a shown text equal to "You" exactly.
        EventsTestKit.await { "You" in EventsTestKit.texts(second) }
        // The first selector is checked only after the second has loaded.
        assertTrue(EventsTestKit.texts(first).toString(), EventsTestKit.texts(first).any { it.contains("Ben") })
    }

    /** The members come picked; tapping one leaves them out and the confirm button counts the choice. */
    @Test
    fun tappingAMemberTogglesThem() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val intent = GroupTransactionSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), group.id, null, "Rent", null, "EUR")
        val activity = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java, intent).setup().visible().get()
        // A depth-first walk returns the first shown TextView starting with "Ben", or null when
        // none is on screen.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.startsWith("Ben")) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        EventsTestKit.await { find(activity.window.decorView) != null }
        var row = find(activity.window.decorView)!!
        // Climbing until the parent is the RecyclerView yields the whole item view, so the click
        // lands on the row rather than only on its text.
        while (row.parent !is RecyclerView) row = row.parent as View
        val confirm = activity.findViewById<TextView>(R.id.confirm)
        row.performClick()
        // Unpicking one of the two picked members turns the confirm label into the plain request
        // action.
        EventsTestKit.await { confirm.text.toString() == activity.getString(R.string.action_request) }
        assertTrue(confirm.text.toString(), confirm.isEnabled && confirm.text.toString() == activity.getString(R.string.action_request))
    }

    /** The members come picked ("Split between 2", Select all checked); the toolbar's "Select all" then picks none and a second tap both. */
    @Test
    fun selectAllPicksNoneThenEveryMember() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val intent = GroupTransactionSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), group.id, null, "Rent", null, "EUR")
        val activity = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java, intent).setup().visible().get()
        EventsTestKit.await { EventsTestKit.texts(activity).any { it.contains("Ben") } }
        // The match is made on shown words, ignoring case.
        fun find(v: View): View? = if (v is TextView && v.shownWords().any { it.equals("Select all", true) }) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Searching only inside the toolbar keeps any other "Select all" text from being matched.
        val selectAll = find(activity.findViewById(R.id.toolbar))!!
        assertSeenOnScreen(selectAll)
        val confirm = activity.findViewById<TextView>(R.id.confirm)
        selectAll.performClick()
        // The first tap goes from both members picked to none: confirm keeps the request label but
        // turns disabled.
        EventsTestKit.await { !confirm.isEnabled }
        assertEquals(activity.getString(R.string.action_request), confirm.text.toString())
        assertFalse(confirm.isEnabled)
        // With two members picked again, the split label is formatted with "2", which gives "Split
        // between 2".
        val both = activity.getString(R.string.action_split_between, "2")
        selectAll.performClick()
        EventsTestKit.await { confirm.text.toString() == both }
        assertEquals(both, confirm.text.toString())
    }
}
