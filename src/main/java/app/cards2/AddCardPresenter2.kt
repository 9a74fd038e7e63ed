/*
 * Drives a screen for adding a payment card, or for re-confirming a saved card for automatic
 * top-ups, by turning view events into repository calls and sending the results back to the view.
 * init8 must be called first: it stores the flow, lays out the form and starts the asynchronous
 * loads of feature flags and deposit methods. The card data then goes out through addCard3,
 * optionally encrypted, or through a CVV tokenize call. A returned web view step either starts an
 * Adyen action or opens a web view with the cached constants, and fetchCards later completes that
 * step using the stored finish id. Every subscription shows loading while it runs and is added to
 * the shared disposables.
 */
package app.cards2

import app.analytics.AnalyticsTracker
import app.bank.sections.CardRepository
import app.base.Presenter
import app.bootstrap.NullChecks
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.credit_cards.TokenizeRequest
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.deposit.MethodsResponse
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.settings.Constants
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.presentation.money.credit_card.AddCardFlow.ADD_CARD_TO_AUTO_ADD_MONEY
import com.melletix.presentation.money.credit_card.AddCardFlow.ADD_NEW_CARD
import com.melletix.presentation.money.credit_card.AddCardFlow.ADD_ONLY_CVV_FOR_AUTO_ADD_MONEY
import com.melletix.presentation.money.credit_card.AddCardFlow.REDSYS_CARD_TO_AUTO_ADD_MONEY
import deposit2.DepositRepository
import com.melletix.utils.IbanUtils
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import java.util.Objects
import app.profile3.ProfileRepository
import app.rx.addTo
import app.repository.SettingsRepository

