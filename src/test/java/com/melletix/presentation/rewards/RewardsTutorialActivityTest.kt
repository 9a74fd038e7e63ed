/*
 * Drives the rewards tutorial screen to check its first page, its layout and both ways it can end.
 * A tap on the action button finishes with RESULT_OK. A second, fresh instance is needed for Back,
 * which finishes with RESULT_CANCELED.
 */
package com.melletix.presentation.rewards

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import org.robolectric.annotation.Config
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

    /**
     * Each call builds a new, visible activity, so the second half of the test does not reuse the
     * instance the button already finished.
     */
    private fun open() = Robolectric.buildActivity(RewardsTutorialActivity::class.java).setup().visible().get()

    /** The tutorial shows its first page (its picture apart from its text) and its button; the button ends it with OK, back with CANCELED. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun tutorialShowsItsPagesAndEndsOnSkipOrBack() {
        val activity = open()
        ViewRecorder.settle(200)
        // The list of texts is the failure message, so a missing title shows what was on screen
        // instead.
        assertTrue(ViewRecorder.texts(activity).toString(), activity.getString(R.string.vc_rewards_onboarding_title1) in ViewRecorder.texts(activity))
        // Takes the first child of the first child of the pages container as the first page, then
        // looks up its text and image inside that page only.
        val page = activity.findViewById<ViewGroup>(R.id.pages).let { (it.getChildAt(0) as ViewGroup).getChildAt(0) }
        assertSeenOnScreen(page.findViewById(R.id.text))
        assertApart(page.findViewById(R.id.image), page.findViewById(R.id.text))
        assertSeenOnScreen(activity.findViewById(R.id.action))
        assertShowsWords(activity.findViewById(R.id.action))
        activity.findViewById<View>(R.id.action).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // Back is tested on a new instance because the first one is already finishing after the
        // button tap.
        val again = open()
        again.onBackPressed()
        assertTrue(again.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
    }
}
