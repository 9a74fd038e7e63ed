/*
 * Opens the how it works screen through its own createIntent. It checks that the screen shows the
 * text of the second step and that the done button finishes the activity.
 */
package com.melletix.presentation.settings.auto_add_money.how_does_it_work

import android.view.View
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HowDoesItWorkFragmentTest {

    /** The "how it works" page explains auto add money and closes with its done button. */
    @Test
    fun doneClosesTheExplanation() {
        val intent = HowDoesItWorkActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HowDoesItWorkActivity::class.java, intent).setup().visible().get()
        assertTrue(EventsTestKit.texts(activity).contains(activity.getString(R.string.auto_add_money_how_it_works_step_2)))
        // Done has no result to return; the check is only that the activity is finishing right
        // after the click.
        activity.findViewById<View>(R.id.done_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}
