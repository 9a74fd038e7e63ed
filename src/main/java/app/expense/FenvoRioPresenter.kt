/*
 * Drives a group settle-up screen: it asks the simulations repository for a settlement preview,
 * shows totals, transfers, exchanges, privacy and the charge card, then settles the group through
 * the group repository. loadGroup stores the group id, starts the feature-flag fetch and the first
 * simulation, and showSimulation caches the SimulationResponse. handleChallenge,
 * checkConfirmationPin and confirmTransaction later turn that cached simulation into a settle
 * request. A settle result goes to handleGroupWebView, which shows a 3DS explanation, an Adyen
 * action, cookie settings or no web view, and failures go to reportError, which maps API error
 * types to view calls. State lives in mutable fields shared by these paths, and subscriptions are
 * collected in disposables.
 */
package app.expense

import app.base.BasePresenter
import app.bootstrap.NullChecks
import app.bootstrap.NullChecks.isNotNull as nonNull
import app.extensions.applySchedulers as applyFlowableSchedulers
import app.extensions.doOnFinish
import app.extensions.observeOnMain as observeFlowableOnMain
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.groups5.GroupRepository
import card.CardRepository
import fenvorio.FenvoRioRepository
import app.analytics.AnalyticsTracker
import app.rx.addTo
import app.rx.logLifecycle
import app.rx.subscribeQuietlyFlow
import app.privacy3.PrivacyRepository
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.transfers.TransferAggregator
import app.network.adapter.TransactionSignature
import app.preferences.UserPreferences
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.credit_cards.sort
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.GroupResponse
import com.melletix.data.model.groups.FenvoRioRequest
import com.melletix.data.model.groups.FenvoRioSimulationRequest
import com.melletix.data.model.groups.FenvoRioSimulationSource
import com.melletix.data.model.privacy.Privacy
import com.melletix.data.model.settings.CookieSettings
import com.melletix.data.model.transaction.Charge
import com.melletix.data.model.transaction.SimulationResponse
import com.melletix.data.model.transaction.TransferExchange
import com.melletix.data.model.transaction.TransferSimulation
import com.melletix.data.model.transfer.BankTransferMethod
import com.melletix.utils.Logger
import io.reactivex.Flowable
import io.reactivex.Maybe

/**
 * Flag names are looked up in the list from the profile repository; a missing list counts as the
 * flag being off.
 */
private const val FEATURE_FLAG_IDV_CONTEXT_SCREEN_ENABLED = "idv_context_screen_enabled"
private const val FEATURE_FLAG_3DS_EXPLANATION_SCREEN = "3ds_explanation_enabled"

