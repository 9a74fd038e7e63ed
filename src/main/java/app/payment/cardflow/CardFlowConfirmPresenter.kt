/*
 * Drives a DepositView for an unsupported flow that still shows the card list on preparation and
 * continues through onPrepareTransact. A reset always enables submit, whatever the amount.
 */
package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

class CardFlowConfirmPresenter<V : DepositView>(
    private var view: V
) : CardWebContract {
    override fun isSupported(): Boolean = false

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
        // Leaves error and bank-details state as they are, unlike the amount and autofill
        // presenters, and reads neither amount nor mobileNumber.
        view.setSubmitVisible(true)
        view.setDepositVisible(true)
        view.setSubmitState(true)
        populateCards()
    }
}
