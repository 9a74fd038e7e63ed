/*
 * Wraps BrazeFeedSource for feed reads. The unread count and the untyped feed pass straight
 * through. Typed content cards are turned into a Flowable with a five-second timeout; the timer
 * restarts after each emitted list, and once it lapses the stream switches to a single empty list.
 */
package feed4

import app.newsfeed.braze.BrazeFeedSource
import com.melletix.data.datastore.braze.FeedType
import com.melletix.data.model.feed.BrazeFeedElem
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class FeedRepository(private val remote: BrazeFeedSource) {

    fun getUnreadCount(): Single<Int> = remote.getUnreadCount()

    // Falls back to an empty list when no cards arrive within five seconds
    fun getContentCards(feedType: FeedType): Flowable<List<BrazeFeedElem>> =
            remote.observeFeed(feedType)
                    .toFlowable()
                    .timeout(5, TimeUnit.SECONDS, Flowable.just(emptyList()))

    /**
     * Unlike getContentCards, no timeout or fallback is applied here, so this waits as long as the
     * source does.
     */
    fun observeContentCards(): Maybe<List<BrazeFeedElem>> = remote.observeUntypedFeed()

    companion object Factory {
        fun create(): FeedRepository = FeedRepository(BrazeFeedSource.create())
    }
}
