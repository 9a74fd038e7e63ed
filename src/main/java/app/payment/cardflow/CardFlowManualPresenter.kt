/*
 * Drives a DepositView for an unsupported flow. Preparation shows the card list and continues
 * through onPrepareTransact. A reset hides the submit and deposit sections and disables submit.
 */
package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

class CardFlowManualPresenter<V : DepositView>(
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
        // The reset depends on no argument: the same three hide and disable calls run for any
        // amount, and cards are not reloaded.
        view.setSubmitVisible(false)
        view.setDepositVisible(false)
        view.setSubmitState(false)
    }
}
