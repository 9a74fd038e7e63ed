/*
 * Forwards card operations to the injected CardsRepository and returns each call's Maybe as is, so
 * emptiness, errors and scheduling all come from that API. Tokenizing, 3-D Secure confirmation and
 * adding a card pass the whole CardsResponse through. Loading, deleting, setting the default and
 * updating unwrap only its cards list.
 */
package app.cards4

import app.payment.cards.CardsRepository
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.credit_cards.TokenizeRequest
import io.reactivex.Maybe

class CardRepository(
        private val api: CardsRepository
) {

    fun tokenizeCard(request: TokenizeRequest): Maybe<CardsResponse> {
        return api.tokenizeCard(request)
    }

    fun confirm3DSecure(request: CardConfirm3DSecureRequest): Maybe<CardsResponse> {
        return api.confirmCard(request)
    }

    fun getCards(): Maybe<List<Card>> {
        return api.loadCards().map { it.cards }
    }

    /**
     * The retry goes to confirmAutoTopUp rather than confirmCard, which confirm3DSecure uses, even
     * though both take the same request type.
     */
    fun retryConfirm3DSecure(request: CardConfirm3DSecureRequest): Maybe<CardsResponse> {
        return api.confirmAutoTopUp(request)
    }

    /**
     * force is passed to the API unchanged, and the emitted list is whatever cards the delete
     * response carries.
     */
    fun deleteCard(cardId: String, force: Boolean): Maybe<List<Card>> {
        return api.deleteCard(cardId, force).map { it.cards }
    }

    fun addCard(cardInfo: CardInfo): Maybe<CardsResponse> {
        return api.addCard(cardInfo)
    }

    fun setDefaultCard(cardId: String): Maybe<List<Card>> {
        return api.setDefaultCard(cardId).map { it.cards }
    }

    fun updateCard(card: Card): Maybe<List<Card>> {
        return api.updateCard(card).map { it.cards }
    }

    companion object {
        /**
         * Builds the API through CardsRepository.create(), so each call makes a separate instance.
         */
        fun create(): CardRepository {
            return CardRepository(CardsRepository.create())
        }
    }
}
