/*
 * Exercises CardsRepository against the stub backend. Two cards are added and the second is made
 * the default. The listing is then checked for its order and for a single default, and a further
 * add must fail.
 */
package app.payment.cards

import app.network.adapter.StubBackend
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.error.APIError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardsRepositoryTest {

    @Test
    fun addedCardsListAndTheDefaultMoves() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val cards = CardsRepository.create()

        val first = cards.addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet().newCard!!
        val second = cards.addCard(CardInfo("5555555555554444", "123", "11", "2031", "Ana Lopez")).blockingGet().newCard!!
        cards.setDefaultCard(second.id).blockingGet()

        val listed = cards.loadCards().blockingGet().cards!!
        // Cards are listed in the order they were added, and after setDefaultCard exactly one card
        // is the default: the second.
        assertEquals(listOf(first.id, second.id), listed.map { it.id })
        assertEquals(second.id, listed.single { it.isDefaultCard }.id)

        // test().await() collects the error instead of throwing, so the failed add's APIError can
        // be checked for code 400.
        val error = cards.addCard(CardInfo("4111111111111112", "123", "12", "2030", "Ana")).test().await().errors().firstOrNull()
        assertTrue("$error", error is APIError && error.error.code == 400)
    }
}
