/*
 * Serves feed pages as reactive streams, pairing a remote source with two per-scope file caches.
 * For a scoped feed, the cached first page is emitted before any remote page, and each remote
 * first page overwrites that cache. Failures from cache reads and remote calls go into a shared
 * error stream and are replaced by empty results, so feed streams keep running. Like, likes-list
 * and delete calls go straight to the remote source.
 */
package feed3

import io.reactivex.subjects.PublishSubject
import app.bootstrap.isNotNull
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.feed.FeedElem
import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.feed.LikesListResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.utils.Logger
import feed.repository.FeedRepository as FeedRemoteRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import storage.cache.FileCache
import storage.cache.FileCacheFactory

class FeedRepository {

    private val globalLocalRepository: FileCache<ArrayList<FeedElem>>
    private val friendsLocalRepository: FileCache<ArrayList<FeedElem>>
    private val remoteRepository: FeedRemoteRepository

    /**
     * Shared sink for errors swallowed by the feed pipelines. As a PublishSubject, it delivers
     * only errors raised after a subscriber attaches.
     */
    private val errorPipe: PublishSubject<Throwable> = PublishSubject.create()

    companion object {
        fun create(): FeedRepository =
        FeedRepository(FileCacheFactory.create("feed_global"),
                FileCacheFactory.create("feed_friends"),
                FeedRemoteRepository.create())
    }

    constructor(globalFeedLocalRepository: FileCache<ArrayList<FeedElem>>, friendsFeedLocalRepository: FileCache<ArrayList<FeedElem>>, feedRemoteRepository: FeedRemoteRepository) {
        this.globalLocalRepository = globalFeedLocalRepository
        this.friendsLocalRepository = friendsFeedLocalRepository
        this.remoteRepository = feedRemoteRepository
    }

    fun getErrors(): Flowable<Throwable> = errorPipe.toFlowable(BackpressureStrategy.BUFFER)

    /**
     * concat subscribes to the remote page stream only after the cache Maybe finishes, so cached
     * items always come first. concatMap then fetches one page at a time, in the order
     * pageObserver emits numbers.
     */
    fun feed3(scope: String, pageObserver: Flowable<Int>, pageInfo: PageInfo): Flowable<FeedResponse> =

        Flowable.concat(cachedFeed2(scope).toFlowable(),
                        pageObserver.concatMap({ remoteFeed2(pageInfo, scope, it).toFlowable()}))

    fun feedForHashtag3(pageObserver: Flowable<Int>,
                        pageInfo: PageInfo,
                        hashtag: String): Flowable<FeedResponse> {

        return pageObserver.concatMap({ remoteFeedForHashtag(pageInfo, hashtag).toFlowable() })
    }

    /**
     * Emits nothing on a read error instead of failing, so feed3 still moves on to remote pages.
     */
    private fun cachedFeed2(scope: String): Maybe<FeedResponse> {

        return localRepositoryFor(scope).loadOrDefault(arrayListOf())
                .map({ FeedResponse(feedElems = it) })
                .doOnError ({ errorPipe.onNext(it) })
                .onErrorResumeNext(Maybe.empty())
    }

    /**
     * The page number does not go into the request; it only decides, in storeFeedPage, whether the
     * response is cached.
     */
    fun remoteFeed2(pageInfo: PageInfo, scope: String, page: Int): Maybe<FeedResponse> {
        return remoteRepository.getFeedByScope(pageInfo, scope)
                .doOnSuccess ({
                    storeFeedPage(scope, page, it)
                })
                .doOnError ({ errorPipe.onNext(it) })
                .onErrorResumeNext(Maybe.empty())
    }

    private fun remoteFeedForHashtag(pageInfo: PageInfo, hashtag: String): Maybe<FeedResponse> {

        return remoteRepository.getFeedByHashtag(pageInfo, hashtag)
                .doOnError { errorPipe.onNext(it) }
                .onErrorResumeNext(Maybe.empty())
    }

    // Only the first page is kept in the local cache.
    private fun storeFeedPage(scope: String, page: Int, response: FeedResponse) {
        // For example, page 0 replaces the cached list, while page 1 or later leaves it unchanged.
        // Save errors are only logged.
        if (page == 0) {
            ((if (response.feedElems.isNotNull()) response.feedElems else ArrayList())?.let { ArrayList(it) })?.let {
                localRepositoryFor(scope).save(it).subscribe({ Logger.d("FEED", "stored") },
                        { Logger.e("FEED", "couldn't store: " + it.message) })
            }
        }
    }

    /**
     * Only the exact string "GLOBAL" picks the global cache; any other scope, in any letter case,
     * uses the friends cache.
     */
    private fun localRepositoryFor(scope: String) = if (scope == "GLOBAL") { globalLocalRepository } else { friendsLocalRepository }

    fun likeFeedEntry(feedEntryId: String): Maybe<EmptyResponse> = remoteRepository.likeFeedEntry(feedEntryId)

    fun getLikes(entryId: String): Maybe<LikesListResponse> = remoteRepository.getLikes(entryId)

    fun deleteFeedEntry(feedEntryId: String): Maybe<EmptyResponse> = remoteRepository.unlikeFeedEntry(feedEntryId)

}
