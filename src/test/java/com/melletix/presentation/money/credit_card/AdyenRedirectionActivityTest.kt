/*
 * Drives AdyenRedirectionActivity under Robolectric against the stub backend. Before each test,
 * setup starts the backend, logs a user in and adds a card. open() then launches the redirection
 * for that card and checks that it fired a browser VIEW intent at the action's URL. The bank's
 * return is played by pausing the controller, delivering a VIEW intent for the app's return URI
 * and resuming. The calling package set just before the return decides whether the activity
 * accepts it. Results are read from the activity shadow's result code and result intent, and the
 * deposit tests reach the screen through TxConfirmationDriver or TransactionService instead.
 */
package com.melletix.presentation.money.credit_card

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver
import app.payment.TxConfirmationFragment
import com.melletix.R
import app.network.adapter.waitFor
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transfer.BankTransferMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The bank's 3-D Secure page opens in the browser; its return finishes the card add on the server. */
@RunWith(RobolectricTestRunner::class)
class AdyenRedirectionActivityTest {

    /**
     * The card added before each test; its id goes into the bank URL, into the intent and into the
     * expected response.
     */
    private lateinit var added: Card

    /**
     * Runs before every test, so each one starts with a fresh stub backend, the same logged-in
     * number and one newly added card; newCard!! fails setup if the server answers without a card.
     */
    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        added = card.CardRepository.create()
            .addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!
    }

    /**
     * setup() takes the activity through create, start and resume, and the browser launch must
     * already be queued by then. Comparing action and data as one pair reports both values in a
     * single failure.
     */
    private fun open(): ActivityController<AdyenRedirectionActivity> {
        val action = AdyenAction(url = "https://bank.example/3ds?card=${added.id}", type = "redirect")
        val intent = AdyenRedirectionActivity.newIntent(RuntimeEnvironment.getApplication(), action, added.id, AddCardFlow.ADD_NEW_CARD)
        val controller = Robolectric.buildActivity(AdyenRedirectionActivity::class.java, intent).setup()
        val browser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to action.url, browser.action to browser.dataString)
        return controller
    }

    @Test
    fun theBankPagesReturnFinishesTheCardOnTheServer() {
        val controller = open()
        val screen = controller.get()
        // Set before the return arrives: the next test sets a different package and expects a
        // refusal, so this value is what lets the return through.
        shadowOf(screen).setCallingPackage("com.example.app")
        // Pause, newIntent, resume plays the system handing the return URI back to the activity
        // while it sits behind the browser.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://adyen?redirectResult=ok"))).resume()

        // The finish waits on the server call, so the test polls instead of asserting at once.
        waitFor("the redirection to finish") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The key must match the one the activity writes; a missing extra makes !! throw here.
        val response = shadowOf(screen).resultIntent.getParcelableExtra<CardsResponse>("args.redirection.cards_response")!!
        assertEquals(added.id, response.newCard?.id)
    }

    @Test
    fun aReturnFromAnUnknownAppIsRefusedAndComingBackWithoutOneCancels() {
        val controller = open()
        val screen = controller.get()
        shadowOf(screen).setCallingPackage("com.other.app")
        // The refusal comes out of newIntent as an exception; runCatching keeps the test going,
        // and the whole cause chain is searched because the IllegalArgumentException may arrive
        // wrapped.
        val error = runCatching { controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://adyen?redirectResult=ok"))) }.exceptionOrNull()
        assertTrue("$error", generateSequence(error) { it.cause }.any { it is IllegalArgumentException })

        // A resume with no return in between plays the user coming back from the browser without a
        // result, which must cancel.
        controller.pause().resume()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }

    /** A deposit's bank step starts the redirection for a result (9434), so the redirection knows its caller when the bank returns. */
    @Test
    fun aDepositStartsTheRedirectionForItsResult() {
        // Opens the confirmation screen for a 2000 deposit through the driver; its fragment is
        // then handed the redirect action directly instead of getting it from the server.
        val payment = TxConfirmationDriver.open(TxConfirmationDriver.intent("DEPOSIT", 2000L, null))
        val deposit = payment.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as TxConfirmationFragment<*>
        deposit.handleAdyenAction(AdyenAction(url = "https://bank.example/3ds?card=${added.id}", type = "redirect"), added.id)
        // Drains the for-result starts until the redirection turns up, skipping any other start on
        // the way; if none matches, the sequence ends on null and first throws.
        val started = generateSequence { shadowOf(payment).nextStartedActivityForResult }.first { it.intent.component?.className == AdyenRedirectionActivity::class.java.name }
        // Checking the request code pins that the start was for a result, and with this exact
        // code.
        assertEquals(AdyenRedirectionActivity::class.java.name to 9434, started.intent.component?.className to started.requestCode)
    }

    /** A deposit from a card asking 3-D Secure: the bank page's return finishes the deposit on the server and the money is in. */
    @Test
    fun theBankPagesReturnFinishesTheDeposit() {
        // A second card is added just for this deposit; its id goes into the card transfer method.
        val threeDs = card.CardRepository.create()
            .addCard(CardInfo(pan = "4000000000003220", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!
        // The deposit answer must carry a webview with a finishId. That id, not a card id, is what
        // the redirection gets, together with FINISH_REDIRECTION.
        val pending = TransactionService.create().deposit(TransactionRequest(amount = 2000L, asset = "EUR", real = true,
            bankTransferMethod = BankTransferMethod(BankTransferMethod.Type.CARD.name, cardId = threeDs.id)), "1234").blockingGet()
        val action = AdyenAction(url = "https://bank.example/3ds", type = "redirect")
        val controller = Robolectric.buildActivity(AdyenRedirectionActivity::class.java,
            AdyenRedirectionActivity.newIntent(RuntimeEnvironment.getApplication(), action, pending.webview!!.finishId!!, AddCardFlow.FINISH_REDIRECTION)).setup()
        val screen = controller.get()
        shadowOf(screen).setCallingPackage("com.example.app")
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://adyen?redirectResult=ok"))).resume()

        waitFor("the redirection to finish") { screen.isFinishing }
        // 12000 is the 2000 deposit on top of the 10000 that u1 holds before it, the same starting
        // balance the wallet tests here begin from.
        assertEquals(12000L, stubs.server.StubServer.current().balance("u1"))
    }
}
