/*
 * Runs a physical card order screen. onOrderDetailsReady checks and shows the name and address,
 * keeps the address, and loads the card balance. The confirm, pay and order-now handlers all call
 * orderCard, which orders a plastic card through the repository and turns the response status into
 * one view call. The address field is the state the two paths share, so valid order details must
 * arrive before an order is placed. Each subscription is added to the disposables held by
 * BasePresenter.
 */
package app.galvoria

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.verse.card.GalvoRiaRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnTerminateAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import success.SuccessOperationConfig
import text.ResourceText
import com.melletix.R
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderRequest
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderResponse
import com.melletix.utils.CurrencyFormatter

class PlasticOrderPresenter(
    ui: PlasticOrderView,
    private val dataStore: GalvoRiaRepository,
    private val analytics: AnalyticsTracker
) :
    BasePresenter<PlasticOrderPresenter.PlasticOrderView>(ui) {

    fun onOrderDetailsReady(orderName: GalvoRiaOrderName?, orderAddress: GalvoRiaOrderAddress?) {
        // If either value is missing, the flow stops here: nothing is stored, displayed or loaded.
        if (orderAddress == null || orderName == null) {
            ui.showMissingDetails()
            return
        }

        // Kept for orderCard, which reads it when building the order request.
        address = orderAddress

        ui.showName(orderName.getNameString())
        ui.showAddress(orderAddress.getAddressString())

        loadCardBalance()
    }

    fun onConfirmClick() {
        orderCard()
    }

    fun onPlasticOrderCancel() {
        ui.showCancelDialog()
    }

    /**
     * Set only in onOrderDetailsReady, and only with a non-null value; as a lateinit property,
     * reading it before then throws.
     */
    lateinit var address: GalvoRiaOrderAddress

    fun onPayClick() {
        orderCard()
    }

    fun orderCard() {
        ui.showProgress()

        analytics.trackRaw("verse_card_plastic_final_confirmation")
        // The first card the repository emits places the order, using that card's id and the
        // current address.
        dataStore.observeGalvoRia()
            .take(1)
            .flatMapMaybe {
                dataStore.orderPlastic(it.id, GalvoRiaPlasticOrderRequest(address))
            }
            .observeOnMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnTerminateAction {
                // Both indicators are cleared when the stream ends, including when the order Maybe
                // is empty and no status handler runs.
                ui.hideLoading()
                ui.hideProgress()
            }
            .subscribe(
                { orderResponse ->
                    handleOrderStatus(orderResponse)
                }, {
                    // Any error, from the card stream or from the order call, leads to the same
                    // view call as the NOT_ALLOWED status.
                    ui.showNotAllowedError()
                }
            )
            .addTo(disposables)
    }

    private fun handleOrderStatus(orderResponse: GalvoRiaPlasticOrderResponse) {
        // Statuses are compared to the enum names ignoring case, so "ok" counts as OK. A status
        // that matches none of the five branches makes no view call.
        if (orderResponse.status.equals(GalvoRiaPlasticOrderResponse.Status.OK.name, true)) {
            showOrderSuccess()
        } else if (orderResponse.status.equals(
                GalvoRiaPlasticOrderResponse.Status.NOT_ALLOWED.name,
                true
            )
        ) {
            onNotAllowed()
        } else if (orderResponse.status.equals(
                GalvoRiaPlasticOrderResponse.Status.NOT_ENOUGH_FUNDS.name,
                true
            )
        ) {
            onNotEnoughFunds()
        } else if (orderResponse.status.equals(
                GalvoRiaPlasticOrderResponse.Status.NEEDS_PIN.name,
                true
            )
        ) {
            onNeedsPin()
        } else if (orderResponse.status.equals(
                GalvoRiaPlasticOrderResponse.Status.COUNTRY_NOT_SUPPORTED.name,
                true
            )
        ) {
            onCountryNotSupported()
        }
    }

    fun showOrderSuccess() {
        // A success sends two events, one raw and one named, before the success screen is shown.
        analytics.trackRaw("verse_card_plastic_order_success")
        analytics.trackEvent("mc_physical_ordered_click")
        ui.showScreen(buildSuccessScreen())
    }

    fun onRetryClick() {
        // Retry opens the replacement options instead of calling orderCard again.
        ui.showReplacementOptions()
    }

    private fun onCountryNotSupported() {
        ui.showCountryNotSupported()
    }

    private fun onNotAllowed() {
        ui.showNotAllowedError()
    }

    private fun onNeedsPin() {
        ui.showNeedsPinError()
    }

    private fun onNotEnoughFunds() {
        ui.showNotEnoughFunds()
    }

    fun onSupportClick() {
        ui.showSupport()
    }

    fun onOrderNowClick() {
        orderCard()
    }

    fun onCardSettingsClick() {
        ui.showSettings()
    }

    private fun buildSuccessScreen(): SuccessOperationConfig {
        val title = ResourceText(R.string.verse_card_physical_order_success_title)
        val action = ResourceText(R.string.action_got_it)
        // The animation is given by its asset file name, and the config also carries a screen
        // name.
        val image = SuccessOperationConfig.AnimationImage("get_card_success_animation.json")
        val screenName = "plastic_order_success_screen"
        return SuccessOperationConfig(
            title,
            primaryAction = action,
            image = image,
            screenName = screenName
        )
    }

    private fun loadCardBalance() {
        // hideLoading comes before the filter, so it runs on every balance result, even one the
        // filter then drops. For example, a value of 0 hides the loading indicator, and
        // showBalance is never called.
        dataStore.getBalance()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            // Only a positive balance is shown.
            .filter { it.value > 0 }
            .subscribe(
                {
                    // The raw value is formatted as a minor-unit amount together with its currency
                    // symbol.
                    val balanceText =
                        CurrencyFormatter.formatCurrencyMinor(it.value, it.currencySymbol)
                    ui.showBalance(balanceText)
                },
                { ui.showError(it) }
            )
            .addTo(disposables)
    }

    interface PlasticOrderView : BasePresenter.BaseView {

        fun showName(name: String)

        fun showAddress(address: String)

        fun showLoading()

        fun hideLoading()

        fun hideProgress()

        fun showError(error: Throwable)

        fun showMissingDetails()

        fun showScreen(successOperationConfig: SuccessOperationConfig)

        fun showProgress()

        fun showSupport()

        fun showCancelDialog()

        fun showReplacementOptions()

        fun showNeedsPinError()

        fun showNotAllowedError()

        fun showCountryNotSupported()

        fun showSettings()

        fun showNotEnoughFunds()

        fun showBalance(s: String)
    }

    companion object {

        fun create(ui: PlasticOrderView): PlasticOrderPresenter {
            // Wires in the repository from GalvoRiaRepository.create() and the shared tracker
            // instance, so callers only pass the view.
            return PlasticOrderPresenter(
                ui,
                GalvoRiaRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
