/*
 * Builds GroupsHelpActivity for each flow, taps its create-group button, and checks which
 * activities were started. The helper reports both the started screens and whether the intro is
 * finishing.
 */
package com.melletix.presentation.home.tab.groups.help

import android.view.View
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupsHelpActivityTest {

    /**
     * Returns the simple class names of the activities started from the intro, paired with whether
     * the intro is finishing.
     */
    private fun tapCreate(newFlow: Boolean): Pair<List<String>, Boolean> {
        val activity = Robolectric.buildActivity(GroupsHelpActivity::class.java,
            GroupsHelpActivity.createIntent(RuntimeEnvironment.getApplication(), newFlow, null)).setup().visible().get()
        activity.findViewById<View>(R.id.create_group).performClick()
        // Lets the work triggered by the click run before the started activities are read.
        ViewRecorder.settle(300)
        // The !! throws on an intent without a component; substringAfterLast('.') cuts a qualified
        // class name down to its simple name.
        return ViewRecorder.started(activity).map { it.component!!.className.substringAfterLast('.') } to activity.isFinishing
    }

    /** In the new flow, "create group" on the intro opens the group form and closes the intro; else it goes home. */
    @Test
    fun createOpensTheGroupFormInTheNewFlowElseHome() {
        val (started, closed) = tapCreate(true)
        assertTrue(started.toString(), "CreateEditGroupActivity" in started)
        assertTrue(closed)
        // In the old flow, exactly one activity, MainActivity, must be started; whether the intro
        // closes is not checked there.
        assertEquals(listOf("MainActivity"), tapCreate(false).first)
    }
}
