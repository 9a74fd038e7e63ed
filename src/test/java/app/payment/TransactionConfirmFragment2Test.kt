/*
 * Checks a refund made from a received payment's detail. The stub backend first records a real
 * 275-cent payment from the second number to the first, made with the payer's PIN. The test then
 * logs in as the receiver and opens a MERCHANT_REFUND confirmation carrying that payment's id.
 */
package app.payment

import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionConfirmFragment2Test {

    /** A payment received (2.75 from Ben) is refunded from its detail: the confirmation shows Ben and the 2.75, and the PIN sends it back. */
    @Test
    fun merchantRefundShowsAndReturnsThePayment() {
        val server = StubBackend.start()
        StubBackend.login("+34600000002")
        val paid = TransactionService.create().performTransaction(TransactionRequest(to = "+34600000001", amount = 275L, asset = "EUR", real = true), "5678", null)
            .blockingGet().newTxs!!.single().id
        StubBackend.login("+34600000001")

        val activity = open(intent("MERCHANT_REFUND", 275L, "+34600000002", paid))
        assertEquals(Pair("Ben Ruiz", "€2.75"), recipientAndAmount(activity))
        confirm(activity, "1234")
        // The payer's balance returns to 5000 only once the 275 comes back, and the receiver is
        // left at 10000 again.
        until { server.balance("u2") == 5000L }
        assertEquals(10000L, server.balance("u1"))
    }
}
