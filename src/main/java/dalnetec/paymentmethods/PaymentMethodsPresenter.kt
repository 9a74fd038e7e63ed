/*
 * Drives the payment-method screen, and onParamsLoaded must run first. It copies the mode and the
 * auto-add-money flag from the parcelled params, starts the Google Pay lookup, and shows either
 * the passed cards or ones fetched from the card repository. Later clicks read this stored state.
 * A real Google Pay result is kept for onPaymentMethodClicked, while on the fromDalneTec path a
 * tapped card is only remembered until onContinueClicked routes it. Rx subscriptions are added to
 * the base presenter's disposables and report success or error to the view.
 */
package dalnetec.paymentmethods

import app.analytics.AnalyticsTracker
import app.bankaccount.GooglePayRepository
import app.base.BasePresenter
import card.CardRepository
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.request.GooglePayPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.sort
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.bank_account.EmptyPaymentMethod
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodMode
import com.melletix.presentation.money.credit_card.AddCardFlow
import java.util.HashMap

/**
 * Handle all the state conditionals for whether to show:
 *
 * 1. Google pay OR saved card
 * 2. auto add money OR standard flow
 *
 */
class PaymentMethodsPresenter(
    override val ui: PaymentMethodsView,
    private val depositMethodsDelegate: GooglePayRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val cardDataStore: CardRepository
) : BasePresenter<PaymentMethodsPresenter.PaymentMethodsView>(ui) {

    /**
     * This is set only when the Google Pay lookup returns a non-empty method, and it stays null
     * otherwise, which makes onPaymentMethodClicked return without doing anything.
     */
    private var selectedPaymentMethod: PaymentMethod? = null
    private var fromDalneTec: Boolean = false
    /**
     * Only onCardSelected assigns this, and only when fromDalneTec is true, so the other paths
     * leave it null.
     */
    private var selectedCard: Card? = null
    private var mode = PaymentMethodMode.DEFAULT

    /**
     * Null params leave the screen untouched.
     */
    fun onParamsLoaded(p: PaymentMethodsParams?) {
        p ?: return

        applyParams(p)

        // Both a null and an empty card list trigger a repository fetch instead of showing an
        // empty list.
        if (p.cards.isNullOrEmpty()) {
            loadCards()
        } else {
            ui.showCards(p.cards, selectedCard)
        }
    }

    private fun applyParams(p: PaymentMethodsParams) {
        mode = p.mode
        fromDalneTec = p.isFromDalneTec
        // Google Pay is requested only when the flag is explicitly true and an amount exists; a
        // null flag counts as false.
        if (p.showGooglePay == true && p.amount != null) {
            loadGooglePayMethod(p.amount)
        } else {
            ui.showNoPaymentMethod()
        }

        if (p.isFromDalneTec) {
            showDalneTecDefaults()
        } else {
            ui.showStandardFlow()
        }
    }

    private fun loadGooglePayMethod(amount: Amount) {
        // The loading indicator appears on subscribe and is hidden on either outcome, and the
        // result then goes through setPaymentMethod.
        depositMethodsDelegate.getGooglePayMethod(amount)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showGooglePayLoading() }
            .doOnErrorOrSuccessAction { ui.hideGooglePayLoading() }
            .subscribe(
                { setPaymentMethod(it) },
                { ui.showError(it) }
            )
            .addTo(disposables)
    }

    private fun showDalneTecDefaults() {
        ui.showCardFields()
        ui.showDalneTecInfo()
        ui.showDalneTecOptions()
        ui.trackEvent("auto_add_money_select_card")
    }

    private fun setPaymentMethod(paymentMethod: PaymentMethod) {
        // An EmptyPaymentMethod result is treated as no method: the view shows the no-method state
        // and selectedPaymentMethod keeps its previous value.
        if (paymentMethod is EmptyPaymentMethod) {
            ui.showNoPaymentMethod()
        } else {
            selectedPaymentMethod = paymentMethod
            ui.showPaymentMethod(paymentMethod)
        }
    }

    private fun loadCards() {
        cardDataStore.getCards()
            .applySchedulers()
            .map { cardList -> cardList.sort() }
            .subscribe(
                { ui.showCards(it, selectedCard) },
                { ui.showError(it) }
            )
            .addTo(disposables)
    }

    fun onContinueClicked() {
        // This does nothing until a card has been picked on the fromDalneTec path. The check order
        // matters: a tokenized card is selected directly even if its provider is redsys. The
        // provider match ignores case, so "REDSYS" also matches, and every other card goes through
        // the CVV-only flow.
        selectedCard?.also { card ->
            when {
                card.isDalneTecTokenized -> ui.showCardSelected(card)
                card.paymentServiceProvider.equals("redsys", true) -> {
                    ui.openRedsysCard(card.panMasked)
                    analyticsTracker.trackEvent("auto_add_money_old_redsys")
                }
                else -> ui.openCardFlow(card, AddCardFlow.ADD_ONLY_CVV_FOR_AUTO_ADD_MONEY)
            }
        }
    }

    fun onPaymentMethodClicked() {
        val selectedMethod = selectedPaymentMethod ?: return
        // The Google Pay selection is tracked before the mode check, so the event is sent even in
        // modes that take no action.
        trackGooglePaySelected()
        when (mode) {
            PaymentMethodMode.DEFAULT -> ui.proceedWithPaymentMethod(selectedMethod)
            PaymentMethodMode.WITHOUT_PAYMENT -> ui.showWithoutPaymentMethod()
            else -> Unit
        }
    }

    fun onRedsysCardSelected() {
        selectedCard?.also {
            ui.openCardFlow(it, AddCardFlow.REDSYS_CARD_TO_AUTO_ADD_MONEY)
        }
    }

    fun onAddNewCard() {
        trackAddNewSelected()
        // The flow depends on fromDalneTec, which is set in applyParams.
        val addCardFlow =
            if (fromDalneTec) AddCardFlow.ADD_CARD_TO_AUTO_ADD_MONEY
            else AddCardFlow.ADD_NEW_CARD
        ui.openAddNewCard(
            onScanSelected = {
                trackScanTechnology()
            },
            onManualCardSelected = {
                trackManualCardTechnology()
            },
            addCardFlow
        )
    }

    fun onCardSelected(card: Card) {
        // On the auto-add-money path a tap only stores the card and waits for onContinueClicked;
        // otherwise it is shown at once and tracked.
        if (fromDalneTec) {
            selectedCard = card
            ui.showDalneTecCardSelected()
        } else {
            ui.showCardSelected(card)
            trackCardSelected()
        }
    }

    fun onGooglePayTokenReceived(details: PaymentMethodDetails?) {
        // This returns early when details or its token is null; non-null details of any type other
        // than GooglePayPaymentMethod make the cast throw.
        val googlePayToken = (details as GooglePayPaymentMethod?)?.googlePayToken ?: return
        ui.showGooglePayToken(googlePayToken)
    }

    fun getSelectedPaymentMethod() = selectedPaymentMethod

    private fun trackAddNewSelected() {
        val params = HashMap<String, Any>()
        params["type"] = "add_new"
        analyticsTracker.trackEventAttributes("payment_method_select", params)
    }

    private fun trackScanTechnology() {
        // The scan and manual events share a name and differ only in the technology attribute.
        val params = HashMap<String, Any>()
        params["type"] = "card"
        params["technology"] = "scan"
        params["provider"] = "verse"
        analyticsTracker.trackEventAttributes("payment_method_technology_selector_click", params)
    }

    private fun trackManualCardTechnology() {
        val params = HashMap<String, Any>()
        params["type"] = "card"
        params["technology"] = "manual"
        params["provider"] = "verse"
        analyticsTracker.trackEventAttributes("payment_method_technology_selector_click", params)
    }

    private fun trackCardSelected() {
        val params = HashMap<String, Any>()
        params["type"] = "card"
        analyticsTracker.trackEventAttributes("payment_method_select", params)
    }

    private fun trackGooglePaySelected() {
        val params = HashMap<String, Any>()
        params["type"] = "google_pay"
        analyticsTracker.trackEventAttributes("payment_method_select", params)
    }

    interface PaymentMethodsView : BasePresenter.BaseView {
        fun showError(t: Throwable)
        fun showPaymentMethod(paymentMethod: PaymentMethod?)
        fun showNoPaymentMethod()
        fun showGooglePayToken(token: String)
        fun proceedWithPaymentMethod(paymentMethod: PaymentMethod)
        fun showWithoutPaymentMethod()
        fun showGooglePayLoading()
        fun hideGooglePayLoading()
        fun showCards(cards: List<Card>, selectedCard: Card?)
        fun showCardSelected(card: Card)
        fun openAddNewCard(onScanSelected: () -> Unit, onManualCardSelected: () -> Unit, addCardFlow: AddCardFlow)
        fun showDalneTecOptions()
        fun showDalneTecInfo()
        fun showCardFields()
        fun openCardFlow(card: Card, flow: AddCardFlow)
        fun openRedsysCard(panMasked: String)
        fun showDalneTecCardSelected()
        fun trackEvent(eventName: String)
        fun showStandardFlow()
    }

    companion object Factory {
        /**
         * Builds the presenter with repository and tracker instances obtained from their own
         * factories.
         */
        fun create(ui: PaymentMethodsView) =
            PaymentMethodsPresenter(
                ui,
                GooglePayRepository.create(),
                AnalyticsTracker.getInstance(),
                CardRepository.create()
            )
    }
}
