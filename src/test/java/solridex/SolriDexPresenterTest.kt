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

/** cards-banks-25: a card blocked for debt shows the debt, and with too little balance paying opens a payment of it. */
@RunWith(RobolectricTestRunner::class)
class SolriDexPresenterTest {

    /** The balance the app stored locally stays in the shared database; cleared as logout does. */
    @After
    fun clearLocalData() = Thread { app.data.DatabaseHolder.database.clearAllTables() }.run { start(); join() }

    @Test
    fun aDebtAboveTheBalanceOpensThePaymentOfTheDebt() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        StubServer.current().offlineCardPayment("u1", StubServer.current().balance("u1") + 1250)
        BalanceRepository.create().getRefreshBalance().blockingGet()

        val v = RecordingView(SolriDexPresenter.SolriDexView::class.java)
        val p = SolriDexPresenter.create(v.view)
        p.init("u1")
        assertEquals(listOf(false), v.await("showBalanceSufficient"))
        p.onPayClicked()
        assertEquals(listOf(TxBalance(1250, "EUR")), v.named("openPayment").single())
        assertEquals(0, v.named("goBack").size)
    }
}
