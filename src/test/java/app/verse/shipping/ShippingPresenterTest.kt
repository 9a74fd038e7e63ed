/*
 * Checks the shipping presenter through a RecordingView, whose named(...) gives the argument list
 * of each recorded call to one view method. A card is created, given a PIN and a plastic order
 * through the repository, and then bound to the presenter. The test then expects the order's
 * address to be shown and activation to open with the card's id. A fresh card with no order
 * instead gets showMissingCardId and no navigation.
 */
package app.verse.shipping

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shipping sheet shows where the ordered plastic card goes (the order's whole address) and leads to its activation. */
@RunWith(RobolectricTestRunner::class)
class ShippingPresenterTest {

    @Test
    fun showsTheAddressOfTheOrderAndOpensActivation() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repo = GalvoRiaRepository.create()
        val card = repo.createGalvoRia().blockingFirst()
        repo.setGalvoriaPin(card.id, "1234").blockingAwait()
        // The address parts are country, street, a null field, postcode and city. The assertion
        // below expects them joined as "Calle Mayor 1, 28013 Madrid, ES", so the null part leaves
        // no gap or extra comma.
        repo.orderPlastic(card.id, GalvoRiaPlasticOrderRequest(GalvoRiaOrderAddress("ES", "Calle Mayor 1", null, "28013", "Madrid"))).blockingGet()

        val v = RecordingView(ShippingPresenter.ShippingView::class.java)
        val p = ShippingPresenter.create(v.view)
        // The card is read again from the repository after the order. The `card` value is not
        // reused because it was taken before the PIN and the order.
        p.bindCard(repo.observeGalvoRia().blockingFirst())
        assertEquals("Calle Mayor 1, 28013 Madrid, ES", v.named("showAddress").single()[0])
        assertEquals(0, v.named("showNotReady").size)
        p.onActivateClicked()
        // single() also requires exactly one navigation call, and its argument list must hold only
        // the card id.
        assertEquals(listOf(card.id), v.named("navigateToActivation").single())
    }

    @Test
    fun aCardWithoutAPlasticOrderCannotBeActivated() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(ShippingPresenter.ShippingView::class.java)
        val p = ShippingPresenter.create(v.view)
        p.bindCard(GalvoRiaRepository.create().createGalvoRia().blockingFirst())
        p.onActivateClicked()
        assertEquals(1, v.named("showMissingCardId").size)
        assertEquals(0, v.named("navigateToActivation").size)
    }
}
