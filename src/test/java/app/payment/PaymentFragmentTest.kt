package app.payment

import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import app.payment.cards.CardsRepository
import com.melletix.data.model.credit_cards.CardInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.R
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

    /** money-5 / money-15: a card of a 3-D Secure range: the deposit waits for the bank's page (nothing paid in yet); finishing it pays the money in. */
    @Test
    fun depositByA3dsCardWaitsForItsPage() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4000000000003220", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val activity = open(intent("DEPOSIT", 2000L, null))
        confirm(activity, "1234")
        val fragment = { activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as PaymentFragment }
        until { fragment().presenter.webViewInfo != null }
        val page = fragment().presenter.webViewInfo
        assertNotNull("the bank's page to open", page)
        assertEquals(10000L, server.balance("u1"))

        app.transaction.TransactionRepository.create().getTransactionByFinishId(page!!.finishId!!).blockingGet()
        assertEquals(12000L, server.balance("u1"))
    }

    /** money-5 / money-17: an MB WAY deposit awaits its confirmation in MB WAY's app; once confirmed there the money is in. */
    @Test
    fun mbWayDepositAwaitsItsConfirmation() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val response = TransactionService.create().deposit(TransactionRequest(amount = 2000L, asset = "EUR", real = true,
            bankTransferMethod = BankTransferMethod(BankTransferMethod.Type.MBWAY.name)), "1234").blockingGet()
        assertEquals("await", response.status)
        assertEquals(10000L, server.balance("u1"))
        server.mbWayConfirm("u1")
        assertEquals(12000L, server.balance("u1"))
    }
}
