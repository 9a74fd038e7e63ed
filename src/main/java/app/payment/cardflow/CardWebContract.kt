/*
 * Declares the card web-flow operations a presenter provides: preparing a transaction through
 * callbacks, resetting cards after a result, and reporting support.
 */
package app.payment.cardflow

import card.CardRepository
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.groups.Amount

interface CardWebContract {
    fun prepareTransact(
        getConstants: (WebViewInfo) -> Unit,
        onPrepareTransact: () -> Unit,
        cardDataStore: CardRepository?,
        amount: Amount?
    )
    fun resetCards(id: String?, result: String?, populateCards: () -> Unit)
    fun isSupported(): Boolean
}
