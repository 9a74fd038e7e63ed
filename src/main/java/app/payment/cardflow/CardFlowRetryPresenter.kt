/*
 * Drives a DepositView for an unsupported flow whose preparation only hides the bottom sheet. A
 * reset restores the submit area with the amount text, hands HideEmptyCardsState to the confirm
 * button and disables submit.
 */
package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

class CardFlowRetryPresenter<V : DepositView>(
    private var view: V
) : CardWebContract {
    override fun isSupported(): Boolean = false

    override fun prepareTransact(
        getConstants: (WebViewInfo) -> Unit,
        onPrepareTransact: () -> Unit,
        cardRepository: CardRepository?,
        amount: Amount?
    ) {
        // Does not call onPrepareTransact, so preparation ends once the sheet is hidden.
        view.hideBottomSheet()
    }

    override fun resetCards(
        amount: String?,
        mobileNumber: String?,
        populateCards: () -> Unit
    ) {
        view.setSubmitVisible(true)
        view.setAmountText(amount ?: "")
        // Passes the shared TxMode singleton itself, so the view receives the same instance on
        // every reset.
        view.setConfirmButton(HideEmptyCardsState)
        view.setSubmitState(false)
    }
}
