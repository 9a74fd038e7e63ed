package app.payment

import androidx.recyclerview.widget.RecyclerView
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import app.payment.cards.CardsRepository
import com.melletix.R
import com.melletix.data.model.credit_cards.CardInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentFragmentTest {

    /** money-5: adding 20.00 by the saved card, picked from the listed methods, with the PIN raises the balance. */
    @Test
    fun depositByCardWithPinRaisesTheBalance() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val activity = open(intent("DEPOSIT", 2000L, null))
        val list = activity.findViewById<RecyclerView>(R.id.payment_methods)
        val cardRow = { (0 until (list.adapter?.itemCount ?: 0)).firstOrNull { list.adapter!!.getItemViewType(it) in listOf(10177817, 10177818) } }
        assertTrue("methods: ${list.adapter?.itemCount}", until { cardRow() != null && list.findViewHolderForAdapterPosition(cardRow()!!) != null })
        list.findViewHolderForAdapterPosition(cardRow()!!)!!.itemView.performClick()
        confirm(activity, "1234")
        until { server.balance("u1") != 10000L }
        assertEquals(12000L, server.balance("u1"))
    }
}
