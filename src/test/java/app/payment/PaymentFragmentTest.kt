package app.payment

import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import app.payment.cards.CardsRepository
import com.melletix.data.model.credit_cards.CardInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentFragmentTest {

    /** money-5: adding 20.00 with a saved card and the PIN raises the balance. */
    @Test
    fun depositByCardWithPinRaisesTheBalance() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val activity = open(intent("DEPOSIT", 2000L, null))
        confirm(activity, "1234")
        until { server.balance("u1") != 10000L }
        assertEquals(12000L, server.balance("u1"))
    }
}
