package com.melletix.presentation.settings.auto_add_money.how_does_it_work

import android.view.View
import com.melletix.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HowDoesItWorkFragmentTest {

    /** money-28: the "how it works" page closes with its done button. */
    @Test
    fun doneClosesTheExplanation() {
        val intent = HowDoesItWorkActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HowDoesItWorkActivity::class.java, intent).setup().visible().get()
        activity.findViewById<View>(R.id.done_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}
