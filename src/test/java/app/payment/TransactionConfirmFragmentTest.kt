package app.payment

import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionConfirmFragmentTest {

    /** money-2: the screen shows the contact and 2.50; sending asks for the PIN, moves the money on the server and closes the screen. */
    @Test
    fun sendWithPinMovesMoneyToTheContact() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = open(intent("SEND", 250L, "+34600000002"))
        assertEquals(Pair("Ben Ruiz", "€2.50"), recipientAndAmount(activity))
        confirm(activity, "1234")
        until { activity.isFinishing }
        assertEquals(9750L, server.balance("u1"))
        assertEquals(5250L, server.balance("u2"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPinMovesNothingAndKeepsTheScreen() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = open(intent("SEND", 250L, "+34600000002"))
        confirm(activity, "9999")
        until { false }
        assertEquals(10000L, server.balance("u1"))
        assertFalse(activity.isFinishing)
    }
}
