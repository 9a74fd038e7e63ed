/*
 * Checks that the round-up tutorial hands over to the round-up main screen and then closes. A tap
 * on the action starts that screen for a result. The test then feeds a RESULT_OK back by hand and
 * expects the tutorial to finish with RESULT_OK itself.
 */
package com.melletix.presentation.roundup

import android.app.Activity
import com.melletix.R
import com.melletix.bluerocket.view.buttons.CTAButton
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RoundUpTutorialActivityTest {

    /** The tutorial shows its text and a worded action, which opens round-up; once round-up is set, the tutorial closes with OK for the card settings. */
    @Test
    fun tutorialLeadsOnToRoundUp() {
        val app = RuntimeEnvironment.getApplication()
        // The tutorial is built from its own newIntent so that any extras it reads are present.
        val tutorial = Robolectric.buildActivity(RoundUpTutorialActivity::class.java, RoundUpTutorialActivity.newIntent(app)).setup().visible().get()
        assertTrue(EventsTestKit.texts(tutorial).contains(app.getString(R.string.roundup_tutorial_screen_title)))
        val action = tutorial.findViewById<CTAButton>(R.id.action)
        assertTrue(action.isShown && action.text.isNotBlank())

        action.performClick()
        ShadowLooper.idleMainLooper()
        val roundUp = shadowOf(tutorial).nextStartedActivityForResult
        // Class name and request code are compared as one pair, so a failure reports both. The
        // screen must be started with request code 58172.
        assertEquals(RoundUpMainActivity::class.java.name to 58172, roundUp.intent.component?.className to roundUp.requestCode)

        // Robolectric does not route results between activities, so the round-up result is
        // delivered here by hand.
        shadowOf(tutorial).receiveResult(roundUp.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(tutorial.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
    }
}
