package app.newsfeed.braze

import app.bootstrap.AppHolder
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import com.melletix.data.datastore.braze.FeedType
import com.melletix.data.model.feed.BrazeFeedElem
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The Braze content cards as feed items: the next content-cards update mapped to BrazeFeedElem.
 * A card's "feed_type" extra names the feed it belongs to; dismissed and expired cards are left
 * out.
 */
class BrazeFeedSource(private val braze: Braze) {

    fun getUnreadCount(): Single<Int> = Single.fromCallable { braze.getContentCardUnviewedCount() }

    fun observeFeed(feedType: FeedType): Maybe<List<BrazeFeedElem>> =
        observeUntypedFeed().map { elems ->
            elems.filter { it.card?.extras?.get(FeedType.name) == feedType.name }
        }

    /**
     * Completes with the cards of the next update; a refresh from the cache is asked for at once.
     */
    fun observeUntypedFeed(): Maybe<List<BrazeFeedElem>> = Maybe.create { emitter ->
        val subscriber = object : IEventSubscriber<ContentCardsUpdatedEvent> {
            override fun trigger(message: ContentCardsUpdatedEvent) {
                braze.removeSingleSubscription(this, ContentCardsUpdatedEvent::class.java)
                emitter.onSuccess(message.allCards.filter { !it.isDismissed && !it.isExpired }.map(::toFeedElem))
            }
        }
        emitter.setCancellable { braze.removeSingleSubscription(subscriber, ContentCardsUpdatedEvent::class.java) }
        braze.subscribeToContentCardsUpdates(subscriber)
        braze.requestContentCardsRefreshFromCache()
    }

    private fun toFeedElem(card: Card): BrazeFeedElem = when (card) {
        is CaptionedImageCard -> BrazeFeedElem(card.title, card.description, card.url.orEmpty(), card.imageUrl, card)
        is ShortNewsCard -> BrazeFeedElem(card.title.orEmpty(), card.description, card.url.orEmpty(), card.imageUrl, card)
        is TextAnnouncementCard -> BrazeFeedElem(card.title.orEmpty(), card.description, card.url.orEmpty(), "", card)
        else -> BrazeFeedElem(deeplink = card.url.orEmpty(), card = card)
    }

    companion object {
        fun create(): BrazeFeedSource = BrazeFeedSource(Braze.getInstance(AppHolder.application))
    }
}
