/*
 * Wraps CardDao calls in RxJava Singles, and the DAO work runs on the io scheduler only once a
 * Single is subscribed. Saving converts the cards to entities and inserts them. It then emits the
 * caller's original collection rather than anything the insert returns.
 */
package app.creditcards

import app.data.DaoProvider
import card.CardDao
import cards.toCardEntities
import cards.toCards
import com.melletix.data.model.credit_cards.Card
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CardRepository(daoFactory: DaoProvider) {

    /**
     * Builds a repository backed by a new DaoProvider.
     */
    companion object Factory {
        fun create() = CardRepository(DaoProvider())
    }

    /**
     * The DAO is read from the provider once, when the repository is constructed.
     */
    private val dao: CardDao = daoFactory.cardDao

    fun saveCards(items: Collection<Card>): Single<Collection<Card>> =
        Single.fromCallable { dao.insertCards(items.toCardEntities().toList()) }
            .subscribeOn(Schedulers.io())
            .map { items }

    fun loadCards(): Single<List<Card>> =
        Single
            .fromCallable { dao.getCards().toCards().toList() }
            .subscribeOn(Schedulers.io())

    /**
     * Deletes every stored card and emits how many rows went.
     */
    fun removeAll(): Single<Int> =
        Single
            .fromCallable { dao.deleteCards() }
            .subscribeOn(Schedulers.io())

    /**
     * Emits the number of stored cards that the DAO reports.
     */
    fun countCards(): Single<Int> =
        Single
            .fromCallable { dao.getCardCount() }
            .subscribeOn(Schedulers.io())
}
