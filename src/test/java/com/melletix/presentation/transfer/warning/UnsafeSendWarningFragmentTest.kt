package com.melletix.presentation.transfer.warning

import android.app.Activity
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

@RunWith(RobolectricTestRunner::class)
class UnsafeSendWarningFragmentTest {

    private fun open() = Robolectric.buildActivity(UnsafeSendWarningActivity::class.java,
        UnsafeSendWarningActivity.newIntent(RuntimeEnvironment.getApplication(), "2,50 €")).setup().visible().get()

    /** money-13: the warning names the amount; paying anyway hands OK back to the send flow. */
    @Test
    fun payAnywayReturnsOk() {
        val activity = open()
        val pay = activity.findViewById<TextView>(R.id.payButton)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unsafe_contact_warning_yes_pay, "2,50 €"), pay.text.toString())
        pay.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun cancelClosesWithoutOk() {
        val activity = open()
        activity.findViewById<TextView>(R.id.cancelButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
