/*
 * Drives the SolriDex presenter through a recording view against a stub server where an offline
 * card payment exceeds the balance. Each test logs in and calls createGalvoRia. It records an
 * offline card payment of the server balance plus 1250, then refreshes the local balance. The
 * second test then deposits the amount that openPayment received and polls until the debt reads
 * zero.
 */
package solridex

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import balance.BalanceRepository
import com.melletix.data.model.balance.TxBalance
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** A card blocked for debt shows the debt, and with too little balance paying opens a payment of it. */
@RunWith(RobolectricTestRunner::class)
class SolriDexPresenterTest {

    /** The balance the app stored locally stays in the shared database; cleared as logout does. */
    @After
    fun clearLocalData() = Thread { app.data.DatabaseHolder.database.clearAllTables() }.run { start(); join() }

    /**
     * Paying must report an insufficient balance and open a payment of 1250 EUR without calling
     * goBack.
     */
    @Test
    fun aDebtAboveTheBalanceOpensThePaymentOfTheDebt() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        // The balance is read before the payment is recorded, so the payment is always 1250 above
        // it.
        StubServer.current().offlineCardPayment("u1", StubServer.current().balance("u1") + 1250)
        BalanceRepository.create().getRefreshBalance().blockingGet()

        val v = RecordingView(SolriDexPresenter.SolriDexView::class.java)
        val p = SolriDexPresenter.create(v.view)
        p.init("u1")
        // showBalanceSufficient must be called with false.
        assertEquals(listOf(false), v.await("showBalanceSufficient"))
        p.onPayClicked()
        assertEquals(listOf(TxBalance(1250, "EUR")), v.named("openPayment").single())
        assertEquals(0, v.named("goBack").size)
    }

    /** The deposit the pay button opens, of the debt, pays the debt: the card is no longer blocked. */
    @Test
    fun depositingTheDebtUnblocksTheCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        StubServer.current().offlineCardPayment("u1", StubServer.current().balance("u1") + 1250)
        app.payment.cards.CardsRepository.create().addCard(com.melletix.data.model.credit_cards.CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        BalanceRepository.create().getRefreshBalance().blockingGet()

        val v = RecordingView(SolriDexPresenter.SolriDexView::class.java)
        SolriDexPresenter.create(v.view).apply { init("u1") }.also { v.await("showBalanceSufficient") }.onPayClicked()
        // The first argument of the single openPayment call is the amount, and the deposit is
        // opened for its value.
        val debt = v.named("openPayment").single()[0] as TxBalance
        val deposit = app.payment.TxConfirmationDriver.open(app.payment.TxConfirmationDriver.intent("DEPOSIT", debt.value, null))
        app.payment.TxConfirmationDriver.confirm(deposit, "1234")
        // until polls the server's debt for u1 until its total is 0. The assertions then read it
        // again and require the profile's card state AVAILABLE.
        app.payment.TxConfirmationDriver.until { GalvoRiaRepository.create().getDebt("u1").blockingGet().totalDebt.value == 0L }

        assertEquals(0L, GalvoRiaRepository.create().getDebt("u1").blockingGet().totalDebt.value)
        assertEquals("AVAILABLE", app.profile3.ProfileRepository.create().remoteProfile().blockingGet().mcGalvoRiaState)
    }
}
