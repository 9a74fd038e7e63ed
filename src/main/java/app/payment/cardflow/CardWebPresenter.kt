/*
 * Implements the card web-flow contract by forwarding to an optional attached view; each call
 * tolerates a null view and simply skips the view step.
 */
package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

class CardWebPresenter<V : DepositView>(
    private var view: V? = null
) : CardWebContract {

    override fun prepareTransact(
        getConstants: (WebViewInfo) -> Unit,
        onPrepareTransact: () -> Unit,
        cardDataStore: CardRepository?,
        amount: Amount?
    ) {
        view?.showCardList()
        // Runs after the card list is requested, so the view update always comes before the
        // caller's callback.
        onPrepareTransact.invoke()
    }

    override fun resetCards(id: String?, result: String?, populateCards: () -> Unit) {
        view?.setSubmitState(false)
    }

    override fun isSupported() = true
}
