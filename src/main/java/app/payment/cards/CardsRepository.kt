/*
 * Wraps CardsApi so that callers get a Maybe of CardsResponse without handling headers or the
 * Retrofit Response. Every method follows the same path: it builds the service from apiClass,
 * passes defaultHeaders(), runs the call inside invokeApiCall, and casts the result in
 * mapToCardsResponse. The two confirm methods complete the flows started by addCard and
 * tokenizeCard.
 */
package app.payment.cards

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.credit_cards.TokenizeRequest
import com.melletix.data.model.generic.Identifier
import io.reactivex.Maybe

class CardsRepository(config: ApiConfig) : ApiService(config) {
    companion object {
        /**
         * Builds a repository with the default ApiConfig.
         */
        fun create(): CardsRepository = CardsRepository(ApiConfig.create())
    }

    fun loadCards(): Maybe<CardsResponse> = mapToCardsResponse(invokeApiCall {
        createService(apiClass).getCards(
            defaultHeaders()
        )
    })

    fun addCard(request: CardInfo): Maybe<CardsResponse> = mapToCardsResponse(invokeApiCall {
        createService(apiClass).addCard(
            defaultHeaders(),
            request
        )
    })

    fun deleteCard(cardId: String, force: Boolean): Maybe<CardsResponse> =
        mapToCardsResponse(invokeApiCall {
            createService(apiClass).deleteCard(
                headers = defaultHeaders(),
                cardId = cardId,
                force = force
            )
        })

    fun setDefaultCard(cardId: String): Maybe<CardsResponse> = mapToCardsResponse(invokeApiCall {
        // Only the card id is filled in, and the second Identifier field is sent as null.
        createService(apiClass).setDefaultCard(
            defaultHeaders(),
            Identifier(cardId, null)
        )
    })

    fun confirmCard(request: CardConfirm3DSecureRequest): Maybe<CardsResponse> =
        mapToCardsResponse(invokeApiCall {
            createService(apiClass).finishCardConfirm(
                defaultHeaders(),
                request
            )
        })

    fun tokenizeCard(request: TokenizeRequest): Maybe<CardsResponse> = mapToCardsResponse(invokeApiCall {
        createService(apiClass).tokenizeAutoTopUp(
            defaultHeaders(),
            request
        )
    })


    fun confirmAutoTopUp(request: CardConfirm3DSecureRequest): Maybe<CardsResponse> =
        mapToCardsResponse(invokeApiCall {
            createService(apiClass).finishAutoTopUpTokenize(
                defaultHeaders(),
                request
            )
        })

    fun updateCard(card: Card): Maybe<CardsResponse> = mapToCardsResponse(invokeApiCall {
        // card.id supplies the path segment, and the whole card is posted as the body.
        createService(apiClass).updateCard(
            defaultHeaders(),
            card.id,
            card
        )
    })


    /**
     * This is an unchecked cast, so any emitted value that is not a CardsResponse makes map throw
     * a ClassCastException. RxJava then delivers that exception as onError.
     */
    private fun mapToCardsResponse(response: Maybe<*>): Maybe<CardsResponse> = response
        .map { cardsResponse -> cardsResponse as CardsResponse }

    /**
     * This tells createService which Retrofit interface to build for each call.
     */
    override val apiClass: Class<CardsApi>
        get() = CardsApi::class.java
}