class FenvoRioPresenter constructor(
  ui: FenvoRioView,
  private val dataStore: GroupRepository,
  private val simulationsDataStore: FenvoRioRepository,
  private val cardDataStore: CardRepository,
  private val settingsDataStore: SettingsRepository,
  private val tracker: AnalyticsTracker,
  private val profileDataStore: ProfileRepository,
  private val privacyDataStore: PrivacyRepository,
  private val userPrefs: UserPreferences) : BasePresenter<FenvoRioPresenter.FenvoRioView>(ui) {

  companion object {
    /**
     * Builds the presenter with the default instance of each repository, tracker and preferences.
     */
    fun create(view: FenvoRioView): FenvoRioPresenter {
      return FenvoRioPresenter(
        view,
        GroupRepository.create(),
        FenvoRioRepository.create(),
        CardRepository.create(),
        SettingsRepository.create(),
        AnalyticsTracker.getInstance(),
        ProfileRepository.create(),
        PrivacyRepository.create(),
        UserPreferences.get()
      )
    }
  }

  /**
   * Latest simulation, null until the first simulateConfirmation succeeds; the settle paths do
   * nothing while it is null.
   */
  private var simulation: SimulationResponse? = null

  private var groupId: String? = null

  /**
   * Set in checkConfirmationPin from the simulation's uniqueAuthId and the entered pin, then sent
   * as the signature of every settleGroup call.
   */
  private var authSession: TransactionSignature? = null

  private var cards: List<Card>? = null

  private var selectedCardId: String? = null

  private var webViewInfo: WebViewInfo? = null

  /**
   * Null until fetchFeatureFlags succeeds, so flag checks compare with == true and treat null as
   * off.
   */
  private var featureFlags: List<String>? = null

  /**
   * Holds "PUBLIC", "PRIVATE" or "UNDEFINED", as read from the simulation or set by the user.
   */
  private var privacy = "PRIVATE"

  /**
   * Set once applyPrivacy sees "UNDEFINED" and never cleared in this class.
   */
  private var undefinedPrivacy = false

  /**
   * Items that are not a GroupResponse are dropped; the rest are tracked and handled like any
   * other settle result.
   */
  fun observeRequestPin(requestPin: Flowable<*>) {
    requestPin
      .filter { it is GroupResponse }
      .map { it as GroupResponse }
      .onPinGroupResponse()
  }

  /**
   * The flag fetch and the simulation run at the same time, so an early simulation error can be
   * reported while featureFlags is still null.
   */
  fun loadGroup(groupId: String, amount: Long?) {
    this.groupId = groupId
    fetchFeatureFlags()
    simulateConfirmation(groupId, amount)
  }

  /**
   * Writing privacy into the cached transfers makes the next settle request carry it; the event
   * gets the lowercase value, for example "public".
   */
  fun setPublicPrivacy(visible: Boolean) {
    privacy = if (visible) "PUBLIC" else "PRIVATE"
    simulation?.transfers?.forEach { it.privacy = privacy }
    trackPrivacyToggle(privacy.lowercase())
  }

  /**
   * The default is saved only while the current privacy is still "UNDEFINED", and settling starts
   * right after the choice.
   */
  fun setVisibility(visibility: String) {
    if (privacy == "UNDEFINED") {
      setDefaultVisibility(visibility)
    }
    privacy = visibility
    simulation?.transfers?.forEach { it.privacy = privacy }
    confirmTransaction()
  }

  /**
   * Settling is refused while privacy is still undefined; otherwise groupId and the cached
   * simulation are both needed, and nothing happens if either is null.
   */
  private fun confirmTransaction() {
    if (isFeatureFlagsUndefined()) {
      showSettleUnavailable()
      return
    }
    NullChecks.letBoth(groupId, this.simulation) { id, simulation ->
      dataStore.settleGroup(id, simulation.toSettleRequest(), signature = getAuthSession())
        .subscribeNewThreadObserveMain()
        .doOnSubscribe { ui.showLoading() }
        .doOnFinish { ui.hideLoading() }
        .onGroupResponse()
    }
  }

  fun selectCard(card: Card) {
    selectedCardId = card.id
    // The new simulation uses the picked card as its source. The pick also lives in selectedCardId
    // and is applied when the cards are shown.
    groupId?.let { simulateConfirmation(it, cardId = card.id) }
    populateCards(selectedCardId)
  }

  /**
   * Unlike selectCard, this neither reloads nor redisplays the card list.
   */
  fun selectCardId(cardId: String) {
    selectedCardId = cardId
    groupId?.let { simulateConfirmation(it, cardId = cardId) }
  }

  /**
   * The charge keeps its amount but gets the token and the GOOGLE_PAY method. The token lets
   * checkConfirmationPin treat the charge as having a source. Nothing happens without a simulation
   * or a charge.
   */
  fun setGooglePayToken(token: String) {
    simulation?.let { sim ->
      sim.charge?.let { charge ->
        sim.charge = Charge(
          charge.amount,
          token = token,
          paymentMethod = BankTransferMethod.Type.GOOGLE_PAY.name
        )
        handleChallenge()
      }
    }
  }

  /**
   * The selected card is null when cards are not loaded yet or the id is not in the list.
   */
  fun showPaymentMethods() {
    tracker.trackEvent("payment_methods_selector_click")
    val cards = cards.orEmpty()
    ui.showPaymentMethodsList(cards, cards.find { it.id == selectedCardId }, true, totalAmount())
  }

  fun showPrivacyHelp() {
    tracker.trackEvent("privacy_help_click")
    ui.showPrivacyHelp()
  }

  /**
   * Re-simulates with no amount and no card source.
   */
  fun retryLoadGroup() {
    groupId?.let { simulateConfirmation(it) }
  }

  fun getAuthSession() = authSession

  fun retryWebView() {
    webViewInfo?.let { showWebView(it) }
  }

  /**
   * A challenge is shown only when the simulation, its challenge and its uniqueAuthId are all
   * non-null; otherwise the flow goes on to the PIN check.
   */
  fun handleChallenge() {
    if (simulation.hasPendingChallenge()) {
      ui.showChallenge(simulation?.challenge!!)
    } else {
      checkConfirmationPin()
    }
  }

  fun setFeatureFlags(featureFlags: List<String>?) {
    this.featureFlags = featureFlags
  }

  fun setCards(cards: List<Card>?) {
    this.cards = cards
  }

  /**
   * There are three outcomes. A charge with neither card nor token shows the charge amount. With
   * the PIN enabled and required, the PIN entry is shown. Otherwise settling starts directly. A
   * given pin with a uniqueAuthId first stores authSession.
   */
  fun checkConfirmationPin(pin: String? = null) {
    val pinEnabled = userPrefs.isPinEnabled()
    simulation?.let { simulation ->
      if (pin != null && simulation.uniqueAuthId != null) {
        authSession = TransactionSignature(simulation.uniqueAuthId!!, pin)
      }
      val charge = simulation.charge
      if (charge != null && charge.card == null && charge.token == null) {
        ui.showChargeAmount(simulation.charge?.amount)
      } else if (pinEnabled && simulation.isPinRequired) {
        // The view gets a function that settles using the second element of the pair as the PIN;
        // its result goes back to the view, not through onGroupResponse.
        ui.showPinEntry(simulation.totalAmount.orZero()) {
          confirmationTransactionObservable(it.second).toFlowable().observeFlowableOnMain()
        }
      } else {
        confirmTransaction()
      }
    }
  }

  /**
   * With no groupId or simulation, the Maybe never emits or completes.
   */
  private fun confirmationTransactionObservable(pin: String): Maybe<GroupResponse> {
    return NullChecks.letBoth(groupId, simulation) { id, simulation ->
      dataStore.settleGroup(id, simulation.toSettleRequest(), pin, getAuthSession())
    } ?: Maybe.never()
  }

  /**
   * Errors only reach the view; featureFlags stays null after a failure.
   */
  private fun fetchFeatureFlags() {
    profileDataStore.featureFlags()
      .observeOnMain()
      .subscribe(
        { setFeatureFlags(it) },
        { ui.showFeatureFlagsError(it) }
      )
      .addTo(disposables)
  }

  /**
   * cardId becomes the numeric source id, so "42" gives source id 42, and a non-numeric id throws
   * before any request. Failures are reported with retry.
   */
  private fun simulateConfirmation(groupId: String, amount: Long? = null, cardId: String? = null) {
    val source = cardId?.let { FenvoRioSimulationSource(id = it.toInt()) }
    simulationsDataStore.simulateSettlement(
      groupId,
      FenvoRioSimulationRequest(amount, source, userPrefs.getAuthKeyId()))
      .subscribeNewThreadObserveMain()
      .logLifecycle("simulateConfirmation $groupId")
      .doOnSubscribe { ui.showLoading() }
      .doOnFinish { ui.hideLoading() }
      .subscribe(
        { showSimulation(it) },
        { reportError(it, true) }
      )
      .addTo(disposables)
  }

  /**
   * Privacy comes from the first transfer, falling back to the current value, so a null
   * first-transfer privacy with "PRIVATE" held keeps "PRIVATE". A charge without a card hides the
   * card section. Otherwise the cached cards are shown, or loaded, with the user's pick preferred
   * over the charge's card.
   */
  private fun showSimulation(simulation: SimulationResponse) {
    this.simulation = simulation
    ui.showTotalAmount(simulation.totalAmount.orZero())
    applyPrivacy(
      if (simulation.transfers.isNotEmpty()) simulation.transfers.first().privacy ?: privacy else privacy
    )
    ui.showPrivacyTotal(simulation.totalAmount.orZero())
    val hasExchanges = simulation.transfers.any { it.exchangeToDestination != null || it.exchangeToSource != null }
    val hasTransfers = simulation.transfers.isNotEmpty()
    val hasCharge = simulation.charge != null
    if (hasExchanges) ui.showExchanges(TransferAggregator.summarizeByCurrency(simulation.transfers))
    if (hasTransfers) ui.showTransfers(TransferAggregator.mergeByContact(simulation.transfers))
    if (hasCharge) {
      simulation.charge?.let { charge ->
        if (charge.card == null) {
          ui.hideCardSection()
          ui.showCardMissing()
        } else {
          cards?.let { displayCards(it, selectedCardId ?: charge.card?.id) } ?: run {
            populateCards(selectedCardId ?: charge.card?.id)
          }
        }
        ui.showAmountAndFee(charge.amount, simulation.fee)
      }
    }
    ui.showSimulationDone()
  }

  /**
   * "UNDEFINED" raises the sticky flag and leaves the pending state; any value other than "PUBLIC"
   * or "PRIVATE" shows neither toggle state.
   */
  private fun applyPrivacy(privacy: String) {
    this.privacy = privacy
    if (privacy == "UNDEFINED") {
      undefinedPrivacy = true
    } else {
      ui.clearPrivacyPending()
    }
    if (privacy == "PUBLIC") {
      ui.showPublicPrivacy()
    } else if (privacy == "PRIVATE") {
      ui.showPrivatePrivacy()
    }
  }

  private fun showSettleUnavailable() = ui.showUnavailable()

  /**
   * True only when "UNDEFINED" was seen and privacy has not been changed since.
   */
  private fun isFeatureFlagsUndefined(): Boolean {
    return undefinedPrivacy && privacy == "UNDEFINED"
  }

  fun onSettleComplete() {
    trackPaymentComplete()
    ui.showNoWebView()
  }

  /**
   * webViewInfo is stored before branching so retryWebView can open it after the 3DS explanation.
   */
  private fun handleGroupWebView(response: GroupResponse) {
    response.webview?.let {
      webViewInfo = it
      if (featureFlags?.contains(FEATURE_FLAG_3DS_EXPLANATION_SCREEN) == true) {
        ui.showThreeDsExplanation()
      } else {
        showWebView(it)
      }
    } ?: run {
      ui.showNoWebView()
    }
  }

  private fun trackPrivacyToggle(privacy: String) {
    val params = mutableMapOf<String, String>()
    params["privacy"] = privacy
    tracker.trackEvent("privacy_toggle_state", params)
  }

  /**
   * The selection event is tracked when the save is subscribed, and save errors are not shown.
   */
  private fun setDefaultVisibility(selection: String) {
    val params = mutableMapOf<String, String>()
    params["selection"] = selection.lowercase()
    privacyDataStore
      .savePrivacy(Privacy(selection))
      .doOnSubscribe { tracker.trackEvent("privacy_selection", params) }
      .subscribeQuietlyFlow()
      ?.addTo(disposables)
  }

  private fun SimulationResponse?.hasPendingChallenge() =
    this != null && challenge != null && uniqueAuthId != null

  /**
   * With both action and finishId the Adyen action is shown. Otherwise cached constants are read,
   * and the cookie settings view opens only if they hold cookie settings. Loading is hidden when
   * that read finishes.
   */
  private fun showWebView(webViewInfo: WebViewInfo) {
    if (webViewInfo.action != null && webViewInfo.finishId != null) {
      this.webViewInfo = webViewInfo
      ui.showAdyenAction(webViewInfo.action!!, webViewInfo.finishId!!)
    } else {
      settingsDataStore.getCachedConstants()
        .filter { nonNull(it) }
        .observeOnMain()
        .doOnFinish { ui.hideLoading() }
        .subscribe(
          { constants ->
            constants.cookieSettings?.let {
              ui.showCookieSettings(webViewInfo, it)
            }
          },
          { ui.showError(it) }
        )
        .addTo(disposables)
    }
  }

  /**
   * The payment-complete event fires before the web view is handled; errors are reported without
   * retry.
   */
  private fun Maybe<GroupResponse>.onGroupResponse() {
    doOnSuccess { trackPaymentComplete() }
      .subscribe(
        { handleGroupWebView(it) },
        { reportError(it, false) }
      )
      .addTo(disposables)
  }

  private fun Flowable<GroupResponse>.onPinGroupResponse() {
    doOnNext { trackPaymentComplete() }
      .subscribe(
        { handleGroupWebView(it) },
        { reportError(it, false) }
      )
      .addTo(disposables)
  }

  /**
   * Checks run in order and the first match wins, so token errors take priority over deposit,
   * limit, settle and verification errors.
   */
  private fun reportError(error: Throwable, hasRetry: Boolean) {
    if (error is APIError) {
      ui.logApiError(error)
      error.error?.let { errorResponse ->
        if (errorResponse.hasAnyError(APIErrorType.ERR_NO_TOKEN, APIErrorType.ERR_INVALID_TOKEN)) {
          return ui.showTokenError(errorResponse)
        }
        if (errorResponse.hasError(APIErrorType.ERR_EXPIRED_TOKEN)) {
          // An expired token is shown here and does not reach the generic handling below.
          return ui.showError(error)
        } else {
          if (errorResponse.isDepositError()) {
            val metadata = HashMap<String, String>()
            metadata.putAll(errorResponse.extra)
            errorResponse.error?.let { ui.showDepositError(it, metadata) }
            return
          }
          if (errorResponse.hasError(APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT)) {
            return ui.showDepositLimitError(errorResponse)
          }
          // Both settle failures re-simulate before showing the failure, so a new attempt uses a
          // fresh simulation.
          if (errorResponse.hasError(APIErrorType.ERR_GROUP_SETTLE_TX_FAILED)) {
            groupId?.let { simulateConfirmation(it) }
            return ui.showFenvoRioFailure(errorResponse)
          }
          if (errorResponse.hasError(APIErrorType.ERR_GROUP_SETTLE_USER_BLOCKED)) {
            groupId?.let { simulateConfirmation(it) }
            return ui.showFenvoRioFailure(errorResponse)
          }
          // Each verification error opens the IDV or other-user screen only when the IDV context
          // flag is on; otherwise the generic error is shown.
          if (errorResponse.hasError(APIErrorType.ERR_VERIFICATION_30_DAYS)) {
            if (featureFlags?.contains(FEATURE_FLAG_IDV_CONTEXT_SCREEN_ENABLED) == true) {
              ui.showIdvContext(false)
            } else {
              ui.showGenericError(errorResponse)
            }
            return
          }
          if (errorResponse.hasError(APIErrorType.ERR_PENDING_VERIFICATION)) {
            if (featureFlags?.contains(FEATURE_FLAG_IDV_CONTEXT_SCREEN_ENABLED) == true) {
              ui.showIdvContext(true)
            } else {
              ui.showGenericError(errorResponse)
            }
            return
          }
          if (errorResponse.hasError(APIErrorType.ERR_OTHER_USER_NOT_VERIFIED)) {
            if (featureFlags?.contains(FEATURE_FLAG_IDV_CONTEXT_SCREEN_ENABLED) == true) {
              ui.showOtherUserNotVerified(false)
            } else {
              ui.showGenericError(errorResponse)
            }
            return
          }
          ui.showGenericError(errorResponse)
          return
        }
      }
    }
    // Reached for non-API errors and API errors with no body. Retry is offered
    // only for simulation failures.
    if (hasRetry) ui.showErrorWithRetry(error) else ui.showError(error)
  }

  /**
   * Cards are sorted and cached through setCards before display; load errors are only logged.
   */
  private fun populateCards(selectedId: String?) {
    cardDataStore.getCards()
      .applyFlowableSchedulers()
      .map { it.sort() }
      .doOnNext { setCards(it) }
      .subscribe(
        { displayCards(it, selectedId) },
        { Logger.e("populateCardsSelector", it.message) }
      )
      .addTo(disposables)
  }

  /**
   * selectedCardId changes only when the id is found in the list; an unknown id leaves both the
   * field and the shown selection as they were.
   */
  private fun displayCards(cards: List<Card>, selectedId: String?) {
    ui.showCards(cards)
    selectedId?.let { id ->
      cards.find { it.id == id }?.let { card ->
        selectedCardId = card.id
        ui.showSelectedCard(card)
      }
    }
  }

  /**
   * Turns a missing amount into a zero amount so the total and privacy total always get a value.
   */
  private fun Amount?.orZero(): Amount {
    return this ?: Amount(0, "")
  }

  private fun totalAmount(): Amount? = simulation?.totalAmount

  private fun trackPaymentComplete() {
    tracker.trackEvent("group_settle_up_pay_complete")
  }

  private fun SimulationResponse.toSettleRequest(): FenvoRioRequest {
    return FenvoRioRequest(this)
  }

  /**
   * Screen callbacks the presenter drives; the presenter calls them from the main thread where its
   * chains observe on main.
   */
  interface FenvoRioView : BasePresenter.BaseView {
    fun showTotalAmount(amount: Amount)

    fun showChargeAmount(amount: Amount?)

    fun showAmountAndFee(amount: Amount?, fee: Amount?)

    fun showPaymentMethodsList(cards: List<Card>, selectedCard: Card?, showSheet: Boolean, amount: Amount?)

    fun showCards(cards: List<Card>)

    fun showTransfers(fees: List<TransferSimulation>)

    fun showExchanges(exchanges: List<TransferExchange>)

    fun showSelectedCard(card: Card)

    fun showError(error: Throwable)

    fun hideCardSection()

    fun showCardMissing()

    fun showPrivacyHelp()

    fun showPrivatePrivacy()

    fun showPublicPrivacy()

    fun logApiError(error: Throwable)

    fun showPrivacyTotal(amount: Amount)

    fun showAdyenAction(action: AdyenAction, finishId: String)

    fun showCookieSettings(webViewInfo: WebViewInfo, settings: CookieSettings)

    fun showChallenge(challenge: String)

    fun showFenvoRioFailure(error: ErrorResponse)

    fun clearPrivacyPending()

    fun showNoWebView()

    /**
     * The presenter reads only the second element of the pair, as the PIN.
     */
    fun showPinEntry(amount: Amount, observable: (Pair<Int, String>) -> Flowable<GroupResponse>)

    fun showDepositError(error: String, metadata: HashMap<String, String>)

    fun showDepositLimitError(error: ErrorResponse)

    fun showTokenError(error: ErrorResponse)

    fun showErrorWithRetry(error: Throwable)

    fun showUnavailable()

    fun showOtherUserNotVerified(fromTx: Boolean)

    fun showSimulationDone()

    fun showIdvContext(isPending: Boolean)

    fun showGenericError(errorResponse: ErrorResponse)

    fun showFeatureFlagsError(error: Throwable?)

    fun showThreeDsExplanation()

    fun showLoading()

    fun hideLoading()
  }
}
