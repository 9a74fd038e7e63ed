/*
 * Builds the privacy help screen and checks that the help string resource is among the texts the
 * recorder collects from it. It then clicks Close and expects the activity to be finishing.
 */
package com.melletix.presentation.privacy.help

import android.view.View
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivacyHelpActivityTest {

    /** The help text is shown and Close ends the screen. */
    @Test
    fun closeEndsTheHelp() {
        val screen = Robolectric.buildActivity(PrivacyHelpActivity::class.java).setup().get()
        // Compares against the resource itself, so the check keeps holding if the help wording
        // changes.
        assertTrue(ViewRecorder.texts(screen).contains(screen.getString(R.string.fragment_privacy_help_text)))

        screen.findViewById<View>(R.id.closeButton).performClick()
        ViewRecorder.settle(300)

        assertTrue(screen.isFinishing)
    }
}
