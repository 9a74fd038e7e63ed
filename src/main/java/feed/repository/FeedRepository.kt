/*
 * Forwards feed paging and like actions to the imported FeedApi. Each method passes its arguments
 * through unchanged and returns the API's Maybe as is.
 */
package feed.repository

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.feed.LikesListResponse
import com.melletix.data.model.generic.PageInfo
import feed2.FeedRepository as FeedApi
import io.reactivex.Maybe

class FeedRepository(private val feedApi : FeedApi) {
  fun getFeedByScope(pageInfo: PageInfo, scope: String): Maybe<FeedResponse> {
    return feedApi.feed(scope, pageInfo.cursor, pageInfo.count)
  }

  /**
   * Takes the same PageInfo fields as getFeedByScope, but FeedApi expects cursor and count before
   * the hashtag here.
   */
  fun getFeedByHashtag(pageInfo: PageInfo, hashtag: String): Maybe<FeedResponse> {
    return feedApi.feedForHashtag(pageInfo.cursor, pageInfo.count, hashtag)
  }

  fun likeFeedEntry(feedEntryId: String): Maybe<EmptyResponse> {
    return feedApi.likeEntry(feedEntryId)
  }

  fun getLikes(entryId: String): Maybe<LikesListResponse> {
    return feedApi.likesList(entryId)
  }

  fun unlikeFeedEntry(feedEntryId: String): Maybe<EmptyResponse> {
    return feedApi.unlikeEntry(feedEntryId)
  }

  companion object {
    fun create(): FeedRepository {
      return FeedRepository(FeedApi.create())
    }
  }
}
