/*
 * Drives a DepositView for a supported flow that shows the card list and continues through
 * onPrepareTransact when preparing. A reset writes the amount into the view and leaves submit
 * disabled without repopulating cards.
 */
package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

class CardFlowDeferredPresenter<V : DepositView>(
    private var view: V
) : CardWebContract {
    override fun isSupported(): Boolean = true

    override fun prepareTransact(
        getConstants: (WebViewInfo) -> Unit,
        onPrepareTransact: () -> Unit,
        cardRepository: CardRepository?,
        amount: Amount?
    ) {
        view.showCardList()
        onPrepareTransact()
    }

    override fun resetCards(
        amount: String?,
        mobileNumber: String?,
        populateCards: () -> Unit
    ) {
        view.setSubmitVisible(true)
        // A null amount is written as an empty string, so setAmountText always receives a non-null
        // value.
        view.setAmountText(amount ?: "")
        view.setSubmitState(false)
    }
}
