/*
 * Presenter for the card PIN screen. The mode set through setMode decides which texts the view
 * shows, which PIN screen opens and which analytics event is sent on submit. Mode starts as
 * CREATE_PIN, so calls made before setMode act as create.
 */
package galvoria.pin

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.melletix.presentation.galvoria.pin.GalvoRiaPinMode

class GalvoRiaPinPresenter(
    ui: GalvoRiaPinView,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<GalvoRiaPinPresenter.GalvoRiaPinView>(ui) {

    private var mode = GalvoRiaPinMode.CREATE_PIN

    fun setMode(mode: GalvoRiaPinMode) {
        this.mode = mode

        // CREATE_FROM_PLASTIC_ORDER changes no view text here.
        when (mode) {
            GalvoRiaPinMode.CHANGE_PIN -> ui.showChangePin()
            GalvoRiaPinMode.CREATE_PIN -> ui.showCreatePin()
            else -> {}
        }
    }

    fun openPinScreen() {
        // Every mode other than CHANGE_PIN, CREATE_FROM_PLASTIC_ORDER included, opens the create
        // screen.
        if (mode == GalvoRiaPinMode.CHANGE_PIN) {
            ui.showChangePinScreen()
        } else {
            ui.showCreatePinScreen()
        }
    }

    fun onCloseClick() {
        ui.close()
    }

    fun onSubmitClick() {
        // This when has no else branch yet compiles as an expression, so it covers every
        // GalvoRiaPinMode value; a new value must get an event here.
        val event = when(mode) {
            GalvoRiaPinMode.CREATE_PIN -> "galvoria_pin_set_click"
            GalvoRiaPinMode.CHANGE_PIN -> "galvoria_pin_change_click"
            GalvoRiaPinMode.CREATE_FROM_PLASTIC_ORDER -> "verse_card_plastic_order_row_click"
        }

        analyticsTracker.trackEventAttributes(event)
        // autoclose is true only in CREATE_PIN; CHANGE_PIN and CREATE_FROM_PLASTIC_ORDER pass
        // false.
        ui.showPinScreen(mode, mode == GalvoRiaPinMode.CREATE_PIN)
    }

    interface GalvoRiaPinView : Presenter.ViewHost {
        fun showCreatePinScreen()
        fun showChangePinScreen()
        fun showPinScreen(mode: GalvoRiaPinMode, autoclose: Boolean)
        fun showChangePin()
        fun showCreatePin()
        fun close()
    }

    companion object {
        /**
         * Uses the shared AnalyticsTracker instance, while the constructor accepts any tracker.
         */
        fun create(ui: GalvoRiaPinView) = GalvoRiaPinPresenter(ui, AnalyticsTracker.getInstance())
    }
}
