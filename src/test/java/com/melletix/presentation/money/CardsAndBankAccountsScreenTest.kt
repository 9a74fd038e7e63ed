package com.melletix.presentation.money

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bank.sections.BankSectionRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.credit_cards.CardInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** cards-banks-1: the cards-and-bank-accounts screen lists what the user holds on the server. */
@RunWith(RobolectricTestRunner::class)
class CardsAndBankAccountsScreenTest {

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsTheCardAndTheBankAccount() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        card.CardRepository.create().addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet()
        BankSectionRepository.create().add("ES9121000418450200051332", 0, "Ana Test", null).blockingGet()

        val intent = CardAndBankAccountsActivity.newIntent(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(CardAndBankAccountsActivity::class.java, intent).setup().visible().get()
        var shown = emptyList<String>()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shown = texts(screen.window.decorView)
            if (shown.any { "1111" in it } && shown.any { "1332" in it }) return
            Thread.sleep(50)
        }
        throw AssertionError("shown: $shown")
    }
}
