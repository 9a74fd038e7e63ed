/*
 * Fetches public-profile feed pages from a remote repository. It sends one request for each value
 * a page-trigger stream emits and merges the responses into one stream.
 */
package app.feed

import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.generic.PageInfo
import feed5.PublicProfileRepository
import io.reactivex.Flowable
import io.reactivex.Maybe

class FeedRepository(private val remote: PublicProfileRepository) {

    companion object {
        fun create() = FeedRepository(PublicProfileRepository.create())
    }

    /**
     * The emitted number is ignored: each request reads cursor and count from pageInfo at that
     * moment. Because flatMap lets requests overlap, responses may arrive out of order.
     */
    fun loadPages(userId: String?, username: String?, pageObserver: Flowable<Int>, pageInfo: PageInfo): Flowable<FeedResponse> {
        return pageObserver.flatMap {
            fetchFeedPage(pageInfo.cursor, pageInfo.count, userId, username).toFlowable()
        }
    }

    /**
     * A null cursor, userId or username is sent as an empty string.
     */
    private fun fetchFeedPage(cursor: String?, count: Int, userId: String?, username: String?): Maybe<FeedResponse> =
        remote.publicProfile2(cursor.orEmpty(), count, userId.orEmpty(), username.orEmpty())

}
