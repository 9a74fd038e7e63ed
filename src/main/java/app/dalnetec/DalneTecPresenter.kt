/*
 * Presenter for the auto-add-money settings screen. It loads the stored settings together with the
 * balance, keeps the user's edits in a copied view-data state and saves requests through the
 * deposit repository. onEvent logs each event's optional analytics name, then hands the event to a
 * handler; handlers change viewData, re-render it and update the save button. lastResponse holds
 * the last settings the server returned. toViewData and every successful save replace it, and
 * hasChangesFrom and onSave compare against it. The card list comes from its own subscription that
 * fills cards, and cards picked outside that list are kept in selectedCards until a reset.
 */
package app.dalnetec

import app.analytics.AnalyticsTracker
import app.dalnetec.DalneTecEvent.*
import balance.BalanceRepository
import app.base.BasePresenter
import app.base.GenericErrorListener
import card.CardRepository
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import deposit2.DepositRepository
import app.dalnetec.DalneTecSuccessDialogMapper.mapToSuccessDialog
import app.extensions.subscribeWithAction as doOnErrorOrSuccess
import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.Maybe
import io.reactivex.rxkotlin.addTo
import success.SuccessOperationConfig

class DalneTecPresenter(
    ui: DalneTecView,
    private val tracker: AnalyticsTracker,
    private val depositDataStore: DepositRepository,
    private val balanceDataStore: BalanceRepository,
    private val cardsDataStore: CardRepository
) : BasePresenter<DalneTecPresenter.DalneTecView>(ui) {

    /**
     * Baseline from the server, null until the first load or save succeeds, and a null value
     * counts as not inactive in onSave's check.
     */
    private var lastResponse: DalneTecResponse? = null
    /**
     * Whole state is replaced after a load and copied field by field on each edit, so the view
     * always gets a complete snapshot.
     */
    private var viewData: DalneTecSettingsViewData = DalneTecSettingsViewData.createDefault()
    /**
     * Stays empty until getCards emits, so asking for cards before then shows the no-cards state.
     */
    var cards: List<Card> = emptyList()

    // Cards picked by the user that are not yet part of the stored card list
    private val selectedCards: MutableSet<Card> = mutableSetOf()

    interface DalneTecView : GenericErrorListener {
        fun showProgress()
        fun hideProgress()
        fun navigateToCards()
        fun showIncompleteInfoError()
        fun showAutoAddOn()
        fun showAutoAddOff()
        fun showUnsavedChanges()
        fun showDisabledNotice()
        fun showSelectedCards(cards: List<Card>)
        fun hideCardSelection()
        fun showMinAmount(amount: Amount)
        fun showNoCards()
        fun retryRequest(request: DalneTecRequest)
        fun setSaveEnabled(enable: Boolean)
        fun openAmountPicker()
        fun showSettingsUnavailable()
        fun showRefreshing()
        fun renderViewData(viewData: DalneTecSettingsViewData)
        fun showSuccess(config: SuccessOperationConfig)
        fun showReset()
    }

    fun onEvent(event: DalneTecEvent) {
        // Only events that carry a name are logged, and logging happens before the handler runs.
        event.event?.let { tracker.trackEvent(it) }
        when (event) {
            EmptyEvent -> loadAutoAddData()
            MinBalanceClickEvent -> ui.navigateToCards()
            AddClickEvent -> ui.openAmountPicker()
            DisableConfirmErrorEvent -> onReload()
            ActivateClickEvent -> onConfirmRequest()
            DisableCancelErrorEvent -> onAutoAddEnabled()
            AddCardClickEvent -> onShowSelectedCards()
            // These three events drop unsaved picks and reload the server state.
            SaveChangesLeaveEvent,
            IncompleteCancelEvent,
            EmptyCardEvent -> onResetState()
            is ToggleFeatureEvent -> onAutoAddToggled(event)
            EmptyBalanceEvent -> onSave()
            SaveChangesSaveEvent -> onConfirmRequest()
            is SelectedCardEvent -> onCardSelected(event.card)
            is UpdateMinBalanceEvent -> onMinAmountChanged(event.amount)
            is UpdateValueToBeAddEvent -> onAmountChanged(event.amount)
            IncompleteAddCardEvent -> onShowSelectedCards()
            InfoButtonEvent -> refreshView()
        }
    }

    private fun refreshView() {
        ui.showRefreshing()
    }

    private fun onAutoAddEnabled() {
        viewData = viewData.copy(active = true)
        ui.renderViewData(viewData)
    }

    private fun onShowSelectedCards() {
        if (cards.isNotEmpty()) {
            ui.showSelectedCards(cards + selectedCards)
        } else {
            ui.showNoCards()
        }
    }

    private fun onCardSelected(card: Card) {
        // Membership is checked by id against the stored list, while the set itself drops
        // duplicates by equality.
        if (cards.none { it.id == card.id }) {
            selectedCards.add(card)
        }

        // Re-picking the card already in viewData causes no re-render and no save-button update.
        if (viewData.card != card) {
            viewData = viewData.copy(card = card)
            ui.renderViewData(viewData)
            ui.setSaveEnabled(isReadyToSave())
        }
    }

    private fun onResetState() {
        // Cleared before reloading so picks from the abandoned edit are not offered again.
        selectedCards.clear()
        loadAutoAddData()
        ui.showReset()
    }

    private fun onAmountChanged(amount: Amount) {
        if (viewData.valueToBeAdd != amount) {
            viewData = viewData.copy(valueToBeAdd = amount)
            ui.renderViewData(viewData)
            ui.setSaveEnabled(isReadyToSave())

            // On first use with the feature on, the new reload amount is also passed to
            // showMinAmount.
            if (viewData.firstUse && viewData.active) {
                ui.showMinAmount(amount)
            }
        }
    }

    private fun onMinAmountChanged(amount: Amount) {
        if (viewData.minBalance != amount) {
            viewData = viewData.copy(minBalance = amount)
            ui.renderViewData(viewData)
            ui.setSaveEnabled(isReadyToSave())
        }
    }

    private fun onAutoAddToggled(event: ToggleFeatureEvent) {
        if (event.enabled) {
            ui.showAutoAddOn()
            // The non-null check in this condition is what the !! on the next line relies on.
            if (viewData.firstUse && viewData.valueToBeAdd != null) {
                ui.showMinAmount(viewData.valueToBeAdd!!)
            } else {
                ui.hideCardSelection()
            }
            // The save button changes only when the values differ from lastResponse; otherwise it
            // keeps its current state.
            updateSaveEnabled()
        } else {
            ui.showAutoAddOff()
            ui.hideCardSelection()
            disableAutoAddIfActive()
        }

        // The toggle is recorded in both branches, after the view calls, and the whole state is
        // re-rendered.
        viewData = viewData.copy(active = event.enabled)
        ui.renderViewData(viewData)
    }

    private fun disableAutoAddIfActive() {
        lastResponse?.let {
            // Only an explicit true from the server shows the notice; null or false does nothing.
            if (it.active == true) {
                tracker.trackEvent(TRACKER_DISABLE_ERROR)
                ui.showDisabledNotice()
            }
        }
    }

    private fun updateSaveEnabled() {
        // With a null lastResponse this is true whenever minBalance or valueToBeAdd is set
        // locally.
        if (hasChangesFrom(lastResponse)) {
            ui.setSaveEnabled(isReadyToSave())
        }
    }

    /**
     * Needs a card, a reload amount and a minimum balance; the active flag plays no part.
     */
    private fun isReadyToSave(): Boolean {
        return viewData.card != null
            && viewData.valueToBeAdd != null
            && viewData.minBalance != null
    }

    private fun onSave() {
        // The branches below run only when the server explicitly reports inactive and the local
        // toggle is on. Example: with a local card id of 7 and a stored id of 5, the first branch
        // shows unsaved changes; with no card, the second shows the incomplete-info error.
        if (lastResponse?.active == false && viewData.active) {
            if (viewData.card != null && viewData.card?.id != lastResponse?.card?.id) {
                ui.showUnsavedChanges()
                tracker.trackEvent(TRACKER_SAVE_CHANGES_ERROR)
            } else if (viewData.card == null) {
                tracker.trackEvent(TRACKER_INCOMPLETE_ERROR)
                ui.showIncompleteInfoError()
            } else if (hasChangesFrom(lastResponse)) {
                tracker.trackEvent(TRACKER_SAVE_CHANGES_ERROR)
                ui.showUnsavedChanges()
            }
        } else {
            ui.showSettingsUnavailable()
        }
    }

    private fun onConfirmRequest() {
        // A null request sends nothing. The success dialog then uses the amounts and asset from
        // the server's response, not the local values.
        viewData.toDalneTecRequest(viewData.active)?.let { request ->
            saveAutoAddRequest(request) {
                lastResponse = it
                notifySuccess(
                    Amount(it.minBalanceAmount!!, it.asset!!),
                    Amount(it.amount!!, it.asset!!))
            }
        }
    }

    private fun onReload() {
        // Sends the current values with active forced to false. On success it stores the response
        // and re-renders viewData without changing its active flag.
        viewData.toDalneTecRequest(false)?.let { request ->
            saveAutoAddRequest(request) {
                lastResponse = it

                ui.renderViewData(viewData)
            }
        }
    }

    private fun hasChangesFrom(response: DalneTecResponse?): Boolean {
        // Compares raw values only, ignoring asset and card. Example: server min 50 and amount 20
        // against local min 50 and amount 30 gives true. A server state marked inactive always
        // counts as a change.
        return response?.minBalanceAmount != viewData.minBalance?.value
            || response?.amount != viewData.valueToBeAdd?.value
            || response?.active == false
    }

    private fun notifySuccess(minAmount: Amount, reloadAmount: Amount) {
        val config = mapToSuccessDialog(
            CurrencyFormatter.formatAmount(minAmount), CurrencyFormatter.formatAmount(reloadAmount)
        )

        tracker.trackEvent(TRACKER_SUCCESS)

        ui.showSuccess(config)
    }

    private fun loadAutoAddData() {
        // The zip gives view data only when both sources succeed; if either completes empty,
        // nothing is rendered.
        Maybe.zip(
            depositDataStore.fetchDalneTecInfo(),
            balanceDataStore.getBalanceOrRefresh(),
            { dalneTec: DalneTecResponse, balance: Balance -> toViewData(dalneTec, balance) }
        ).subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showProgress() }
            .doOnErrorOrSuccess { ui.hideProgress() }
            .subscribe(
                { dalneTecViewData ->
                    viewData = dalneTecViewData

                    ui.renderViewData(dalneTecViewData)
                    // Switches the view's toggle to match the loaded active flag, because
                    // renderViewData alone does not call these methods.
                    if (dalneTecViewData.active) ui.showAutoAddOn() else ui.showAutoAddOff()
                },
                ui::manageGenericError
            ).addTo(disposables)

        // Card loading starts at once, in parallel with the zip, and does not wait for it.
        loadUserCards()
    }

    private fun loadUserCards() {
        // Each emission replaces the whole cards list; the callback is empty because doOnNext
        // already stores the value.
        cardsDataStore.getCards()
            .doOnNext { cards = it }
            .subscribe(
                { },
                ui::manageGenericError
            ).addTo(disposables)
    }

    private fun toViewData(dalneTec: DalneTecResponse, balance: Balance): DalneTecSettingsViewData {
        // Side effect: the baseline is updated here, inside the zip function, before viewData is
        // replaced in the success callback.
        lastResponse = dalneTec

        return DalneTecSettingsViewData(
            dalneTec.active ?: false,
            dalneTec.minBalanceAmount?.let { Amount(it, dalneTec.asset ?: balance.asset) },
            dalneTec.amount?.let { Amount(it, dalneTec.asset ?: balance.asset) },
            dalneTec.card,
            dalneTec.isEmpty()
        )
    }

    private fun saveAutoAddRequest(request: DalneTecRequest, action: (DalneTecResponse) -> Unit) {
        depositDataStore.setDalneTec(request)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showProgress() }
            .doOnErrorOrSuccess { ui.hideProgress() }
            .subscribe(
                { response ->
                    if (response.isEmpty().not()) {
                        // Only a non-empty response reaches the callback; an empty one is reported
                        // as an error and lastResponse stays unchanged.
                        action(response)
                    } else {
                        ui.manageGenericError(IllegalStateException("Empty auto add money response"))
                    }
                },
                {
                    // A failed activation is handed back to the view for a retry; a disable
                    // request or a null flag is reported as an error instead.
                    if (request.active == true) {
                        ui.retryRequest(request)
                    } else {
                        ui.manageGenericError(it)
                    }
                }
            ).addTo(disposables)
    }

    companion object {
        private const val TRACKER_SUCCESS = "auto_add_money_success"
        private const val TRACKER_INCOMPLETE_ERROR = "auto_add_money_error_incomplete_info"
        private const val TRACKER_DISABLE_ERROR = "auto_add_money_error_disable"
        private const val TRACKER_SAVE_CHANGES_ERROR = "auto_add_money_error_save_changes"

        /**
         * Default wiring: the shared tracker instance plus a new repository from each create
         * factory.
         */
        fun create(uiContract: DalneTecView) = DalneTecPresenter(
            uiContract,
            AnalyticsTracker.getInstance(),
            DepositRepository.create(),
            BalanceRepository.create(),
            CardRepository.create()
        )
    }
}
