package app.payment

import android.app.Activity
import android.widget.TextView
import com.melletix.R
import com.melletix.presentation.mbway.MbWayConfirmationActivity
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import com.melletix.presentation.transfer.error.DepositErrorScreenActivity
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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

    private fun deposit(): Pair<TxConfirmationActivity, PaymentFragment> {
        StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val activity = open(intent("DEPOSIT", 2000L, null))
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as PaymentFragment
    }

    /** money-11: a declined deposit opens the decline screen for its answer (13138); its "try again" goes back to the deposit. */
    @Test
    fun declineScreenAnswersTheDeposit() {
        val (activity, payment) = deposit()
        payment.openErrorDetails("ERR_CONNECTION_CARD_PROCESSOR_AUTH_ERROR", hashMapOf())
        val decline = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.component?.className == DepositErrorScreenActivity::class.java.name }
        assertEquals(DepositErrorScreenActivity::class.java.name to 13138, decline.intent.component?.className to decline.requestCode)

        val screen = Robolectric.buildActivity(DepositErrorScreenActivity::class.java, decline.intent).setup().visible().get()
        val action = screen.findViewById<TextView>(R.id.action)
        until { action.text == screen.getString(R.string.graceful_decline_try_again) }
        action.performClick()
        shadowOf(activity).receiveResult(decline.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
    }

    /** money-17: an MB WAY deposit waiting for the phone opens the countdown for its answer (31812), which sends the deposit again. */
    @Test
    fun mbWayRetryAnswersTheDeposit() {
        val (activity, payment) = deposit()
        payment.setMbwayTimerVisible(true)
        val mbWay = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.component?.className == MbWayConfirmationActivity::class.java.name }
        assertEquals(MbWayConfirmationActivity::class.java.name to 31812, mbWay.intent.component?.className to mbWay.requestCode)
        shadowOf(activity).receiveResult(mbWay.intent, Activity.RESULT_OK, null) // the countdown's retry
        ShadowLooper.idleMainLooper()
    }
}
