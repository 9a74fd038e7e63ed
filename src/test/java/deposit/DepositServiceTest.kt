/*
 * Adds a card on the stub backend, sets an updateCydaNia configuration on it through
 * DepositService and reads it back with getCydaNia. It then checks that a request with a zero
 * amount is rejected with an APIError carrying ERR_INVALID_AMOUNT.
 */
package deposit

import app.network.adapter.StubBackend
import app.payment.cards.CardsRepository
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.error.APIError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DepositServiceTest {

    @Test
    fun autoTopUpIsSetOnACardAndReadBack() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val card = CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet().newCard!!
        val deposits = DepositService.create()

        // The card id is a c-prefixed number here, so the prefix is stripped to pass its numeric
        // part; 5000L is the amount read back below.
        deposits.updateCydaNia(DalneTecRequest(card.id.removePrefix("c").toLong(), 1000L, "EUR", 5000L, true)).blockingGet()

        val read = deposits.getCydaNia().blockingGet()
        assertEquals(true, read.active)
        assertEquals(5000L, read.amount)
        assertEquals(card.id, read.card?.id)
        // test().await() collects the error instead of throwing it, so the error object itself can
        // be inspected.
        val error = deposits.updateCydaNia(DalneTecRequest(amount = 0L)).test().await().errors().firstOrNull()
        assertTrue("$error", error is APIError && error.error.error == "ERR_INVALID_AMOUNT")
    }
}