class AddCardPresenter2(private var view: AddCardView,
            private var cardRepository: CardRepository,
            private var settingsProvider: SettingsRepository,
            private var analyticsTracker: AnalyticsTracker,
            private var profileDataStore: ProfileRepository,
            private val depositDataStore: DepositRepository,
            private val adyenCardEncryptor: CardEncryptor) : Presenter<AddCardPresenter2.AddCardView>(view) {
    /**
     * The last prefilled card details; trackFormFill compares the next submission against them.
     */
    private var cardInfo: CardInfo? = null
    /**
     * The prefilled saved card; its id is used for the CVV tokenize call and for deleting the old
     * Redsys card.
     */
    private var card: Card? = null
    /**
     * Kept so that fetchCards can read its finish id after the web view or Adyen step.
     */
    var webViewInfo: WebViewInfo? = null
    var enabledExperiments: List<String>? = null
    /**
     * Stays false until the deposit methods requested in init8 arrive, so a card submitted before
     * then is sent without encryption.
     */
    private var adyenAvailable = false
    /**
     * Chosen by init8; it decides the form layout, the Dalne flag on submitted cards and which
     * confirmation call fetchCards makes.
     */
    private var addCardFlow = ADD_NEW_CARD
    private var cardProvider = "examplepay"
    private var cardTechnology = "manual"

    interface AddCardView : ViewHost {
        fun showLoading()
        fun hideLoading()
        fun showWebView(webView: WebViewInfo?, constants: Constants?)
        fun showAddedCard(card: Card?)
        fun showSavedCards(cards: List<Card?>?, card: Card?)
        fun manageError(throwable: Throwable?)
        fun showError4(throwable: Throwable?)
        fun setExpiry(month: String?, year: String?)
        fun setCardholderName(holderName: String?)
        fun setPan(pan: String?)
        fun setCvv(cvv: String?)
        fun startAdyenAction(adyenAction: AdyenAction?, finishId: String?, addCardFlow: AddCardFlow?)
        fun showDefaultFields()
        fun showCvvOnlyForm()
        fun showDalneTecNote()
        fun showRedsysWarning()
        fun clearCardForm()
        fun showCardForm()
        fun showPaymentFields()
        fun showIdentityVerification(canChange: Boolean)
        fun show3dsExplanation()
        fun showIdentityNotVerified(canChange: Boolean)
        fun showAutoAddCvvForm()
        fun showCvvField()
        fun showMissingDataError()
    }

    public override val ui: AddCardView
        get() {
            return view
        }

    private fun applyCardInfo(cardInfo: CardInfo) {
        this.cardInfo = cardInfo
        // A null provider or technology from the prefilled data replaces the defaults with an
        // empty string in later analytics events.
        cardProvider = cardInfo.provider ?: ""
        cardTechnology = cardInfo.technology ?: ""
        val view = ui
        view.setPan(cardInfo.pan)
        // Expiry is set only when both the month and the year are non-blank, so a half-known date
        // leaves the field as it was.
        if (!cardInfo.expirationMonth.isNullOrBlank()
                && !cardInfo.expirationYear.isNullOrBlank()) view.setExpiry(cardInfo.expirationMonth, cardInfo.expirationYear)
        view.setCardholderName(cardInfo.cardholderName)
        view.setCvv(cardInfo.cvv)
    }

    private fun handleCardsResponse(response: CardsResponse) {
        val webViewInfo = response.webview
        this.webViewInfo = webViewInfo
        // A web view in the response means the card needs a further verification step before it
        // can be listed.
        if (webViewInfo != null) {
            handleWebViewInfo(webViewInfo)
        } else {
            showCards(response)
        }
    }

    private fun setupFlowUi(flow: AddCardFlow) {
        val view = ui
        // ADD_NEW_CARD and ADD_CARD_TO_AUTO_ADD_MONEY both fall through to the default full form.
        when (flow) {
            ADD_ONLY_CVV_FOR_AUTO_ADD_MONEY -> {
                view.clearCardForm()
                view.showCvvField()
                view.showCvvOnlyForm()
                view.showAutoAddCvvForm()
            }
            REDSYS_CARD_TO_AUTO_ADD_MONEY -> {
                view.clearCardForm()
                view.showDalneTecNote()
                view.showRedsysWarning()
                view.showCvvField()
                view.showCardForm()
            }
            else -> {
                view.showDefaultFields()
                view.showCardForm()
                view.showPaymentFields()
            }
        }
    }

    private fun handleWebViewInfo(webViewInfo: WebViewInfo) {
        this.webViewInfo = webViewInfo
        val adyenAction = webViewInfo.action
        val finishId = if (webViewInfo.finishId != null) webViewInfo.finishId else null
        // An Adyen action is started only when both the action and the finish id are present;
        // otherwise the constants are loaded and a web view is shown.
        if (adyenAction != null && finishId != null) ui.startAdyenAction(adyenAction, finishId, addCardFlow) else getConstants(webViewInfo)
    }

    private fun handleError(throwable: Throwable) {
        if (throwable is APIError) {
            val errorString = throwable.error.error
            if (errorString != null) {
                // The three identity errors are matched case-insensitively by name and get the
                // identity screens only when the idv_context_screen_enabled flag is on; every
                // other error goes to manageError.
                if (APIErrorType.ERR_VERIFICATION_30_DAYS.name.equals(errorString, true)) {
                    if (enabledExperiments != null && enabledExperiments!!.contains("idv_context_screen_enabled")) ui.showIdentityVerification(false) else ui.manageError(throwable)
                } else if (APIErrorType.ERR_PENDING_VERIFICATION.name.equals(errorString, true)) {
                    if (enabledExperiments != null && enabledExperiments!!.contains("idv_context_screen_enabled")) ui.showIdentityVerification(true) else ui.manageError(throwable)
                } else if (APIErrorType.ERR_OTHER_USER_NOT_VERIFIED.name.equals(errorString, true)) {
                    if (enabledExperiments != null && enabledExperiments!!.contains("idv_context_screen_enabled")) ui.showIdentityNotVerified(false) else ui.manageError(throwable)
                } else ui.manageError(throwable)
            } else ui.manageError(throwable)
        } else {
            ui.manageError(throwable)
        }
    }

    private fun applyCard(card: Card?) {
        this.card = card
        // In the Redsys flow the masked number of the old card is not shown, but the holder name
        // and expiry are still filled in.
        if (!Objects.equals(addCardFlow, REDSYS_CARD_TO_AUTO_ADD_MONEY)) ui.setPan(card!!.panMasked)
        ui.setCardholderName(card!!.cardholderName)
        ui.setExpiry(card.expirationMonth.toString(), card.expirationYear.toString())
    }

    private fun trackCardAdded() {
        val attributes = HashMap<String, Any?>()
        attributes["technology"] = cardTechnology
        attributes["provider"] = cardProvider
        attributes["type"] = "card"
        analyticsTracker.trackEventAttributes("payment_method_add", attributes)
    }

    private fun trackFormFill(cardInfo: CardInfo) {
        // Numbers are normalized before a case-insensitive comparison, and with no earlier card
        // details the result is false.
        val hasCardNumberChanged = this.cardInfo != null && !(this.cardInfo!!.pan?.let { IbanUtils.normalize(it) })
                .equals(cardInfo.pan?.let { IbanUtils.normalize(it) }, true)
        var hasCardDateChanged = false
        // The stored year is compared with characters 2 to 3 of the new year, so a new year of
        // 2027 matches a stored 27. A different month counts as a change without checking the
        // year, and with no earlier details the flag stays false.
        if (this.cardInfo != null) hasCardDateChanged = if (this.cardInfo!!.expirationMonth.equals(cardInfo.expirationMonth, true)) !this.cardInfo!!.expirationYear.equals(cardInfo.expirationYear?.substring(2, 4), true) else true
        val attributes = HashMap<String, Any?>()
        attributes["technology"] = cardTechnology
        attributes["provider"] = cardProvider
        attributes["has_card_number_changed"] = hasCardNumberChanged
        attributes["has_card_date_changed"] = hasCardDateChanged
        analyticsTracker.trackEventAttributes("payment_method_confirmation_form_fill", attributes)
    }

    // Cards are encrypted for Adyen only when the deposit methods offer adding a card through Adyen.
    private fun checkAdyenMethod(methodResponse: MethodsResponse) {
        // A null methods list gives null here, so adyenAvailable becomes false.
        adyenAvailable = methodResponse.methods?.firstOrNull { input -> (Objects.equals("add", input.type)
                && Objects.equals("card", input.method)
                && Objects.equals("adyen", input.provider)) } != null
    }

    // Replaces the plain card fields with the encrypted card data when all of them are present.
    private fun encryptCardInfo(cardInfo: CardInfo): CardInfo {
        NullChecks.safeLet(cardInfo.pan, cardInfo.cvv, cardInfo.expirationMonth, cardInfo.expirationYear) { pan: String, cvv: String, expirationMonth: String, expirationYear: String ->
                    cardInfo.pspCardData = adyenCardEncryptor.encryptCard(pan, cvv, expirationMonth, expirationYear)
                    // The plain fields are cleared after encryption, so the request carries only
                    // pspCardData.
                    cardInfo.pan = null
                    cardInfo.cvv = null
                    cardInfo.expirationMonth = null
                    cardInfo.expirationYear = null
                    cardInfo
                }
        return cardInfo
    }

    private fun getConstants(webViewInfo: WebViewInfo) {
        // Loading is shown when the subscription starts and hidden on either outcome; the
        // subscription is added to disposables so the presenter can dispose of it.
        settingsProvider.getCachedConstants().subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ constants -> ui.showWebView(webViewInfo, constants) }, { throwable -> ui.manageError(throwable) })
                .addTo(disposables)
    }

    private fun deleteOldRedsysCard(cardInfo: CardInfo) {
        val id = card?.id
        // If no card was prefilled there is no id, so nothing is deleted and the new card is not
        // submitted either.
        if (id != null) cardRepository.deleteCard(id, false).subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ addCard3(cardInfo) }, ui::manageError)
                .addTo(disposables)
    }

    fun addCard3(cardInfo: CardInfo) {
        trackFormFill(cardInfo)
        // encryptCardInfo changes and returns the same object, so the check below on cardInfo sees
        // the encrypted result.
        val _cardInfo = if (adyenAvailable) encryptCardInfo(cardInfo) else cardInfo
        // Only the two auto top-up flows mark the card as Dalne.
        _cardInfo.isDalneTec = (addCardFlow == ADD_CARD_TO_AUTO_ADD_MONEY
                || addCardFlow == REDSYS_CARD_TO_AUTO_ADD_MONEY)
        // With Adyen the request needs pspCardData, which is missing if any plain field was null;
        // without Adyen it needs a number. Otherwise no request is made and the missing data error
        // is shown.
        if (adyenAvailable && cardInfo.pspCardData != null || !adyenAvailable && cardInfo.pan != null) cardRepository.addCard(_cardInfo).subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ response -> handleCardsResponse(response) }, { throwable -> handleError(throwable) })
                .addTo(disposables) else {
            ui.showMissingDataError()
        }
    }

    /**
     * The CVV-only flow finishes the earlier tokenize, while every other flow confirms the 3-D
     * Secure step. Both use the finish id from the last stored web view info.
     */
    fun fetchCards() = if (addCardFlow === ADD_ONLY_CVV_FOR_AUTO_ADD_MONEY) cardRepository.finishAfterTokenize(
                webViewInfo?.finishId ?: "").toObservable() else cardRepository.addCardConfirm3DSecure(
                webViewInfo?.finishId ?: "").toObservable()

    fun submitCard(cardInfo: CardInfo) {
        addCard3(cardInfo)
    }

    fun onCardConfirmed(cardInfo: CardInfo) {
        // When the 3ds_explanation_enabled flag is on, this only shows the explanation and submits
        // nothing. In the Redsys flow the old card is deleted first and the new one is added after
        // that.
        if (enabledExperiments != null && enabledExperiments!!.contains("3ds_explanation_enabled")) ui.show3dsExplanation() else if (Objects.equals(addCardFlow, REDSYS_CARD_TO_AUTO_ADD_MONEY)) {
            deleteOldRedsysCard(cardInfo)
            analyticsTracker.trackEvent("auto_add_money_old_card_confirm")
        } else {
            addCard3(cardInfo)
        }
    }

    fun onCvvAdded2(cvv: String) {
        analyticsTracker.trackEvent("auto_add_money_confirm_card_click")
        // The CVV is encrypted with the Adyen encryptor whether or not Adyen was found among the
        // deposit methods.
        val cvc = adyenCardEncryptor.encryptCvc(cvv)
        // Without a prefilled card only the click event is tracked and no request is made.
        if (card != null) cardRepository.tokenizeCard(TokenizeRequest(card!!.id, cvc)).subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ response ->
                    val webViewInfo = response.webview
                    // A response without a web view means tokenizing finished at once, so the card
                    // is shown as added.
                    if (webViewInfo != null) handleWebViewInfo(webViewInfo) else ui.showAddedCard(response.card)
                }, { throwable -> handleError(throwable) })
                .addTo(disposables)
    }

    fun showCards(response: CardsResponse) {
        // The card addition is tracked here, when the saved list is shown, rather than when the
        // form is submitted.
        trackCardAdded()
        ui.showSavedCards(response.cards, response.newCard)
    }

    fun onCardPrefilled(cardInfo: CardInfo?, card: Card?) {
        // Prefilled card details take precedence; the saved card is applied only when no details
        // are given.
        if (cardInfo != null) applyCardInfo(cardInfo) else if (card != null) applyCard(card)
    }

    fun init8(addCardFlow: AddCardFlow) {
        this.addCardFlow = addCardFlow
        // Both loads run asynchronously and their errors go to showError4. Until they finish,
        // enabledExperiments stays null and adyenAvailable stays false.
        profileDataStore.featureFlags().subscribeNewThreadObserveMain()
                .subscribe({ enabledExperiments = it }, { ui.showError4(it) })
                .addTo(disposables)
        // Methods are requested for a zero amount in EUR, and only the Adyen card-adding method is
        // looked for in the result.
        depositDataStore.getMethods(Amount(0, "EUR")).subscribeNewThreadObserveMain()
                .subscribe({ method -> checkAdyenMethod(method) }, { ui.showError4(it) })
                .addTo(disposables)
        setupFlowUi(addCardFlow)
        if (Objects.equals(addCardFlow, REDSYS_CARD_TO_AUTO_ADD_MONEY)) analyticsTracker.trackEvent("auto_add_money_old_redsys_info")
    }

    companion object Factory {
        /**
         * Builds the presenter with each dependency taken from its own create or getInstance
         * factory.
         */
        fun create(ui: AddCardView): AddCardPresenter2 {
            return AddCardPresenter2(ui, CardRepository.create(), SettingsRepository.create(),
                    AnalyticsTracker.getInstance(), ProfileRepository.create(), DepositRepository.create(),
                    CardEncryptor.create())
        }
    }
}
