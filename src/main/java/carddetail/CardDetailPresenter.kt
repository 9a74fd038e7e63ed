/*
 * Drives a card detail screen by holding the selected card, showing it through CardDetailView and
 * sending alias, default-card and delete requests to CardRepository, logging an analytics event
 * for each. Every request shows loading on subscribe and hides it on success or error. It sends
 * failures to showFatalError and adds its Disposable to the presenter's disposables. Requests do
 * nothing while no card is selected, so a selection method must run first. After an alias or
 * default change, the returned list replaces the selection, and manageAddedResponse keeps it in
 * step with the repository's card stream.
 */
package carddetail

import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import com.melletix.data.model.credit_cards.Card
import app.bank.sections.CardRepository
import app.rx.addTo
import app.base.GenericErrorListener
import app.base.Presenter
import app.analytics.AnalyticsTracker
import deposit2.DepositRepository
import java.util.LinkedHashMap

class CardDetailPresenter(ui: CardDetailView,
                          private val cardsProvider: CardRepository,
                          private val analyticsTracker: AnalyticsTracker,
                          private val depositDataStore: DepositRepository
) : Presenter<CardDetailPresenter.CardDetailView>(ui) {

    /**
     * This is the same object that is passed to Presenter, and the ui override returns it.
     */
    private val view: CardDetailView = ui

    var selectedCard: Card? = null
        private set

    override val ui: CardDetailView
        get() = view

    /**
     * Sets selected card
     */
    fun setSelectedCard(card: Card?) {
        this.selectedCard = card
        if (card != null) {
            view.showCardDetails(card)
        }
    }

    /**
     * Stores the card without redrawing, unlike setSelectedCard and selectCard; passing null
     * clears the selection.
     */
    fun updateSelectedCard(card: Card?) {
        this.selectedCard = card
    }

    /**
     * Updates the alias of the selected card
     */
    fun setAlias(alias: String) {
        // The alias is written to the held card before the request, so this object keeps the new
        // alias whether or not the request succeeds.
        selectedCard?.let {
            it.alias = alias
            // doOnSuccess runs before the subscribe callback, so onCardsRefreshed is called before
            // onAliasSaved tracks the edit and restores the selection from the returned list.
            val disposable = cardsProvider
                    .updateCard(it)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { view.showLoading() }
                    .doOnErrorOrSuccessAction { view.hideLoading() }
                    .doOnSuccess { view.onCardsRefreshed() }
                    .subscribe(
                            { cards -> onAliasSaved(cards) },
                            { throwable -> view.showFatalError(throwable) }
                    )
            disposable.addTo(disposables)
        }
    }

    /**
     * Sets selected card as default card
     */
    fun setDefaultCard() {
        selectedCard?.let {
            val disposable = cardsProvider
                    .setDefaultCard(it.id)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { view.showLoading() }
                    .doOnErrorOrSuccessAction { view.hideLoading() }
                    .subscribe(
                            { cards: List<Card> -> onDefaultSaved(cards) },
                            { throwable -> view.showFatalError(throwable) }
                    )
            disposable.addTo(disposables)
        }
    }

    fun selectCard(creditCard: Card) {
        this.selectedCard = creditCard
        view.showCardDetails(creditCard)
    }

    fun showAutoAddOptions() {
        selectedCard?.let {
            // The card's isDalneTecActive flag picks the shown state; with no selection, neither
            // state is shown.
            if (it.isDalneTecActive) {
                view.showAutoAddActive()
            } else {
                view.showAutoAddInactive()
            }
        }
    }

    fun deleteCard(forced: Boolean) {
        selectedCard?.let {
            // The click is tracked before the request, so the event is logged even when the
            // deletion fails.
            trackDeleteClick()
            // The response value is ignored. On success the view receives the card captured when
            // deleteCard was called and then closes; forced is passed through unchanged.
            val disposable = cardsProvider
                    .deleteCard(it.id, forced)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { view.showLoading() }
                    .doOnErrorOrSuccessAction { view.hideLoading() }
                    .subscribe(
                            { _ ->
                                view.setCurrentCard(it)
                                view.close()
                            },
                            { throwable -> view.showFatalError(throwable) }
                    )
            disposable.addTo(disposables)
        }
    }

    fun manageAddedResponse() {
        // Each emitted list is reduced to the card whose id matches the selection, read at
        // emission time, and lists without it are skipped. The first match replaces the selection,
        // is set as the current card and is redrawn, while an error ends the stream.
        val disposable = cardsProvider
                .observeCards()
                .map { cardList -> cardList.filter { it.id == selectedCard?.id } }
                .filter { matches -> matches.isNotEmpty() }
                .map { matches -> matches.first() }
                .subscribeNewThreadObserveMain()
                .doOnNext { selectedCard -> updateSelectedCard(selectedCard) }
                .doOnNext { card -> view.setCurrentCard(card) }
                .subscribe(
                        { selectedCard -> view.showCardDetails(selectedCard) },
                        { throwable -> view.showFatalError(throwable) })

        disposable.addTo(disposables)
    }

    private fun restoreSelectedCard(list: List<Card>) {
        // Unlike the observer above, which skips a list without the card, a missing card clears
        // the selection, and the view is then left untouched.
        val foundCard = list.firstOrNull { selectedCard?.id == it.id }
        selectedCard = foundCard

        selectedCard?.let{
            view.setCurrentCard(it)
            view.showCardDetails(it)
        }
    }

    private fun onAliasSaved(list: List<Card>) {
        trackAliasEdit()
        restoreSelectedCard(list)
    }

    private fun onDefaultSaved(list: List<Card>) {
        trackDefaultSet()
        restoreSelectedCard(list)
    }

    private fun trackAliasEdit() {
        // All three trackers send a one-entry map with type "card"; only the event name differs.
        val params = LinkedHashMap<String, String>()
        params["type"] = "card"
        analyticsTracker.trackEventAttributes("payment_method_alias_edit", params)
    }

    private fun trackDefaultSet() {
        val params = LinkedHashMap<String, String>()
        params["type"] = "card"
        analyticsTracker.trackEventAttributes("payment_method_default_set", params)
    }

    private fun trackDeleteClick() {
        val params = LinkedHashMap<String, String>()
        params["type"] = "card"
        analyticsTracker.trackEventAttributes("payment_method_elimination_click", params)
    }

    /**
     * showFatalError, used for every failure here, is not declared below, so it comes from
     * GenericErrorListener.
     */
    interface CardDetailView : GenericErrorListener {
        fun setCurrentCard(card: Card)

        fun showAutoAddActive()

        fun showAutoAddInactive()

        fun showCardDetails(card: Card)

        fun showLoading()

        fun hideLoading()

        fun close()

        fun onCardsRefreshed()
    }

    companion object Factory {

        /**
         * Builds the presenter with default repository and tracker instances, while the
         * constructor accepts any others.
         */
        fun create(ui: CardDetailView): CardDetailPresenter {
            return CardDetailPresenter(
                    ui,
                    CardRepository.create(),
                    AnalyticsTracker.getInstance(),
                    DepositRepository.create())
        }
    }
}
