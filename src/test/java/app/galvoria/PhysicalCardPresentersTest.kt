/*
 * Tests ordering a physical card with PlasticOrderPresenter and activating it with
 * GalvoRiaActivationPresenter against StubBackend. Before each test the logged-in user gets a new
 * GalvoRia card. order passes a name and an address, starts the payment, waits for hideProgress
 * and returns the recorded view calls. After each step card() reads the card state again from the
 * repository.
 */
package app.galvoria

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ordering the physical card and activating it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PhysicalCardPresentersTest {

    /**
     * A getter, so each use creates a new repository.
     */
    private val repo get() = GalvoRiaRepository.create()
    /**
     * Blocks until the first card is emitted and returns it.
     */
    private fun card() = repo.observeGalvoRia().blockingFirst()
    /**
     * An address in a served country. The refusal test changes only its country.
     */
    private val madrid = GalvoRiaOrderAddress("ES", "Calle Mayor 1", null, "28013", "Madrid", "Madrid")

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        repo.createGalvoRia().blockingFirst()
    }

    private fun order(address: GalvoRiaOrderAddress): RecordingView<PlasticOrderPresenter.PlasticOrderView> {
        val v = RecordingView(PlasticOrderPresenter.PlasticOrderView::class.java)
        val p = PlasticOrderPresenter.create(v.view)
        p.onOrderDetailsReady(GalvoRiaOrderName("Ana", "Lopez"), address)
        p.onPayClick()
        // Both tests count on hideProgress coming after a successful order and after each refused
        // one.
        v.await("hideProgress")
        return v
    }

    @Test
    fun orderingThePlasticCardSendsTheAddressAndActivatingItMarksTheCardAsPlastic() {
        // The PIN must be set before ordering. The second test shows that an order without one is
        // refused.
        repo.setGalvoriaPin(card().id, "1234").blockingAwait()
        val v = order(madrid)
        assertEquals(1, v.named("showScreen").size)
        assertEquals("READY_TO_ACTIVATE", card().plasticOrder?.status)
        assertEquals("Madrid", card().plasticOrder?.address?.city)

        val a = RecordingView(GalvoRiaActivationPresenter.GalvoRiaActivationView::class.java)
        val p = GalvoRiaActivationPresenter.create(a.view)
        // pendingCardId must be set before activateCard runs.
        p.pendingCardId = card().id
        p.activateCard()
        a.await("showScreen")
        assertTrue(card().hasPlastic)
    }

    @Test
    fun anOrderWithoutPinOrToAnUnservedCountryIsRefusedAndNothingIsOrdered() {
        // No PIN has been set yet, so this first order must end in exactly one showNeedsPinError.
        assertEquals(1, order(madrid).named("showNeedsPinError").size)
        repo.setGalvoriaPin(card().id, "1234").blockingAwait()
        assertEquals(1, order(madrid.copy(country = "US")).named("showCountryNotSupported").size)
        // Neither refused order leaves a plastic order on the card.
        assertNull(card().plasticOrder)

        val a = RecordingView(GalvoRiaActivationPresenter.GalvoRiaActivationView::class.java)
        val p = GalvoRiaActivationPresenter.create(a.view)
        p.pendingCardId = card().id
        p.activateCard()
        // With nothing ordered, activation ends in manageGenericError and hasPlastic stays false.
        a.await("manageGenericError")
        assertFalse(card().hasPlastic)
    }
}
