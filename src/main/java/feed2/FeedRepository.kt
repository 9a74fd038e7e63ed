/*
 * Turns FeedApi calls into typed Maybe results. Each method builds the service with
 * createService(apiClass), passes defaultHeaders(), runs the call through invokeApiCall, and then
 * maps the emitted value with a private helper. The apiClass override is what lets the FeedApi
 * casts succeed.
 */
package feed2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.feed.LikesListResponse
import io.reactivex.Maybe
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

class FeedRepository(config: ApiConfig) : ApiService(config) {

    companion object {

        fun create(): FeedRepository {
            return FeedRepository(ApiConfig.create())
        }
    }

    fun likesList(entryId: String): Maybe<LikesListResponse> {
        // The helper casts the Any? value, so a value of another type throws ClassCastException
        // and fails the Maybe.
        return invokeApiCall { (createService(apiClass) as FeedApi).getLikes(defaultHeaders(), entryId) }
            .map { castLikesListResponse(it) }
    }



    /**
     * Remove like for the specified entry Id
     * @param entryId
     * @return result is an [EmptyResponse].
     */
    fun unlikeEntry(entryId: String): Maybe<EmptyResponse> {
        // Whatever value is emitted is discarded, and a fresh EmptyResponse replaces it.
        return invokeApiCall { (createService(apiClass) as FeedApi).removeLike(defaultHeaders(), entryId) }
            .map { toUnlikeResponse(it) }
    }

    /**
     * The scope is passed as given, and the hashtag is left at its null default.
     */
    fun feed(scope: String, cursor: String?, count: Int): Maybe<FeedResponse> {
        return invokeApiCall {
            (createService(apiClass) as FeedApi).feed(defaultHeaders(), scope, cursor, count)
        }.map { castFeedResponse(it)  }
    }


    fun feedForHashtag(
        cursor: String?,
        count: Int,
        hashtag: String
    ): Maybe<FeedResponse> {
        // Sends the fixed scope "HASHTAG" together with the hashtag query value.
        return invokeApiCall {
            (createService(apiClass) as FeedApi).feed(defaultHeaders(), "HASHTAG", cursor, count, hashtag)
        }.map { castHashtagFeedResponse(it) }
    }



    /**
     * Trigger like for the specified entry Id
     * @param entryId
     * @return result is an [EmptyResponse].
     */
    fun likeEntry(entryId: String): Maybe<EmptyResponse> {
        return invokeApiCall { (createService(apiClass) as FeedApi).addLike(defaultHeaders(), entryId) }
            .map { toLikeResponse(it) }
    }

    /**
     * Tells createService which interface to build, and each cast in this class relies on it being
     * FeedApi.
     */
    override val apiClass: Class<FeedApi> get() {
       return FeedApi::class.java
    }

    /**
     * Like and unlike ignore their input, and the feed and likes helpers only cast it.
     */
    private fun toLikeResponse(it: Any?) = EmptyResponse()
    private fun castLikesListResponse(it: Any?) = it as LikesListResponse
    private fun toUnlikeResponse(it: Any?) = EmptyResponse()
    private fun castFeedResponse(it: Any?) = it as FeedResponse
    private fun castHashtagFeedResponse(it: Any?) = it as FeedResponse
}
