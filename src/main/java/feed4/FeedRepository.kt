package feed4

import app.newsfeed.braze.BrazeFeedSource
import com.melletix.data.datastore.braze.FeedType
import com.melletix.data.model.feed.BrazeFeedElem
import io.reactivex.Flowable as f_2
import io.reactivex.Maybe as j_2
import io.reactivex.Single as u_2
import java.util.concurrent.TimeUnit

/**
 * Each call returns the source's stream unchanged, except getContentCards, which adds the timeout
 * fallback.
 */
class FeedRepository(private val remote: BrazeFeedSource) {

    fun getUnreadCount(): u_2<Int> = remote.getUnreadCount()

    // Falls back to an empty list when no cards arrive within five seconds
    fun getContentCards(feedType: FeedType): f_2<List<BrazeFeedElem>> =
            remote.observeFeed(feedType)
                    .toFlowable()
                    .timeout(5, TimeUnit.SECONDS, f_2.just(emptyList()))

    fun observeContentCards(): j_2<List<BrazeFeedElem>> = remote.observeUntypedFeed()

    companion object Factory {
        fun create(): FeedRepository = FeedRepository(BrazeFeedSource.create())
    }
}
