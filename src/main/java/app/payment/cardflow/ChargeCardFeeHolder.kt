package app.payment.cardflow

import card.CardRepository
import app.expense.DepositView
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

/**
 * Flow for a withdrawal whose fee the balance covers: no card is charged, so prepare goes straight
 * on without the card list and reset hides the cards and enables submit.
 */
class ChargeCardFeeHolder<V : DepositView>(
    private var view: V
) : CardWebContract {
    override fun isSupported(): Boolean = true

    override fun prepareTransact(
        getConstants: (WebViewInfo) -> Unit,
        onPrepareTransact: () -> Unit,
        cardRepository: CardRepository?,
        amount: Amount?
    ) {
        onPrepareTransact()
    }

    override fun resetCards(
        amount: String?,
        mobileNumber: String?,
        populateCards: () -> Unit
    ) {
        view.setCardsVisible(false)
        view.setSubmitVisible(true)
        view.setSubmitState(true)
    }
}
