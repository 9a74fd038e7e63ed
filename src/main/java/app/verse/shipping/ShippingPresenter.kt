/*
 * Decides what the shipping sheet shows for a card and remembers the card id for the activate
 * action. bindCard must run first, because onActivateClicked does nothing while no id is stored.
 */
package app.verse.shipping

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.melletix.data.model.verse_card.MasterCardGalvoRia

class ShippingPresenter(ui: ShippingView, private val analyticsTracker: AnalyticsTracker) : Presenter<ShippingPresenter.ShippingView>(ui) {

    companion object PresenterFactory {

        fun create(ui: ShippingView): ShippingPresenter {
            return ShippingPresenter(ui,
                    AnalyticsTracker.getInstance())
        }
    }

    private var orderId: String? = null

    interface ShippingView : Presenter.ViewHost {
        fun showNotReady()
        fun showAddress(address: String)
        fun showMissingCardId()
        fun navigateToActivation(orderId: String)
    }

    fun bindCard(card: MasterCardGalvoRia?) {
        // A card whose plastic order has no address is handled the same as no card.
        val address = card?.plasticOrder?.address
        if (card != null && address != null) {
            ui.showAddress(address.getAddressString())
            // Comparing with != true treats a null order or a null readiness as not ready.
            if(card.plasticOrder?.isReadyToActivate()!=true){
                ui.showNotReady()
            }
            orderId = card.id
        } else ui.showMissingCardId()
    }

    fun onActivateClicked() {
        // The local copy lets the smart cast to non-null hold for the mutable field.
        val orderId = orderId
        if (orderId != null) {
            analyticsTracker.trackRaw("verse_card_newplastic_activate_click")
            ui.navigateToActivation(orderId)
        }
    }

}
