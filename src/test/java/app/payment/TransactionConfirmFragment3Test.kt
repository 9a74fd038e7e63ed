package app.payment

import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.DestinationsTransactionRequest
import com.melletix.data.model.transaction.SplitTransactionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionConfirmFragment3Test {

    /** money-4: the screen shows who asked and 4.00; paying it with the PIN moves its amount to the one who asked. */
    @Test
    fun payingAPendingRequestMovesItsAmount() {
        val server = StubBackend.start()
        StubBackend.login("+34600000002")
        val asked = TransactionService.create().performSplitTransaction(SplitTransactionRequest.Builder()
            .destinations(listOf(DestinationsTransactionRequest("+34600000001", 400L))).asset("EUR").real(true).build(), "")
            .blockingGet().newTxs!![0].id

        StubBackend.login("+34600000001")
        val activity = open(intent("REQUEST_PAY", 400L, "+34600000002", asked))
        assertEquals(Pair("Ben Ruiz", "€4.00"), recipientAndAmount(activity))
        confirm(activity, "1234")
        until { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(9600L, server.balance("u1"))
        assertEquals(5400L, server.balance("u2"))
    }
}
