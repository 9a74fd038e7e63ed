/*
 * Opens the bank-account and card detail screens on the second of two seeded items and taps the
 * default button. It then confirms, through a fresh repository read, that the server now marks
 * that item as default. StubBackend is started and logged in before each test, and
 * EventsTestKit.await waits on the screen state and the server state.
 */
package com.melletix.presentation.money

import app.cards4.CardRepository as CardsRepository
import android.widget.Button
import app.bank.sections.BankSectionRepository
import app.bankaccounts.BankAccountRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.R
import com.melletix.presentation.bank_account.BankAccountDetailActivity
import com.melletix.presentation.credit_card.CardDetailActivity
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bank-account and card detail screens show their buttons, with words, and a tap reaches the server. */
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {

    /**
     * Read once, when JUnit creates the test instance for each test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /**
     * Fails naming the view id when the button is hidden or its text is blank.
     */
    private fun Button.assertShownWithWord() = assertTrue("$id shown with a word", isShown && text.isNotBlank())

    /** "set default" on a second bank account's detail makes it the default one. */
    @Test
    fun bankAccountDetailSetsTheDefault() {
        val bankSections = BankSectionRepository.create()
        bankSections.add("ES9121000418450200051332", 0, "Ana Test", null).blockingGet()
        // .second of the pair returned by add is the account handed to the detail screen.
        val second = bankSections.add("DE89370400440532013000", 0, "Ana Test", null).blockingGet().second
        val screen = Robolectric.buildActivity(BankAccountDetailActivity::class.java, BankAccountDetailActivity.createIntent(app, second)).setup().visible().get()
        // The click waits until btn_default is shown.
        EventsTestKit.await { screen.findViewById<Button>(R.id.btn_default).isShown }
        screen.findViewById<Button>(R.id.btn_transfer).assertShownWithWord()
        screen.findViewById<Button>(R.id.btn_default).apply { assertShownWithWord() }.performClick()
        // A lambda, so every check re-reads the accounts from a new repository; first() throws if
        // the account is missing.
        val isDefault = { BankAccountRepository.create().getBankAccounts().blockingGet().first { it.id == second.id }.isDefaultBankAccount }
        EventsTestKit.await(done = isDefault)
        // Asserted again after waiting, so the test fails here if the wait ended without the flag
        // set.
        assertTrue(isDefault())
    }

    /** "set default" on a second card's detail makes it the default card. */
    @Test
    fun cardDetailSetsTheDefault() {
        // card.CardRepository seeds the cards, while the aliased CardsRepository reads them back.
        val cards = card.CardRepository.create()
        cards.addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet()
        val second = cards.addCard(CardInfo(pan = "5555555555554444", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!
        val screen = Robolectric.buildActivity(CardDetailActivity::class.java, CardDetailActivity.createIntent(app, second)).setup().visible().get()
        EventsTestKit.await { screen.findViewById<Button>(R.id.btn_default).isShown }
        screen.findViewById<Button>(R.id.btn_default).apply { assertShownWithWord() }.performClick()
        // Collects every default id, so a match with listOf(second.id) also proves the first card
        // is no longer default.
        val defaults = { CardsRepository.create().getCards().blockingGet().filter { it.isDefaultCard }.map { it.id } }
        EventsTestKit.await { defaults() == listOf(second.id) }
        assertEquals(listOf(second.id), defaults())
    }
}
