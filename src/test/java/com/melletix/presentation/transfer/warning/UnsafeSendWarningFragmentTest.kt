/*
 * Checks the warning shown before a payment goes on, both on its own and when opened from the
 * payment confirmation. The standalone tests open it with an already formatted amount, click one
 * of its two buttons, and read the result code it finishes with. The last test follows the
 * confirmation's start-for-result and runs the warning from that intent. It then hands the
 * warning's result back to the confirmation and waits for the PIN dialog.
 */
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
import app.network.adapter.StubBackend
import app.payment.TransactionConfirmFragment2
import app.payment.TxConfirmationDriver

@RunWith(RobolectricTestRunner::class)
class UnsafeSendWarningFragmentTest {

    /**
     * The amount is passed as display text rather than as a number, and it appears unchanged in
     * the pay button's label.
     */
    private fun open() = Robolectric.buildActivity(UnsafeSendWarningActivity::class.java,
        UnsafeSendWarningActivity.newIntent(RuntimeEnvironment.getApplication(), "2,50 €")).setup().visible().get()

    /** The warning names the amount; paying anyway hands OK back to the send flow. */
    @Test
    fun payAnywayReturnsOk() {
        val activity = open()
        val pay = activity.findViewById<TextView>(R.id.payButton)
        // The expected label is built from the same string resource and the same text, so the
        // check holds in any locale.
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
        // Cancel finishes with RESULT_CANCELED, so the caller gets no OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** The confirmation (TransactionConfirmFragment2) opens the warning through the navigator; "Pay" on it lets the payment go on (the PIN is asked for). */
    @Test
    fun payOnTheWarningLetsThePaymentGoOn() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val confirmation = TxConfirmationDriver.open(TxConfirmationDriver.intent("MERCHANT_REFUND", 250L, "+34600000002"))
        val fragment = confirmation.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as TransactionConfirmFragment2
        // Called directly here; the warning is expected to start from this call, and the next line
        // reads that start back.
        fragment.showFormattedAmount("2,50 €")
        val warning = shadowOf(confirmation).nextStartedActivityForResult
        // The target class and the request code are paired so that a single assertion reports
        // both.
        assertEquals(UnsafeSendWarningActivity::class.java.name to 54121, warning?.intent?.component?.className to warning?.requestCode)

        val screen = Robolectric.buildActivity(UnsafeSendWarningActivity::class.java, warning!!.intent).setup().visible().get()
        screen.findViewById<TextView>(R.id.payButton).performClick()
        // Robolectric does not pass results between activities by itself, so the test hands the
        // warning's code and intent to the confirmation.
        shadowOf(confirmation).receiveResult(warning.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // until polls until the PIN dialog's tag is found. The assertion checks that it returned
        // true, which means the payment went on.
        assertTrue(TxConfirmationDriver.until { confirmation.supportFragmentManager.findFragmentByTag("pin_dialog") != null })
    }
}
