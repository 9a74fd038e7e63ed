/*
 * Drives one card through rename, set-default and delete on the card detail presenter. Its view is
 * a java.lang.reflect.Proxy that records each called method's name in `calls`. After each action,
 * waitFor pumps the main looper until an expected view call shows up. Then cards() reads the
 * stored cards back to check the server's state. Two cards are added so that deleting one leaves
 * the other to check.
 */
package carddetail

import app.network.adapter.StubBackend
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** Card detail renames, sets default and deletes a card on the server. */
@RunWith(RobolectricTestRunner::class)
class CardDetailPresenterTest {

    private val calls = CopyOnWriteArrayList<String>()

    /**
     * Polls every 20 ms for up to 10 s, idling Robolectric's main looper each round so posted view
     * calls run, and fails with the calls seen so far. A name anywhere in `calls` counts, which is
     * why the list is cleared before setting the default.
     */
    private fun waitFor(name: String) {
        val end = System.currentTimeMillis() + 10_000
        while (name !in calls && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        if (name !in calls) throw AssertionError("no $name; calls: $calls")
    }

    private fun add(pan: String): Card = card.CardRepository.create()
        .addCard(CardInfo(pan = pan, expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!

    private fun cards() = app.cards4.CardRepository.create().getCards().blockingGet()

    @Test
    fun renamesSetsDefaultAndDeletesTheCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        add("4111111111111111")
        val second = add("5555555555554444")
        // Every method returns null except toString. A null from a Proxy handler for a primitive
        // return type becomes a NullPointerException, so only object-returning or void view
        // methods can be called here.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardDetailPresenter.CardDetailView::class.java)) { _, m, _ ->
            calls += m.name; if (m.name == "toString") "view" else null
        } as CardDetailPresenter.CardDetailView
        val p = CardDetailPresenter.create(view)
        p.setSelectedCard(second)

        p.setAlias("Travel")
        waitFor("onCardsRefreshed")
        assertEquals("Travel", cards().first { it.id == second.id }.alias)

        calls.clear()
        p.setDefaultCard()
        waitFor("hideLoading")
        assertEquals(listOf(second.id), cards().filter { it.isDefaultCard }.map { it.id })

        p.deleteCard(false)
        waitFor("close")
        // Only the first card is left, masked to its last four digits: 4111111111111111 gives
        // "**** 1111".
        assertEquals(listOf("**** 1111"), cards().map { it.panMasked })
    }
}
