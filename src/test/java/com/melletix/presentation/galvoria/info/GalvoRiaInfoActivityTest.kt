/*
 * Builds the info screen with no intent, checks its title and taps its button.
 */
package com.melletix.presentation.galvoria.info

import android.view.View
import android.widget.TextView
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalvoRiaInfoActivityTest {

    /** The card info screen shows what it is about and its button closes it. */
    @Test
    fun theButtonClosesTheInfo() {
        val screen = Robolectric.buildActivity(GalvoRiaInfoActivity::class.java).setup().get()
        assertEquals(screen.getString(R.string.galvoria_info_title), screen.findViewById<TextView>(R.id.title).text.toString())
        screen.findViewById<View>(R.id.btn_action).performClick()
        // Lets pending work run so that the button's finish takes effect before isFinishing is
        // checked.
        ViewRecorder.settle(300)
        assertTrue(screen.isFinishing)
    }
}
