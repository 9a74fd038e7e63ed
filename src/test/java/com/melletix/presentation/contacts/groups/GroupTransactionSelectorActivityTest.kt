package com.melletix.presentation.contacts.groups

import app.groups5.TestGroups
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupTransactionSelectorActivityTest {

    /** contacts-3: choosing members for a group payment lists the group's members from the server. */
    @Test
    fun listsTheGroupsMembers() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val intent = GroupTransactionSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), group.id, null, "Rent", null, "EUR")
        val activity = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java, intent).setup().visible().get()
        val shown = { EventsTestKit.texts(activity).any { it.contains("Ben") } }
        EventsTestKit.await(done = shown)
        assertTrue(EventsTestKit.texts(activity).toString(), shown())
    }
}
