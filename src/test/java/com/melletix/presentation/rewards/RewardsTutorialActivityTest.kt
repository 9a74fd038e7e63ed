package com.melletix.presentation.rewards

import android.app.Activity
import android.view.View
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardsTutorialActivityTest {

    private fun open() = Robolectric.buildActivity(RewardsTutorialActivity::class.java).setup().visible().get()

    /** rewards-6: the tutorial shows its first page; skipping ends it with OK, back with CANCELED. */
    @Test
    fun tutorialShowsItsPagesAndEndsOnSkipOrBack() {
        val activity = open()
        ViewRecorder.settle(200)
        assertTrue(ViewRecorder.texts(activity).toString(), activity.getString(R.string.vc_rewards_onboarding_title1) in ViewRecorder.texts(activity))
        activity.findViewById<View>(R.id.action).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        val again = open()
        again.onBackPressed()
        assertTrue(again.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
    }
}
