/*
 * Checks TransactionService's payment call against the stub backend. It covers a transfer from u1
 * to u2 and what each side then sees. It also covers the isSafe flag on the payee returned by that
 * same call, before and after a real payment.
 */
package app.transaction3

import app.network.adapter.StubBackend
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.TransactionRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TransactionServiceTest {

    @Test
    fun paymentMovesMoneyAndShowsInBothHistories() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")

        val sent = TransactionService.create()
            .performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null)
            .blockingGet()

        // Sending 250 takes the payer from 10000 to 9750 and the payee from 5000 to 5250. The
        // payee's newest history entry must have the same id and amount.
        assertEquals(9750L, sent.balance)
        assertEquals(5250L, server.balance("u2"))

        StubBackend.login("+34600000002")
        val history = TransactionService.create().transactions(PageInfo(count = 30), null).blockingGet()
        assertEquals(sent.newTxs!![0].id, history.transactions!![0].id)
        assertEquals(250L, history.transactions!![0].amount)
    }

    /** A user never paid and not in the address book is answered as not safe to pay (the send warning's cue); once paid, as safe. */
    @Test
    fun aUserIsSafeToPayOnceTheyWerePaid() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // A lambda, so each check sends the request again. It uses an empty PIN, and only
        // otherUser.isSafe is read from the answer.
        val safe = { TransactionService.create().performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR"), "", null).blockingGet().otherUser!!.isSafe }
        org.junit.Assert.assertFalse(safe())
        TransactionService.create().performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null).blockingGet()
        org.junit.Assert.assertTrue(safe())
    }
}
