/*
 * Shows a card's plastic order state and starts activation for it. loadPlasticOrder must run
 * first: it stores the card id only when the card and its delivery address both exist. Until then,
 * onActivateClicked ignores taps.
 */
package app.galvoria

import app.base.Presenter
import com.melletix.data.model.verse_card.MasterCardGalvoRia

class PlasticCardOrderPresenter(ui: PlasticCardOrderPresenter.PlasticCardOrderView) :
        Presenter<PlasticCardOrderPresenter.PlasticCardOrderView>(ui) {
    /**
     * Stays null after a missing card or address, so activation cannot start.
     */
    private var cardId: String? = null

    companion object {
        fun create(ui: PlasticCardOrderView): PlasticCardOrderPresenter {
            return PlasticCardOrderPresenter(
                    ui
            )
        }
    }

    internal fun loadPlasticOrder(card: MasterCardGalvoRia?) {
        val address = card?.plasticOrder?.address
        if (card != null && address != null) {
            ui.showDeliveryAddress(address.getAddressString())
            // A false or null readiness result shows the not-ready message, but the address is
            // still displayed.
            if (card.plasticOrder?.isReadyToActivate() != true) {
                ui.showNotReadyMessage()
            }
            // The id is kept even when the order is not ready, so activation can still be started.
            cardId = card.id
        } else {
            ui.showCardMissing()
        }
    }

    internal fun onActivateClicked() {
        cardId?.let {
            ui.startActivation(it)
        }
    }

    interface PlasticCardOrderView : Presenter.ViewHost {
        fun showNotReadyMessage()
        fun showDeliveryAddress(address: String)
        fun showCardMissing()
        fun startActivation(cardId: String?)
    }
}
