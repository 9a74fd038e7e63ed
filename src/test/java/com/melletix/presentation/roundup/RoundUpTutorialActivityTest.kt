package com.melletix.presentation.roundup

import android.app.Activity
import android.view.View
import com.melletix.R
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

    /** money-25: the tutorial's action opens round-up; once round-up is set, the tutorial closes with OK for the card settings. */
    @Test
    fun tutorialLeadsOnToRoundUp() {
        val tutorial = Robolectric.buildActivity(RoundUpTutorialActivity::class.java,
            RoundUpTutorialActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()
        tutorial.findViewById<View>(R.id.action).performClick()
        ShadowLooper.idleMainLooper()
        val roundUp = shadowOf(tutorial).nextStartedActivityForResult
        assertEquals(RoundUpMainActivity::class.java.name to 58172, roundUp.intent.component?.className to roundUp.requestCode)

        shadowOf(tutorial).receiveResult(roundUp.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(tutorial.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
    }
}
