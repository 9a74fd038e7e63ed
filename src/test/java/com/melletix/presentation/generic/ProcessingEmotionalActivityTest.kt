/*
 * Checks that the processing screen the navigator opens for WITHDRAWAL shows that type's title and
 * an OK action, and that the action closes it.
 */
package com.melletix.presentation.generic

import android.view.View
import android.widget.TextView
import app.navigation.AppNavigator
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessingEmotionalActivityTest {

    /** The processing screen the navigator opens shows its type's title and action; the action closes it. */
    @Test
    fun processingScreenShowsItsTypeAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // A bare Activity serves as the caller, so the navigator's start is recorded on its
        // shadow.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().openProcessingView(caller, ProcessingEmotionalType.WITHDRAWAL)
        // The screen is built from the intent the navigator started, so any extras it set reach
        // the screen.
        val screen = Robolectric.buildActivity(ProcessingEmotionalActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.app_emotional_withdrawal_1), screen.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals(app.getString(R.string.action_ok), screen.findViewById<TextView>(R.id.btn_action).text.toString())

        screen.findViewById<View>(R.id.btn_action).performClick()
        // The action only has to finish the screen; no further start is checked.
        assertTrue(screen.isFinishing)
    }
}
