/*
 * Runs the virtual card order flow of MasterCardOrderPresenter against StubBackend, then checks
 * the view, the server balance and the profile's card state.
 */
package app.mastercard.order

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import app.verse.card.GalvoRiaRepository
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Ordering the virtual card from the tutorial charges its fee, makes the card on the server and shows it. */
@RunWith(RobolectricTestRunner::class)
class MasterCardOrderPresenterTest {

    @Test
    fun orderingTheVirtualCardChargesTheFeeAndShowsTheNewCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet()
        // The balance is read before ordering so the fee is checked as a difference: it must drop
        // by exactly 100.
        val before = StubServer.current().balance("u1")
        val v = RecordingView(MasterCardOrderPresenter.MasterCardOrderView::class.java)
        val p = MasterCardOrderPresenter.create(v.view)
        // init(null) starts the flow, which must show the intro before a PIN is entered.
        p.init(null)
        v.await("showIntro")

        p.onPinEntered("4321")
        // The card is the second argument of showGalvoRia; its id must match the card the
        // repository now observes.
        val shown = v.await("showGalvoRia")[1] as MasterCardGalvoRia
        assertEquals(GalvoRiaRepository.create().observeGalvoRia().blockingFirst().id, shown.id)
        assertEquals(before - 100, StubServer.current().balance("u1"))
        // After ordering, a fresh remote profile reports the card state as AVAILABLE.
        assertEquals("AVAILABLE", ProfileRepository.create().remoteProfile().blockingGet().mcGalvoRiaState)
    }
}
