/*
 * Checks TierLimitsDataStore against the stub backend. A remote fetch is kept in its cache, and a
 * new user's deposits are refused past the tier limit. The fetched limits must then report that
 * total.
 */
package app.verification4

import app.network.adapter.ApiConfig
import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TierLimitsDataStoreTest {

    /** Limits fetched once are answered from the file cache, even when the server can't be asked. */
    @Test
    fun fetchedTierLimitsAreKeptInTheCache() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val store = TierLimitsDataStore.create()
        val fetched = store.getTierLimitsFromRemoteAndSaveInCache().blockingGet()

        // After ApiConfig.reset, the remote call is expected to fail with an APIError, while
        // getTierLimits still returns the earlier fetched value.
        ApiConfig.reset()
        assertTrue(store.getTierLimitsFromRemoteAndSaveInCache().test().await().errors().firstOrNull() is APIError)
        assertEquals(fetched, store.getTierLimits().blockingGet())
    }

    /** A new (tier 1) user may add 250.00 in all: 200.00 goes in, 60.00 more is refused, and the limits say how much of it was added. */
    @Test
    fun depositsStopAtTheTiersLimit() {
        val server = StubBackend.start()
        val user = StubBackend.login("+34600000009").id!!
        // A PIN and a card are set up first so that the deposits below, made with that PIN, can go
        // through.
        app.settings.SettingsRepository.create().updatePin(true, "1357", "").blockingGet()
        app.payment.cards.CardsRepository.create().addCard(com.melletix.data.model.credit_cards.CardInfo("4111111111111111", "123", "12", "2030", "Eva Gil")).blockingGet()
        val deposit = { amount: Long ->
            app.transaction3.TransactionService.create().deposit(com.melletix.data.model.transaction.TransactionRequest(amount = amount, asset = "EUR", real = true), "1357").test().await()
        }
        // With a 25000 limit, 20000 fits, but 6000 more would make 26000, so it is refused and the
        // balance stays 20000. The limits then read tier 1, 20000 accumulated, 25000 limit.
        deposit(20000L).assertNoErrors()
        assertEquals("ERR_LIMIT_AMOUNT_DEPOSIT", (deposit(6000L).errors().single() as APIError).error.error)
        assertEquals(20000L, server.balance(user))

        val limits = TierLimitsDataStore.create().getTierLimitsFromRemoteAndSaveInCache().blockingGet()
        assertEquals(Triple(1, 20000, 25000), Triple(limits.currentTier, limits.accumulated, limits.limit))
    }
}
