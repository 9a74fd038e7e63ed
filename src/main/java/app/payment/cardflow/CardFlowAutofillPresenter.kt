/*
 * Drives a DepositView for a supported card flow. Preparation shows the card list, then hands
 * control back through onPrepareTransact. A reset makes the error, the card reload and an enabled
 * submit depend on whether an amount is present.
 */
package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

class CardFlowAutofillPresenter<V : DepositView>(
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
        // A null amount skips the error and populateCards and leaves submit disabled; an amount
        // such as "50" shows the error with it, repopulates cards and enables submit.
        amount?.let { view.showTwoFieldError(it, mobileNumber) }
        view.setBankDetailsVisible(true)
        view.setDepositVisible(true)
        amount?.let { populateCards() }
        view.setSubmitState(amount != null)
    }
}
