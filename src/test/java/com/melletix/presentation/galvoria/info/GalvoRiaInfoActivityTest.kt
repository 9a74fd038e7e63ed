package com.melletix.presentation.galvoria.info

import android.view.View
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalvoRiaInfoActivityTest {

    /** cards-banks-22: the card info screen shows and its button closes it. */
    @Test
    fun theButtonClosesTheInfo() {
        val screen = Robolectric.buildActivity(GalvoRiaInfoActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_action).performClick()
        ViewRecorder.settle(300)
        assertTrue(screen.isFinishing)
    }
}
