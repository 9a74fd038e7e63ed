/*
 * Builds SuccessOperationActivity from a config of RawText values and checks which texts are shown
 * on screen. It then taps the primary button and checks the result the screen finishes with:
 * RESULT_OK plus a flag marking the primary action.
 */
package com.melletix.presentation.confirmation.blue_rocket

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import success.SuccessOperationConfig
import text.RawText

@RunWith(RobolectricTestRunner::class)
class SuccessOperationFragmentTest {

    /**
     * Gathers the text of each shown TextView, depth first, with a parent's text before its
     * children's. A hidden ViewGroup still gets visited, but isShown is false for all its
     * descendants, so they add nothing.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /** The success screen shows its config; the primary action closes it with that choice. */
    @Test
    fun showsTheOperationAndReturnsTheChosenAction() {
        val config = SuccessOperationConfig(title = RawText("Money sent"), description = RawText("Ben got 2,50 €"),
            primaryAction = RawText("Done"), secondaryAction = RawText("Share"))
        val intent = SuccessOperationActivity.createIntent(RuntimeEnvironment.getApplication(), config)
        val activity = Robolectric.buildActivity(SuccessOperationActivity::class.java, intent).setup().visible().get()
        val shown = texts(activity.window.decorView)
        // containsAll ignores order and any extra texts; the failure message lists everything that
        // was shown.
        assertTrue(shown.toString(), shown.containsAll(listOf("Money sent", "Ben got 2,50 €")))

        activity.findViewById<View>(R.id.primary_button).performClick()
        // The finish happens within the click itself, so no looper idling is needed before
        // checking.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default is false, so a result intent without the extra fails the check.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("result_primary_action", false))
    }
}
