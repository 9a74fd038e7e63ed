/*
 * Creates card payment requests on the stub server and feeds their loaded info to a
 * TransactionAuthPresenter wired to one recording view. The server balance before and after each
 * confirm or decline shows whether the merchant was paid.
 */
package verse.cardauth

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** A card payment asked for approval is approved (and paid), declined, or found expired. */
@RunWith(RobolectricTestRunner::class)
class TransactionAuthPresenterTest {

    /**
     * Both presenters in the first test report to this same view.
     */
    private val v = RecordingView(TransactionAuthPresenter.TransactionAuthView::class.java)

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
    }

    private fun presenterFor(amount: Long, ttlSeconds: Long): TransactionAuthPresenter {
        // ttlSeconds is 300 for a live request and -1 for one already past its lifetime.
        val id = StubServer.current().cardPaymentRequest("u1", "Cafe Sol", amount, ttlSeconds)
        val p = TransactionAuthPresenter.create(v.view)
        p.onTxInfoLoaded(GalvoRiaRepository.create().getTxInfo(id).blockingGet())
        return p
    }

    @Test
    fun approvingPaysTheMerchantAndDecliningDoesNot() {
        val before = StubServer.current().balance("u1")
        presenterFor(250, 300).onConfirmClicked()
        v.await("showSuccessScreen")
        assertEquals(before - 250, StubServer.current().balance("u1"))

        presenterFor(400, 300).onDeclineClicked()
        v.await("showDeclineScreen")
        // After declining the 400 request, the balance is still the starting balance minus 250, so
        // only the approved payment was taken.
        assertEquals(before - 250, StubServer.current().balance("u1"))
    }

    @Test
    fun anExpiredRequestShowsTheExpiredScreen() {
        val before = StubServer.current().balance("u1")
        // A ttl of -1 must give the expired screen, no error screen and an unchanged balance.
        presenterFor(250, -1).onConfirmClicked()
        v.await("showTokenExpired")
        assertEquals(0, v.named("showErrorScreen").size)
        assertEquals(before, StubServer.current().balance("u1"))
    }
}
