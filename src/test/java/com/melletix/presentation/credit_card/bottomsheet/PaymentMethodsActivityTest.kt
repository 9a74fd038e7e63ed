/*
 * Drives the payment-methods sheet through Robolectric against the test backend, with two cards
 * saved for the logged-in user. The helper open builds the screen, polls the looper until the
 * second card's row is shown, clicks that row and returns the activity with the sheet's root view.
 * The tests then read the result the screen finishes with, or the screen it starts next, or the
 * result fed back into a deposit confirmation. Every test that reads second must run cards first,
 * directly or through open.
 */
package com.melletix.presentation.credit_card.bottomsheet

import android.app.Activity
import android.content.Intent
import android.view.View
import app.payment.TxConfirmationDriver
import app.payment.TxConfirmationFragment
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.presentation.money.credit_card.AddCardActivity
import dalnetec.paymentmethods.PaymentMethodsParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsActivityTest {

    /**
     * Flattens a view tree depth-first, each parent before its children, so callers can search
     * every view under a root, whether it is shown or not.
     */
    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /**
     * Set only by cards; tests compare its id with the card handed back or passed on.
     */
    private lateinit var second: Card

    private fun cards() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val cards = card.CardRepository.create()
        cards.addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet()
        // The sheet's row for this card reads "Card 4444", from the last four digits of its pan.
        second = cards.addCard(CardInfo(pan = "5555555555554444", expirationMonth = "11", expirationYear = "2031", cardholderName = "Ana Test")).blockingGet().newCard!!
    }

    /** Two cards on the server; the sheet opened for a deposit (or for auto add money) lists them; the second is picked. */
    private fun open(forDalneTec: Boolean, intent: Intent? = null): Pair<PaymentMethodsActivity, View> {
        // With an intent given, the caller has already saved the cards and built the intent from
        // the screen that asked, so the cards are not saved again.
        if (intent == null) cards()
        val params = PaymentMethodsParams(null, null, false, null, PaymentMethodMode.DEFAULT, forDalneTec)
        val activity = Robolectric.buildActivity(PaymentMethodsActivity::class.java,
            intent ?: PaymentMethodsActivity.createIntent(RuntimeEnvironment.getApplication(), params)).setup().visible().get()
        // A lambda rather than a value, because the dialog fragment and its window may not exist
        // until the looper has run.
        val sheet = { activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView }
        val row = { sheet()?.let { root -> views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Card 4444" } } }
        // Polls up to 200 times with 25 ms sleeps, about five seconds, since the cards load in the
        // background; if the row never shows, the !! on the next line fails the test.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (row() != null) break; Thread.sleep(25) }
        var cell: View = row()!!
        // The label itself may not carry the click listener, so this climbs its parents to the
        // first view that does.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        ShadowLooper.idleMainLooper()
        return activity to sheet()!!
    }

    /** The picked card goes back to the screen that asked for a payment method. */
    @Test
    fun pickedCardIsHandedBack() {
        val (activity, _) = open(forDalneTec = false)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The card is handed back under "arg.card" and must be the one picked, not the first one
        // listed.
        assertEquals(second.id, shadowOf(activity).resultIntent.getParcelableExtra<Card>("arg.card")!!.id)
    }

    /** For auto add money a card not yet tokenized is only selected; "done" asks for its CVV first. */
    @Test
    fun autoAddMoneyCardNeedsItsCvv() {
        val (activity, sheet) = open(forDalneTec = true)
        // In this mode picking only selects the card, so the screen stays open.
        assertFalse(activity.isFinishing)
        sheet.findViewById<View>(R.id.done_btn).performClick()
        ShadowLooper.idleMainLooper()

        // The CVV screen is started for a result, so it is read from the queue of activities
        // started for results.
        val cvv = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AddCardActivity::class.java.name, cvv.component?.className)
        assertEquals(second.id, cvv.getParcelableExtra<Card>("args.card.to.add.cvv")!!.id)
    }

    /** The methods screen made again, as on turning the phone, keeps the one sheet it had and stacks no second one on it. */
    @Test
    fun theScreenMadeAgainShowsOneSheet() {
        cards()
        val params = PaymentMethodsParams(null, null, false, null, PaymentMethodMode.DEFAULT, false)
        val screen = Robolectric.buildActivity(PaymentMethodsActivity::class.java,
            PaymentMethodsActivity.createIntent(RuntimeEnvironment.getApplication(), params)).setup().visible()
        // Destroys and rebuilds the activity; the fragment manager restores its fragments, and the
        // count checks that creation does not add a second sheet on top.
        screen.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(1, screen.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().size)
    }

    /** A deposit opens the methods for its answer (11552); the picked card goes back to the deposit, which says what the card is charged (€20.00). */
    @Test
    fun theDepositGetsThePickedCard() {
        cards()
        val deposit = TxConfirmationDriver.open(TxConfirmationDriver.intent("DEPOSIT", 2000L, null))
        val confirmation = deposit.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as TxConfirmationFragment<*>
        ShadowLooper.idleMainLooper()
        // Drains every activity started so far, so the next one read is the one showCards starts.
        while (shadowOf(deposit).nextStartedActivityForResult != null) Unit
        confirmation.showCards(emptyList(), null, false, null, PaymentMethodMode.DEFAULT)
        val started = shadowOf(deposit).nextStartedActivityForResult
        // Comparing pairs checks the screen's class and the request code 11552 in one assertion.
        assertEquals(PaymentMethodsActivity::class.java.name to 11552, started.intent.component?.className to started.requestCode)

        // Builds the methods screen from the very intent the deposit started.
        val (methods, _) = open(forDalneTec = false, intent = started.intent)
        assertEquals(second.id, shadowOf(methods).resultIntent.getParcelableExtra<Card>("arg.card")!!.id)
        // Feeds the methods screen's result intent back to the deposit as if that screen had
        // returned.
        shadowOf(deposit).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(methods).resultIntent)
        val charged = deposit.getString(R.string.transfer_confirmation_details_short, "€20.00")
        val details = deposit.findViewById<TextView>(R.id.transfer_details)
        TxConfirmationDriver.until { details.isShown && details.text.toString() == charged }
        assertEquals(charged to true, details.text.toString() to details.isShown)
    }
}
