/*
 * Keeps one shared stream of card lists and wraps the injected data store's card operations as Rx
 * types. Subscribing through observeCards triggers a refresh. loadCards, refreshCards and the
 * operations that return a card list push their results into a PublishSubject held in the
 * companion object, so every observer on any instance receives each new list. Tokenizing and
 * finishing a tokenized 3-D Secure confirmation return the response without touching the stream.
 */
package app.bank.sections

import app.base.BaseFeedViewModel
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.credit_cards.TokenizeRequest
import com.melletix.data.model.credit_cards.sort
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class CardRepository(private val dataStore: card.CardRepository) : BaseFeedViewModel() {

    /**
     * A PublishSubject replays nothing, so the refresh fired on subscribe is what gives a new
     * observer its first list; each emitted list is sorted before it reaches observers.
     */
    fun observeCards(): Flowable<List<Card>> {
        return cardsSubject.toFlowable(BackpressureStrategy.BUFFER)
            .map { cards -> cards.sort() }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { refreshCards() }
    }

    fun deleteCard(cardId: String, force: Boolean): Single<List<Card>> {
        // The returned list goes to the shared stream as it is, without the active filter that
        // loadCards and refreshCards apply.
        return dataStore.deleteCard(cardId, force).toSingle()
            .doOnSuccess { cardsSubject.onNext(it) }
    }

    fun finishAfterTokenize(
        confirmationId: String,
        provider: String? = null,
        data: HashMap<String, String>? = null
    ): Single<CardsResponse> {
        return dataStore.confirm3DSecure(
            CardConfirm3DSecureRequest(confirmationId, provider, data)
        ).toSingle()
    }

    fun loadCards() {
        dataStore.remoteCards()
            .map { cards -> filterActiveCards(cards) }
            .subscribe(
                { cardsSubject.onNext(it) },
                { handleError(it) }
            )
    }

    fun setDefaultCard(cardId: String): Single<List<Card>> {
        return dataStore.setDefaultCard(cardId).toSingle()
            .doOnSuccess { cardsSubject.onNext(it) }
    }

    fun tokenizeCard(request: TokenizeRequest): Single<CardsResponse> {
        return dataStore.tokenizeCard(request).toSingle()
    }

    fun updateCard(card: Card): Single<List<Card>> {
        return dataStore.updateCard(card).toSingle()
            .doOnSuccess { cardsSubject.onNext(it) }
    }

    private fun filterActiveCards(cards: List<Card>): List<Card> {
        return cards.filter { it.active }
    }

    /**
     * Runs getCards on a new thread, keeps only active cards and resubscribes up to two more times
     * on error, so handleError sees a failure only after three attempts.
     */
    fun refreshCards() {
        dataStore.getCards()
            .subscribeOn(Schedulers.newThread())
            .map { cards -> filterActiveCards(cards) }
            .retry(2)
            .subscribe(
                { cardsSubject.onNext(it) },
                { handleError(it) }
            )
    }

    fun addCard(cardInfo: CardInfo): Single<CardsResponse> {
        return dataStore.addCard(cardInfo).toSingle()
            .doOnSuccess { response ->
                val (cards) = response
                if (!cards.isNullOrEmpty()) cardsSubject.onNext(cards ?: emptyList())
            }
    }

    fun addCardConfirm3DSecure(
        confirmationId: String,
        provider: String? = null,
        data: HashMap<String, String>? = null
    ): Single<CardsResponse> {
        return dataStore.addCardConfirm3DSecure(CardConfirm3DSecureRequest(confirmationId, provider, data)).toSingle()
            .doOnSuccess { response ->
                val (cards) = response
                if (!cards.isNullOrEmpty()) cardsSubject.onNext(cards ?: emptyList())
            }
    }

    companion object {

        // Shared across all instances, so every subscriber sees the latest cards
        private val cardsSubject = PublishSubject.create<List<Card>>()

        fun create(): CardRepository =
            CardRepository(card.CardRepository.create())
    }
}
