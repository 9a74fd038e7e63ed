/*
 * Builds the friends and global feed streams by paging entries from the feed data store, merging
 * each page into a cache for that scope keyed by entry id, and sorting the cache by date. Each
 * emitted list then gets the first content card inserted near the top and, depending on the
 * profile's referral group, suggested-friends and empty-state rows. Before each response is
 * merged, its cursor is written into the scope's PageInfo, and resetScope clears that cursor and
 * cache. The latest content cards are kept for getFirstActiveBrazeFeedElem.
 */
package feed

import app.base.BaseFeedViewModel
import feed4.FeedRepository as BrazeDataStore
import app.contacts.ContactsRepository
import app.extensions.applySchedulers
import app.extensions.hasNoReferralsGroup
import feed3.FeedRepository as FeedDataStore
import app.profile3.ProfileRepository
import app.user.AuthManager
import com.melletix.data.datastore.braze.FeedType
import com.melletix.data.model.feed.BaseFeedElem
import com.melletix.data.model.feed.BrazeFeedElem
import com.melletix.data.model.feed.EmptyStateFeedElem
import com.melletix.data.model.feed.FeedElem
import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.feed.SuggestedFriendsFeedElem
import com.melletix.data.model.generic.PageInfo
import io.reactivex.Flowable

class FeedRepository(
        private val dataStore: FeedDataStore,
        private val brazeDataStore: BrazeDataStore,
        private val contactsDataStore: ContactsRepository,
        private val userDataStore: AuthManager,
        private val profileDataStore: ProfileRepository) :
        BaseFeedViewModel() {

    // ---------------------------------------------------------------------------------------------
    // caches holding the raw FeedElems by id
    // ---------------------------------------------------------------------------------------------
    private var friendsCache = LinkedHashMap<String, FeedElem>()
    /**
     * Replaced rather than cleared by resetScope. Merged lists are fresh copies, so swapping the
     * map leaves lists already emitted unchanged.
     */
    private var globalCache = LinkedHashMap<String, FeedElem>()

    /**
     * Shared by both feeds, so it holds whichever scope's card request emitted last.
     */
    private var brazeFeedElems: List<BrazeFeedElem> = emptyList()

    // ---------------------------------------------------------------------------------------------
    // Cursors
    // ---------------------------------------------------------------------------------------------
    private val friendsPageInfo = newPageInfo()
    private val globalPageInfo = newPageInfo()

    private fun newPageInfo(): PageInfo {
        // Each scope keeps one instance that is passed to feed3 and has its cursor mutated in
        // place, starting from null.
        return PageInfo(null, 30)
    }

    // ---------------------------------------------------------------------------------------------
    // first get feed response from backend then merge only feed elems w/ the your local cache of FeedElems
    // ---------------------------------------------------------------------------------------------

    private object FriendsElemsGetter : Function1<FeedResponse, List<FeedElem>> {
        /**
         * A null feedElems becomes an empty list, so the merge simply re-emits the current cache.
         */
        override fun invoke(response: FeedResponse) = response.feedElems.orEmpty()
    }

    fun friendsFeed(pageObserver: Flowable<Int>): Flowable<List<BaseFeedElem>> {
        // Per page, the cursor is saved, the page is merged into friendsCache, and the merged list
        // is paired with every emission of the friends content cards and then of the profile. A
        // source that emits more than once yields several lists for one page.
        return dataStore.feed3("FRIENDS", pageObserver, friendsPageInfo)
                .applySchedulers()
                .doOnNext { (_, _, cursor) ->
                    friendsPageInfo.cursor = cursor
                }
                .map(FriendsElemsGetter::invoke)
                .map { elem -> mergeFeedElems(friendsCache, elem) }
                .flatMap({ brazeDataStore.getContentCards(FeedType.FRIENDS_FEED) },
                        { activityFeed, brazeFeedElems ->
                            this.brazeFeedElems = brazeFeedElems
                            // The cards are stored as a side effect before the first one is
                            // inserted.
                            insertBrazeFeedElem(activityFeed.toMutableList(), brazeFeedElems)
                        })
                .flatMap({ profileDataStore.getProfile().toFlowable() },
                        { activityFeed, profileElem ->
                            if (!profileElem.hasNoReferralsGroup())
                                // Suggested friends go at the top only when the user is not in the
                                // no-referrals group. An empty feed stays empty.
                                insertSuggestedFriends(activityFeed, 0)
                            else
                                activityFeed
                        })
    }

    /**
     * The feed is subscribed only once the upload source emits, so an upload error ends the stream
     * before any feed loads.
     */
    fun friendsFeedWithUploads(pageObserver: Flowable<Int>) =
            contactsDataStore.uploadAddressBookIfNeeded()
                    .toFlowable()
                    .flatMap { friendsFeed(pageObserver) }

    private fun insertEmptyState(list: MutableList<BaseFeedElem>, position: Int) = list.apply {
        if (isNotEmpty())
            // No placeholder is added to an empty list.
            add(position, EmptyStateFeedElem())
    }

    private fun insertSuggestedFriends(list: MutableList<BaseFeedElem>, position: Int) = list.apply {
        // The position must be strictly below the size, so index 9 needs at least 10 entries. With
        // exactly 9 entries nothing is added, even though add(9) would be legal.
        if (isNotEmpty() && position < list.size)
            add(position, SuggestedFriendsFeedElem())
    }

    // puts the first braze element at index 2, or at the end of shorter lists
    private fun insertBrazeFeedElem(list: MutableList<BaseFeedElem>, brazeFeedElems: List<BrazeFeedElem>) = list.apply {
        if (brazeFeedElems.isNotEmpty() && list.isNotEmpty()) {
            // Only the first card is inserted. With size 1 it goes at index 1 (the end); with size
            // 5 it goes at index 2.
            list.add(if (list.size < 2) list.size else 2, brazeFeedElems[0])
        }
    }

    /**
     * Entries with a repeated id overwrite the cached one, and all entries without an id share one
     * key, so only the last of them survives. The result is a new list ordered by
     * FeedElem.dateComparator.
     */
    private fun mergeFeedElems(currentValues: LinkedHashMap<String, FeedElem>, list: List<FeedElem>?): List<BaseFeedElem> {
        list?.forEach { elem ->
            currentValues[elem.id ?: ""] = elem
        }
        return currentValues.values.toMutableList().apply {
            sortWith(FeedElem.dateComparator())
        } as List<BaseFeedElem>
    }

    fun getFirstActiveBrazeFeedElem(): BrazeFeedElem? {
        // The card must be non-null and isDismissed exactly false, so a null isDismissed is
        // skipped.
        val index = brazeFeedElems.indexOfFirst { feed -> feed.card != null && feed.card.isDismissed == false }
        if (index >= 0) {
            return brazeFeedElems[index]
        }
        return null
    }

    // ---------------------------------------------------------------------------------------------
    // first get feed response from backend then merge only feed elems w/ the your local cache of FeedElems
    // ---------------------------------------------------------------------------------------------

    private object GlobalElemsGetter : Function1<FeedResponse, List<FeedElem>> {
        override fun invoke(response: FeedResponse) = response.feedElems.orEmpty()
    }

    fun globalFeed(pageObserver: Flowable<Int>): Flowable<List<BaseFeedElem>> {
        return dataStore.feed3("GLOBAL", pageObserver, globalPageInfo)
                .applySchedulers()
                .doOnNext { (_, _, cursor) ->
                    globalPageInfo.cursor = cursor
                }
                .map(GlobalElemsGetter::invoke)
                .map { elem -> mergeFeedElems(globalCache, elem) }
                .flatMap({ brazeDataStore.getContentCards(FeedType.GLOBAL_FEED) },
                        { activityFeed, brazeFeedElems ->
                            this.brazeFeedElems = brazeFeedElems
                            insertBrazeFeedElem(activityFeed.toMutableList(), brazeFeedElems);
                        })
                .flatMap({ profileDataStore.getProfile().toFlowable() },
                        { activityFeed, profileElem ->
                            if (!profileElem.hasNoReferralsGroup()) {
                                // Any count other than 2 is set to 1 and gets the empty state at 0
                                // plus suggested friends at 9. For example, 12 entries become 13
                                // after the empty state, then suggested friends land at index 9. A
                                // count of 2 gets suggested friends only, at the top.
                                if (userDataStore.getRetryCount() != 2) {
                                    userDataStore.setRetryCount(1)
                                    insertSuggestedFriends(insertEmptyState(activityFeed.toMutableList(), 0), 9)
                                } else {
                                    insertSuggestedFriends(activityFeed.toMutableList(), 0)
                                }
                            } else {
                                activityFeed
                            }
                        })
    }

    /**
     * Only errors from the feed data store are exposed.
     */
    override fun getErrors(): Flowable<Throwable> {
        return dataStore.getErrors()
    }

    fun getLikesList(entryId: String) = dataStore.getLikes(entryId)

    /**
     * Matching is case-insensitive, and other scopes are ignored. Stored content cards are not
     * cleared.
     */
    fun resetScope(scope: String) {
        when {
            "FRIENDS".equals(scope, true) -> {
                friendsPageInfo.cursor = null
                friendsCache = LinkedHashMap()
            }
            "GLOBAL".equals(scope, true) -> { globalPageInfo.cursor = null
                globalCache = LinkedHashMap()
            }
        }
    }

    companion object {
        /**
         * Wires each dependency through its own create() factory.
         */
        fun create() = FeedRepository(
                FeedDataStore.create(),
                BrazeDataStore.create(),
                ContactsRepository.create(),
                AuthManager.create(),
                ProfileRepository.create())
    }
}
