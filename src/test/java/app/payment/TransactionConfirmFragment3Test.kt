package app.payment

import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.idleRowsShown
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import app.pin.PinDialog
import app.transaction3.TransactionService
import com.melletix.R
import com.melletix.data.model.transaction.DestinationsTransactionRequest
import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransactionConfirmFragment3Test {

    /** Opened as the history opens a pending request (its amount, no currency), the screen shows who asked and 4.00
     *  (no Google Pay, phone or amount line, which it doesn't read) and the PIN dialog, covering the summary, says Continue on its button (the dialog puts the amount on a payment's and a refund's button only); paying it with the PIN moves its amount to the one who asked. */
    @Test
    fun payingAPendingRequestMovesItsAmount() {
        val server = StubBackend.start()
        StubBackend.login("+34600000002")
        val asked = TransactionService.create().performSplitTransaction(SplitTransactionRequest.Builder()
            .destinations(listOf(DestinationsTransactionRequest("+34600000001", 400L))).asset("EUR").real(true).build(), "5678")
            .blockingGet().newTxs!![0].id

        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().navigateToPaymentRequest(app, asked, "+34600000002", "400")
        val activity = open(generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == TxConfirmationActivity::class.java.name })
        assertEquals(Pair("Ben Ruiz", "€4.00"), recipientAndAmount(activity))
        assertEquals(emptyList<String>(), idleRowsShown(activity))
        confirm(activity, null)
        val pin = { activity.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog }
        until { pin()?.view != null }
        val dialog = pin()!!.requireView()
        fun View.onScreen() = IntArray(2).also { getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        assertTrue("the PIN dialog covers the summary beneath it", dialog.background?.opacity == PixelFormat.OPAQUE &&
            dialog.onScreen().contains(activity.findViewById<View>(R.id.fragmentConfirmation).onScreen()))
        assertEquals(activity.getString(R.string.action_continue), pin()!!.requireView().findViewById<TextView>(R.id.confirm).text.toString())
        pin()!!.requireView().findViewById<TextView>(R.id.pin).text = "1234"
        pin()!!.requireView().findViewById<TextView>(R.id.confirm).performClick()
        until { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(9600L, server.balance("u1"))
        assertEquals(5400L, server.balance("u2"))
    }
}
