/*
 * Handles the Adyen card steps that follow a redirect or 3-D Secure action. The screen first
 * stores a card id and a flow, then passes each finished action to submitAction. submitAction
 * turns the action details into a map and, depending on the flow, sends them to the deposit or
 * card repository. Every request shows loading while it runs, hides it on success or error, and
 * reports errors to the view. If a reply carries another Adyen action, the view shows it for the
 * next round; otherwise the view is finished. All subscriptions are added to the base disposables.
 */
package app.cards2

import app.base.BasePresenter
import app.bank.sections.CardRepository
import app.bootstrap.NullChecks
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.adyen.checkout.components.ActionComponentData
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.presentation.money.credit_card.AddCardFlow
import deposit2.DepositRepository

class AddCardPresenter(
    ui: AddCardView,
    private val depositDataStore: DepositRepository,
    private val cardsProvider: CardRepository
) : BasePresenter<AddCardPresenter.AddCardView>(ui) {

    private val view: AddCardView = ui
    /**
     * Stays null until setCardAndFlow supplies it; submitAction passes it to withNotNull along
     * with the details map.
     */
    private var cardId: String? = null
    /**
     * Route that submitAction uses until setCardAndFlow picks another flow.
     */
    private var addCardFlow: AddCardFlow = AddCardFlow.FINISH_REDIRECTION

    private fun finishRedirection(cardId: String, details: HashMap<String, String>) {
        depositDataStore.finishAdyenDeposit(cardId, details)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }.doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                val action = it.webview?.action
                // Unlike handleFinishResponse, this path does not pass the deposit reply to
                // finish; only a further action keeps the flow going.
                if (action != null) ui.showAdyenAction(action) else ui.finish()

            }, {
                ui.manageError(it)
            }).addTo(disposables)
    }

    private fun finishAfterTokenization(cardId: String, details: HashMap<String, String>) {
        cardsProvider.finishAfterTokenize(cardId, "adyen", details)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }.doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                handleFinishResponse(it)
            }, {
                ui.manageError(it)
            }).addTo(disposables)
    }

    private fun addCard(id: String, details: HashMap<String, String>) {
        cardsProvider.addCardConfirm3DSecure(
            id,
            "adyen",
            details
        )
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }.doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                handleFinishResponse(it)
            }, {
                ui.manageError(it)
            }).addTo(disposables)
    }

    /**
     * Shared ending for card confirmation and post-tokenization replies. A webview action means
     * another Adyen step; otherwise the reply itself goes to finish.
     */
    private fun handleFinishResponse(response: CardsResponse) {
        val action = response.webview?.action
        if (action != null) ui.showAdyenAction(action) else ui.finish(response)
    }

    fun setCardAndFlow(cardId: String?, addCardFlow: AddCardFlow) {
        this.cardId = cardId
        this.addCardFlow = addCardFlow
    }

    fun getAddCardFlow(): AddCardFlow {
        return addCardFlow
    }

    /**
     * Returns the view captured at construction.
     */
    override val ui: AddCardView
        get() {
            return view
        }

    fun submitAction(actionComponentData: ActionComponentData) {
        NullChecks.withNotNull(cardId, actionComponentData.detailsToMap()) { id, map ->
            when (addCardFlow) {
                // Adding a new card and both auto add money card flows confirm through the same
                // 3-D Secure call. Flows not listed in this when do nothing.
                AddCardFlow.ADD_NEW_CARD, AddCardFlow.REDSYS_CARD_TO_AUTO_ADD_MONEY, AddCardFlow.ADD_CARD_TO_AUTO_ADD_MONEY -> addCard(
                    id,
                    map
                )
                AddCardFlow.FINISH_REDIRECTION -> finishRedirection(id, map)
                AddCardFlow.ADD_ONLY_CVV_FOR_AUTO_ADD_MONEY -> finishAfterTokenization(id, map)
                else -> {}
            }
        }
    }

    companion object {
        fun create(
            ui: AddCardView,
            depositDataStore: DepositRepository = DepositRepository.create(),
            cardsProvider: CardRepository = CardRepository.create()
        ): AddCardPresenter {
            return AddCardPresenter(ui, depositDataStore, cardsProvider)
        }
    }

    interface AddCardView : BasePresenter.BaseView {
        fun manageError(throwable: Throwable)
        fun showLoading()
        fun hideLoading()
        fun finish(response: CardsResponse? = null)
        fun showAdyenAction(action: AdyenAction)
    }

}
