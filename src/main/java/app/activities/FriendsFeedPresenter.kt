/*
 * Drives the friends activity feed screen. It pages feed entries from FeedRepository into a local
 * list, turns that list into rows (entries, plus an optional suggested-friends carousel and
 * empty-state card) and hands them to the view. Tapped links are routed by substring match to
 * navigation and analytics, and like/unlike calls keep the entry view disabled while in flight.
 * Every subscription is added to the base presenter's disposables. Fetches only append, so
 * setRefreshing(true) must reset the pager and clear the list before a new fetch.
 */
package app.activities

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import android.text.Html
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnTerminateAction
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.EmptyStateAdapter.Model as EmptyStateModel
import app.home.cells.FeedElemAdapter.Model as FeedElemItem
import app.home.cells.FriendsCarouselAdapter.Model as FriendsCarouselItem
import app.preferences.UserPreferences
import app.rx.addTo
import text.ResourceText
import com.melletix.R
import com.melletix.data.model.feed.FeedElem
import com.melletix.data.model.generic.PageInfo
import com.melletix.view.FeedElemView
import contacts2.InviteView
import feed3.FeedRepository
import io.reactivex.Flowable
import app.extensions.toSpanned

class FriendsFeedPresenter(ui: FriendsFeedView,
                           private val feedDataStore: FeedRepository,
                           private val analyticsTracker: AnalyticsTracker,
                           private val userPrefs: UserPreferences) : Presenter<FriendsFeedPresenter.FriendsFeedView>(ui) {

    /**
     * Set from each feed response's profile id; while null, isOwnProfileLink returns false for
     * every url.
     */
    private var publicProfileId: String? = null

    // Page info
    val pageInfo = PageInfo(null, 30)

    // Local storage
    private var feedElems = mutableListOf<FeedElem>()

    /**
     * Returns the backing mutable list itself, typed as List, so readers see later appends and
     * clears.
     */
    val feedElems2: List<FeedElem> get() = this.feedElems

    /**
     * Decides whether renderItems puts the friends carousel in the rows; showWithSuggestions and
     * hideSuggestions flip it and re-render at once.
     */
    private var suggestionsShown = true

    /**
     * Read from preferences on first access and then cached, so the
     * setActivitiesFeedWelcomeShown(true) call in renderItems does not change it for this
     * presenter instance, and every render keeps adding the empty-state card while it is false.
     */
    val isSuggestionsEnabled: Boolean by lazy { userPrefs.isActivitiesFeedWelcomeShown() }

    private fun openEvent(url: String) {
        // For example, a url ending in "/events/123" logs "123" as the event id.
        val urlId = url.substringAfterLast("/")
        logEventClick(urlId)
        ui.navigateTo(url)
    }

    private fun onEntryLiked(txId: String, feedElemView: FeedElemView) {
        logPaymentLike(txId)
        feedElemView.announceForAccessibility("You liked a feed entry".toSpanned())
        feedElemView.like()
    }

    private fun logPaymentLike(txId: String) {
        analyticsTracker.trackEventAttributes("payment_like", hashMapOf("tx_id" to txId))
    }

    private fun logEventClick(eventId: String) {
        analyticsTracker.trackEventAttributes("event_click", hashMapOf("event_id" to eventId))
    }

    private fun likeEntry(feedElemView: FeedElemView) {
        // Views with no bound entry, or an entry without an id, are ignored with no request.
        val feedElem = feedElemView.feedElem ?: return
        val id = feedElem.id ?: return
        feedDataStore
                .likeFeedEntry(id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    // Disabled on subscribe to block repeated taps; doOnErrorOrSuccessAction below
                    // re-enables the view on either outcome.
                    feedElemView.disableInteractions()
                }
                .doOnError {
                    // Undo
                    feedElemView.revertLikeState()
                }
                .doOnErrorOrSuccessAction {
                    feedElemView.enableInteractions()
                }
                .subscribe({
                    // Success logs the like and updates the view; on error the like state is
                    // reverted first, then the error is shown.
                    onEntryLiked(id, feedElemView)
                }, { e ->
                    ui.showFatalError(e)
                })
                .addTo(disposables)
    }

    private fun unlikeEntry(feedElemView: FeedElemView) {
        val feedElem = feedElemView.feedElem ?: return
        val id = feedElem.id ?: return
        feedDataStore
                .deleteFeedEntry(id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    feedElemView.disableInteractions()
                }
                .doOnError {
                    // Undo
                    feedElemView.revertLikeState()
                }
                .doOnErrorOrSuccessAction {
                    feedElemView.enableInteractions()
                }
                .subscribe({
                    notifyUnliked(feedElemView)
                }, { e ->
                    ui.showFatalError(e)
                })
                .addTo(disposables)
    }

    private fun notifyUnliked(feedElemView: FeedElemView) {
        feedElemView.announceForAccessibility("You unliked a feed entry".toSpanned())
        feedElemView.unlike()
    }

    fun onLikeRequested(feedElem: FeedElemView, liked: Boolean) {
        // A missing entry or a null isLikeable counts as not likeable, so the request is dropped.
        val isLikeable = feedElem.feedElem?.isLikeable ?: false
        if (!isLikeable) return
        if (liked) {
            likeEntry(feedElem)
        } else {
            unlikeEntry(feedElem)
        }
    }

    fun onDeepLink(deepLink: String, text: String) {
        // Checked before routing, so a link starting with the user's own profile id never reaches
        // the routes below.
        if (isOwnProfileLink(deepLink)) {
            ui.showOwnProfileLink()
            return
        }
        routeDeepLink(deepLink, text)
    }

    private fun isOwnProfileLink(url: String): Boolean {
        return publicProfileId?.let { url.startsWith(it) } ?: false
    }

    private fun routeDeepLink(url: String, hashtagText: String) {
        // These are plain substring checks and the when takes the first true flag in order, so a
        // url holding both "/public_profile" and "/event" opens as a public profile.
        val isOwnPublicProfile = url.contains("/public_profile")
        val isHashTag = url.contains("/hashtag")
        val isEvent = url.contains("/events") || url.contains("/event")
        val isMgm = url.contains("/invite")

        when {
            isOwnPublicProfile -> {
                openPublicProfile(url)
            }
            isHashTag -> {
                openHashtagLink(url, hashtagText)
            }
            isEvent -> {
                openEvent(url)
            }
            isMgm -> {
                openMgmFeed(url)
            }
            else -> {
                // Normal link
                ui.navigateTo(url)
            }
        }
    }

    fun fetchFriendsFeed(pageObserver: Flowable<Int>) {
        // The comparator below always returns false, so no emission is dropped; it only records
        // whether the entry list differs from the previous emission. The first emission is never
        // compared, so this stays true for it.
        var haveTransactionsChanged = true
        feedDataStore.feed3("FRIENDS", pageObserver, pageInfo)
                .applySchedulers()
                .distinctUntilChanged { old, new ->
                    haveTransactionsChanged = old.feedElems != new.feedElems
                    false
                }
                .doOnSubscribe { ui.showProgress() }
                .doOnTerminateAction { ui.hideProgress() }
                .subscribe({
                    // Update pager
                    if (it.cursor != null) {
                        // The cursor from each response is stored for the next page request; a
                        // null cursor marks paging finished.
                        pageInfo.cursor = it.cursor
                    } else {
                        pageInfo.finished = true
                    }
                    publicProfileId = it.profile?.id

                    // If current items are equal to incoming items, do nothing
                    if (!haveTransactionsChanged) {
                        // The pager and profile id are already updated before this early return,
                        // so an unchanged page still advances paging.
                        return@subscribe
                    }

                    // Append new items and update UI
                    it.feedElems?.let { feedElems2 ->
                        this.feedElems.addAll(feedElems2)
                    }

                    // Renders the whole accumulated list each time, so rows keep growing across
                    // pages until setRefreshing(true) clears them.
                    renderItems(this.feedElems, isSuggestionsEnabled)
                }, { e ->
                    ui.showFatalError(e)
                })
                .addTo(disposables)
    }

    private fun openMgmFeed(url: String) {
        analyticsTracker.trackEvent("mgm_feed_click")
        ui.navigateTo(url)
    }

    private fun openPublicProfile(url: String) {
        analyticsTracker.trackEvent("public_profile_click")
        ui.navigateTo(url)
    }

    private fun openHashtagLink(url: String, hashtagText: String) {
        logHashtagClick(hashtagText)

        ui.navigateTo(url)
    }

    private fun logHashtagClick(hashtagText: String) {
        val eventMap = HashMap<String, String>()
        eventMap["hashtag"] = hashtagText
        analyticsTracker.trackEventAttributes("hashtag_click", eventMap)
    }

    private fun renderItems(feed: List<FeedElem>, isSuggestionsEnabled: Boolean) {
        val items = mutableListOf<ListItem>()
        items.addAll(toFeedItems(feed))
        if (suggestionsShown) {
            val item = FriendsCarouselItem("suggested_friends", ui)
            // Put at index 0; if the empty-state card is also added below, it takes index 0 and
            // the carousel moves to index 1.
            items.add(0, item)
        }

        if (!isSuggestionsEnabled) {
            val item = EmptyStateModel("empty_state",
                    ResourceText(R.string.activity_following_empty_state_card_title),
                    ResourceText(R.string.activity_following_empty_state_card_subtitle))
            // Resulting order with both cards: empty state, carousel, then entries.
            items.add(0, item)

            // Mark the welcome card as already shown
            userPrefs.setActivitiesFeedWelcomeShown(true)
        }
        ui.showFeed(items)
    }

    private fun toFeedItems(feed: List<FeedElem>): List<ListItem> {
        return feed.map {
            // Row key is built from the entry id; an entry with a null id gets "feed_elem_null".
            FeedElemItem("feed_elem_${it.id}", it)
        }
    }

    fun onContactsNever() {
        ui.hideContactsCard()
        logContactsAnswer("never")
    }

    fun bindPageObserver(pageObserver: Flowable<Int>) {
        // Same steps as refreshFeed(true, pageObserver).
        ui.showLoading()
        fetchFriendsFeed(pageObserver)
    }

    /**
     * With renderAgain false nothing is fetched; only the contacts card is hidden.
     */
    fun refreshFeed(renderAgain: Boolean, pageObserver: Flowable<Int>) {
        if (renderAgain) {
            ui.showLoading()
            fetchFriendsFeed(pageObserver)
        } else {
            ui.hideContactsCard()
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            ui.showLoading()
            // The pager and list are cleared together so the next fetch starts from the first page
            // and does not append to old entries.
            pageInfo.resetPager()
            this.feedElems.clear()
            ui.clearFeed()
        } else {
            ui.hideContactsCard()
            ui.hideProgress()
        }
    }

    /**
     * Show Friends feed rendered with suggested friends card
     */
    fun showWithSuggestions() {
        suggestionsShown = true
        renderItems(feedElems, isSuggestionsEnabled)
    }

    /**
     * Hide suggested friends carousel
     */
    fun hideSuggestions() {
        suggestionsShown = false
        renderItems(feedElems, isSuggestionsEnabled)
    }

    private fun logContactsAnswer(answer: String) {
        // A single "answer" attribute, "never" or "no" from the two callers here.
        analyticsTracker.trackEventAttributes("contacts_onboarding_authorize", linkedMapOf(
                "answer" to answer))
    }

    fun onContactsDenied() {
        ui.hideContactsCard()

        logContactsAnswer("no")
    }

    interface FriendsFeedView : GenericErrorListener, InviteView.InviteViewListener {
        fun navigateTo(url: String)
        fun showFeed(items: List<ListItem>)
        fun showOwnProfileLink()
        fun hideProgress()
        fun showProgress()
        fun clearFeed()
        fun showLoading()
        fun hideContactsCard()
    }

    /**
     * Invitations
     */

    fun logFriendsInvite(contactsCard: Boolean, shareToWhatsApp: Boolean) {
        // Values mix a Boolean and Strings, hence Any.
        val properties = HashMap<String, Any>()
        properties["carrousel"] = contactsCard
        properties["channel"] = if (shareToWhatsApp) "whatsapp" else "sms"
        properties["screen_name"] = "friends_feed"
        analyticsTracker.trackEventAttributes("friends_invite", properties)
    }

    companion object PresenterFactory {
        /**
         * Builds the presenter with the default repository, tracker and preferences instances.
         */
        fun create(ui: FriendsFeedView): FriendsFeedPresenter {
            return FriendsFeedPresenter(ui,
                    FeedRepository.create(),
                    AnalyticsTracker.getInstance(),
                    UserPreferences.get())
        }
    }
}
