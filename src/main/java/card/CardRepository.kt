/*
 * Keeps a local card store in step with the remote card service. A read can emit the stored list
 * first and then a fresh remote list. Setting the default card, updating a card and deleting a
 * card each call the remote service and then replace the local store with the list it returns.
 * Adding a card and confirming 3-D Secure on add only save a non-empty returned list as a side
 * effect. Tokenizing a card and retrying 3-D Secure touch only the remote side.
 */
package card

import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardConfirm3DSecureRequest
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.credit_cards.TokenizeRequest
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import app.rx.subscribeQuietlyFlow

class CardRepository(
    private val remoteRepository: app.cards4.CardRepository,
    private val cardRoomLocalRepository: app.creditcards.CardRepository
) {

    companion object {
        fun create(): CardRepository {
            return CardRepository(
                app.cards4.CardRepository.create(),
                app.creditcards.CardRepository.create()
            )
        }
    }

    /**
     * concat subscribes to remoteCards only after localCards finishes, so subscribers see the
     * stored cards first and then the refreshed list. An error from the local load ends the stream
     * before the remote call is made.
     */
    fun getCards(): Flowable<List<Card>> =
        Maybe.concat(
            localCards(),
            remoteCards()
        ).subscribeOn(Schedulers.io())

    fun localCards() = cardRoomLocalRepository.loadCards().toMaybe()

    // Clears the local cards first, but passes the remote list on to be stored.
    fun remoteCards(): Maybe<List<Card>> =
        remoteRepository.getCards().flatMap({ cardRoomLocalRepository.removeAll().toMaybe() }, { cards, _ -> cards })
            .flatMap {
                // What passes downstream is the value saveCards yields, copied into an ArrayList,
                // rather than the raw remote list.
                cardRoomLocalRepository.saveCards(it).toMaybe()
            }
            .map { ArrayList(it) }

    fun setDefaultCard(cardId: String) =
        remoteRepository.setDefaultCard(cardId).flatMap(::refreshLocalCards)

    fun tokenizeCard(request: TokenizeRequest) =
        remoteRepository.tokenizeCard(request)

    fun updateCard(card: Card) =
        remoteRepository.updateCard(card).flatMap(::refreshLocalCards)

    /**
     * doOnSuccess passes the CardsResponse to the caller unchanged, and storing its cards runs as
     * a side effect.
     */
    fun addCard(request: CardInfo) =
        remoteRepository.addCard(request).doOnSuccess(::acceptAddCard)

    /**
     * component1 is the response's first property, a nullable list. The isNullOrEmpty check means
     * the !! is reached only with a non-empty list, so empty or null responses store nothing.
     */
    private fun acceptAddCard(it: CardsResponse) {
        val component1 = it.component1()

        if(!component1.isNullOrEmpty())
            saveLocalCards(component1!!)
    }

    fun addCardConfirm3DSecure(request: CardConfirm3DSecureRequest) =
        remoteRepository.confirm3DSecure(request).doOnSuccess(::acceptAddCardConfirm)

        private fun acceptAddCardConfirm(it: CardsResponse) {
            val component1 = it.component1()

            if(!component1.isNullOrEmpty())
                saveLocalCards(component1!!)
        }

    fun deleteCard(cardId: String, force: Boolean): Maybe<List<Card>> =
        remoteRepository.deleteCard(cardId, force).flatMap(::refreshLocalCards)

    /**
     * Unlike addCardConfirm3DSecure, this writes nothing to the local store.
     */
    fun confirm3DSecure(request: CardConfirm3DSecureRequest) =
        remoteRepository.retryConfirm3DSecure(request)

    /**
     * clearLocalCards must emit before the save starts, so the store is emptied and then filled
     * with exactly the list the remote call returned.
     */
    private fun refreshLocalCards(cards: List<Card>): Maybe<List<Card>> =
        clearLocalCards().flatMap { cardRoomLocalRepository.saveCards(cards).toMaybe() }.map {
                ArrayList(it) }

    /**
     * Maps the finished removal to true so it can feed a flatMap chain.
     */
    fun clearLocalCards() = cardRoomLocalRepository.removeAll().toMaybe().map {
        true
    }

    /**
     * The Maybe from the save is not returned, so the caller of addCard neither waits for it nor
     * receives its errors.
     */
    private fun saveLocalCards(it: List<Card>) {
        cardRoomLocalRepository.saveCards(it).toMaybe().subscribeQuietlyFlow()
    }
}
