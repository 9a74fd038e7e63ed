/*
 * Drives the privacy selection screen under Robolectric and checks what it hands back after the
 * public option is tapped. The activity is built directly, the recorder settles after setup and
 * again after the click, and the result is read from the activity's shadow.
 */
package com.melletix.presentation.privacy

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
class PrivacySelectionActivityTest {

    /** Tapping "public" hands the choice back to the screen that asked for it. */
    @Test
    fun publicChoiceIsHandedBack() {
        val screen = Robolectric.buildActivity(PrivacySelectionActivity::class.java).setup().get()
        ViewRecorder.settle(300)

        screen.findViewById<View>(R.id.btn_privacy_public).performClick()
        ViewRecorder.settle(300)

        // The test fails if the screen finishes without setting a result, sets another code, or
        // puts the choice under another key, because getStringExtra then returns null.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("PUBLIC", shadowOf(screen).resultIntent.getStringExtra("arg_visibility"))
    }
}
