/*
 * Drives the minor success screen through the navigator. A bare caller activity receives the start
 * intent, and the screen is built from that intent. For the core and non-core flag values, the
 * tests check which buttons show and that the one tapped finishes with RESULT_OK.
 */
package com.melletix.presentation.settings.tierlimits.minor

import android.app.Activity
import android.view.View
import app.navigation.AppNavigator
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MinorSuccessOperationActivityTest {

    /** A verified minor in a core country sees the minor success; "skip" closes it with OK. */
    @Test
    fun minorSuccessShowsAndSkips() {
        val app = RuntimeEnvironment.getApplication()
        // A bare Activity is enough as the caller, since only the intent it starts is read.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().openMinorSuccess(caller, true)
        val screen = Robolectric.buildActivity(MinorSuccessOperationActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val texts = ViewRecorder.texts(screen)
        // The failure message prints every text found, so a missing string shows what was drawn
        // instead.
        assertTrue("$texts", texts.containsAll(listOf(app.getString(R.string.onboarding_success_page_minor_title), app.getString(R.string.onboarding_success_page_skip))))

        // In the core case, skip is the secondary button.
        screen.findViewById<View>(R.id.secondary_button).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** A minor outside the core countries sees one button, "got it", which closes the notice; no unwired second button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun nonCoreMinorSeesOneButtonThatCloses() {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().openMinorSuccess(caller, false)
        val screen = Robolectric.buildActivity(MinorSuccessOperationActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val gotIt = screen.findViewById<View>(R.id.primary_button)
        assertSeenOnScreen(gotIt)
        assertShowsWords(gotIt)
        // isShown is false whether the button itself or any parent is hidden.
        assertFalse(screen.findViewById<View>(R.id.secondary_button).isShown)

        // Finishing and the OK result must both be set by the time performClick returns.
        gotIt.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
