package app.payment

import android.view.View
import android.widget.TextView
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import app.payment.cards.CardsRepository
import com.melletix.R
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.presentation.transfer.error.DepositErrorScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

    /** money-5: the confirmation shows the 20.00 to add, and its card selector opens the payment methods. */
    @Test
    fun depositShowsItsAmountAndItsCardSelectorOpensTheMethods() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val activity = open(intent("DEPOSIT", 2000L, null))
        assertEquals("€20.00", recipientAndAmount(activity).second)

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearNextStartedActivities()
        activity.findViewById<View>(R.id.card_selector).performClick()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component!!.className.endsWith(".PaymentMethodsActivity") })
    }

    /** money-11: a deposit the server declines (over the deposit maximum) opens the decline screen with its error. */
    @Test
    fun declinedDepositOpensTheDeclineScreen() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val app = RuntimeEnvironment.getApplication()
        open(intent("DEPOSIT", 200000L, null))
        var started: android.content.Intent? = null
        until { started = shadowOf(app).nextStartedActivity; started?.component?.className?.endsWith(".DepositErrorScreenActivity") == true }
        assertEquals("ERR_DEPOSIT_MAX_AMOUNT_EXCEEDED", started!!.getStringExtra("arg.error_code.name"))
        val decline = Robolectric.buildActivity(DepositErrorScreenActivity::class.java, started).setup().visible().get()
        assertEquals(app.getString(R.string.graceful_decline_max_amount_title), decline.findViewById<TextView>(R.id.title_error_text).text.toString())
    }
}
