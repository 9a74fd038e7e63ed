/*
 * Drives AddCardPresenter2 through a recording view against a stub backend logged in as the first
 * user. Each test checks the outcome in two places: the view calls recorded and the card list read
 * back from the server. Each test first calls init8 with a flow and then feeds a CardInfo that
 * differs from the others only in its number. The cases are a hand-entered card, a missing number,
 * a number the server rejects, a Redsys card being replaced and a 3-D Secure card. serverCards
 * reads the masked numbers afresh through app.cards4's repository, so the server's state is
 * checked rather than the presenter's.
 */
package app.cards2

import app.base.RecordingView
import app.network.adapter.StubBackend
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.error.APIError
import com.melletix.presentation.money.credit_card.AddCardFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The add-card form sends the card to the server, checks what it lacks and replaces an old Redsys card. */
@RunWith(RobolectricTestRunner::class)
class AddCardPresenter2Test {

    /**
     * JUnit builds a new test instance for each test, so every test records into its own view.
     */
    private val v = RecordingView(AddCardPresenter2.AddCardView::class.java)

    /**
     * Only the number varies between the tests; the other fields are fixed valid values.
     */
    private fun info(pan: String?) = CardInfo(pan = pan, cvv = "123", expirationMonth = "11", expirationYear = "2031", cardholderName = "Ana Test")

    /**
     * blockingGet waits for the server's list; only the masked numbers are compared.
     */
    private fun serverCards() = app.cards4.CardRepository.create().getCards().blockingGet().map { it.panMasked }

    @Before
    fun server() {
        // A fresh stub server for each test, so no test starts with cards left by another.
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    @Test
    fun aCardEnteredByHandIsAddedAndListed() {
        val p = AddCardPresenter2.create(v.view)
        // The flow passed here is what the Redsys test changes; the other tests add a new card.
        p.init8(AddCardFlow.ADD_NEW_CARD)
        p.onCardConfirmed(info("5555555555554444"))

        val shown = v.await("showSavedCards")
        // The second argument of showSavedCards is the card just added; masking keeps the last
        // four digits, so 5555555555554444 shows as "**** 4444".
        assertEquals("**** 4444", (shown[1] as Card).panMasked)
        assertEquals(listOf("**** 4444"), serverCards())
    }

    @Test
    fun aCardWithoutNumberIsNotSentAndAWrongNumberShowsTheServersError() {
        val p = AddCardPresenter2.create(v.view)
        p.init8(AddCardFlow.ADD_NEW_CARD)
        p.onCardConfirmed(info(null))
        // Checked at once without awaiting: with a null number the error is expected before
        // anything reaches the server.
        assertEquals(1, v.named("showMissingDataError").size)

        // This number differs from the valid one only in its last digit. The server refuses it
        // with ERR_INVALID_CARD, and the server list stays empty.
        p.onCardConfirmed(info("5555555555554445"))
        val error = v.await("manageError")[0]
        assertTrue("$error", error is APIError && error.error.error == "ERR_INVALID_CARD")
        assertTrue(serverCards().isEmpty())
    }

    @Test
    fun anOldRedsysCardIsReplacedByTheNewOne() {
        // The old card is added through card.CardRepository, and newCard!! requires that the add
        // returned the card.
        val old = card.CardRepository.create().addCard(info("4111111111111111")).blockingGet().newCard!!
        val p = AddCardPresenter2.create(v.view)
        p.init8(AddCardFlow.REDSYS_CARD_TO_AUTO_ADD_MONEY)
        // The old card given here is the one the confirmed card must replace.
        p.onCardPrefilled(null, old)
        p.onCardConfirmed(info("5555555555554444"))

        v.await("showSavedCards")
        // Only the new number is left on the server, so the old card was removed rather than kept
        // alongside it.
        assertEquals(listOf("**** 4444"), serverCards())
    }

    /** A card of a 3-D Secure range opens the bank's page; back from it, the card is confirmed and verified on the server. */
    @Test
    fun aCardAsking3dsIsVerifiedAfterItsPage() {
        // Settings are loaded from the stub server before the presenter is created.
        app.repository.SettingsRepository.create().getSettings().blockingGet()
        val p = AddCardPresenter2.create(v.view)
        p.init8(AddCardFlow.ADD_NEW_CARD)
        p.onCardConfirmed(info("4000000000003220"))
        val page = v.await("showWebView")[0] as com.melletix.data.model.credit_cards.WebViewInfo
        // The page's URL points at the running stub server, so it is the stub's own 3-D Secure
        // page.
        assertTrue(page.url.orEmpty().startsWith(stubs.server.StubServer.current().baseUrl()))
        // While the bank's page is open, the card is already stored on the server but not yet
        // verified.
        assertEquals(listOf(false), app.cards4.CardRepository.create().getCards().blockingGet().map { it.verified })

        // Fetching cards after the page stands for coming back from it; blockingFirst waits for
        // the first emission before the server state is read again.
        p.fetchCards().blockingFirst()
        assertEquals(listOf(true), app.cards4.CardRepository.create().getCards().blockingGet().map { it.verified })
    }
}
