/*
 * Pushes deposit-screen state into a DepositView for a flow whose isSupported is false and whose
 * preparation shows only the amount. The view is the only state held, and it is set at
 * construction.
 */
package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

class CardFlowAmountPresenter<V : DepositView>(
    private var view: V
) : CardWebContract {
    override fun isSupported(): Boolean = false

    override fun prepareTransact(
        getConstants: (WebViewInfo) -> Unit,
        onPrepareTransact: () -> Unit,
        cardRepository: CardRepository?,
        amount: Amount?
    ) {
        // Returns without calling onPrepareTransact, so any follow-up the caller chains there does
        // not run for this flow.
        view.showAmount(amount)
    }

    override fun resetCards(
        amount: String?,
        mobileNumber: String?,
        populateCards: () -> Unit
    ) {
        view.setSubmitVisible(true)
        view.showTwoFieldError(amount, mobileNumber)
        view.setBankDetailsVisible(false)
        view.setDepositVisible(true)
        view.setSubmitState(false)
        // Runs last, so cards are repopulated only after submit is disabled and the error is
        // shown, even when both values are null.
        populateCards()
    }
}
