/*
 * Runs a profile screen. load stores the user or feed id and starts a paged feed subscription;
 * each page is merged into the held items by element id, and the whole list is sent to the view
 * again. The locally stored profile decides whether the viewed user is someone else. Report, block
 * and unblock each send one request through the contacts repository and update the view when it
 * ends. Failures go to handleError, which clears the feed and shows a not-found or generic error
 * screen. resetFeed needs load to have run first, since pageInfo is set only there.
 */
package ambassador

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.contacts4.ContactsRepository
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnTerminateAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.feed.FeedRepository
import app.feeditems.FeedElemListItem
import app.feeditems.PublicProfileHeaderListItem
import app.profile3.ProfileRepository
import app.rx.addTo
import app.typed.Typed
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.feed.FeedElem
import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.profile.Profile
import io.reactivex.Flowable

class ProfilePresenter(
    ui: View2,
    private val dataStore: FeedRepository,
    private val usersDataStore: ContactsRepository,
    private val profileDataStore: ProfileRepository,
    private val tracker: AnalyticsTracker
) : BasePresenter<ProfilePresenter.View2>(ui
) {
    private var userId: String? = null
    private var feedId: String? = null
    /**
     * Set only in load, so reading it earlier, as resetFeed does, throws
     * UninitializedPropertyAccessException. subscribeToPages writes each response's cursor into
     * this same object.
     */
    private lateinit var pageInfo: PageInfo
    private var profileName: String? = null
    private var view: View2 = ui
    /**
     * Stays true until the local profile arrives, and handleError forces it to false.
     */
    private var isOtherUser: Boolean = true
    /**
     * Holds items gathered across pages, keyed by element id. Insertion order is display order, so
     * an id that comes again replaces its value in place.
     */
    private var feedElems: LinkedHashMap<String, FeedElem> = LinkedHashMap()

    interface View2 : BasePresenter.BaseView {
        fun showBlockedByUser()
        fun onReportSuccess()
        fun hideProgress()
        fun showRequestInProgress()
        fun showProgress()
        fun refreshProfile()
        fun clearFeed()
        fun hideLoading()
        fun setBlocked(blockedByMe: Boolean)
        fun hideFeedProgress()
        fun showFeedProgress()
        fun showEmptyFeed()
        fun showFeed()
        fun showNoUserId()
        fun showUserNotFound()
        fun showFeedItems(items: List<Typed>)
        fun showError(error: Throwable)
    }

    /**
     * Used after a block succeeds, so the view shows progress and is marked blocked.
     */
    private fun showProgress() = with(ui) {
        showProgress()
        setBlocked(true)
    }

    private fun applyProfile(profile: Profile) {
        // True when the viewed user id differs from the signed-in profile's id, including when
        // only a feed id was given and userId is null.
        isOtherUser = userId != profile.id
        ui.clearFeed()
    }

    private fun hideProgress() = with(ui) { hideProgress(); setBlocked(false) }

    private fun handleError(e: Throwable) {
        isOtherUser = false
        with(ui) {
            clearFeed()

            val error = (e as? APIError)?.error

            // Unknown and deleted users both get the "user not found" screen
            return when {
                // Codes are compared with the enum names ignoring case, so "err_user_not_found"
                // also matches. A Throwable that is not an APIError gives a null code and falls
                // through to showError.
                APIErrorType.ERR_USER_NOT_FOUND.name.equals(error?.error, true) -> showUserNotFound()
                APIErrorType.ERR_USER_DELETED.name.equals(error?.error, true) -> showUserNotFound()
                else -> showError(e)
            }
        }
    }

    private fun renderFeed(response: FeedResponse?) {
        // A null response or a missing profile counts as not blocked.
        val isBlockedByMe: Boolean = response?.profile?.isBlockedByMe ?: false

        ui.setBlocked(isBlockedByMe)

        val typedList = ArrayList<Typed>()

        response?.profile?.let { profile ->
            typedList.add(PublicProfileHeaderListItem(profile))
        }

        // Example: with a and b held, a page carrying b2, c and an element without an id leaves a,
        // b2, c in that order; the element without an id is dropped.
        response?.feedElems?.forEach { elem: FeedElem ->
            elem.id?.let { id: String ->
                if (id.isNotEmpty()) {
                    feedElems[id] = elem
                }
            }
        }

        // The full gathered list is sent again after every page, with the header first when the
        // response has a profile.
        feedElems.forEach { entry: Map.Entry<String, FeedElem> ->
            typedList.add(FeedElemListItem(entry.value))
        }

        ui.showFeedItems(typedList)

        // Being blocked by the user takes priority over the empty-feed check.
        if (response?.profile?.isBlockedByUser == true) {
            ui.showBlockedByUser()
        } else if (feedElems.values.isEmpty()) {
            ui.showEmptyFeed()
        } else {
            ui.showFeed()
        }
    }

    private fun subscribeToPages(pageObserver: Flowable<Int>) {
        dataStore
            .loadPages(
                userId,
                feedId,
                pageObserver,
                pageInfo
            )
            .applySchedulers()
            .doOnSubscribe {
                ui.showFeedProgress()
            }
            .doOnTerminateAction {
                ui.hideFeedProgress()
            }
            .doOnNext {
                // Runs before renderFeed, so the shared PageInfo holds the newest cursor. The next
                // step sets profileName to null when a page has no profile.
                pageInfo.cursor = it.cursor
            }
            .doOnNext {
                profileName = it.profile?.name
            }
            .subscribe(
                { response: FeedResponse? ->
                    renderFeed(response)
                },
                { error: Throwable ->
                    handleError(error)
                }
            )
            .addTo(disposables)
    }

    private fun loadLocalProfile() {
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { profile: Profile ->
                    applyProfile(profile)
                },
                // Failing to read the local profile is ignored
                { error: Throwable -> }
            )
            .addTo(disposables)
    }

    private fun createPageInfo() = PageInfo(
        null,
        30
    )

    /**
     * With both ids null nothing subscribes and pageInfo stays unset.
     */
    fun load(
        userId: String?,
        feedId: String?,
        pageObserver: Flowable<Int>
    ) {
        if (userId != null || feedId != null) {
            this.userId = userId
            this.feedId = feedId
            this.pageInfo = createPageInfo()

            subscribeToPages(pageObserver)
            loadLocalProfile()
        } else {
            ui.showNoUserId()
        }
    }

    /**
     * Backed by the view field, which holds the constructor's ui.
     */
    override val ui: View2
        get() = view


    /**
     * The default id is read at call time, and a null id makes the call do nothing.
     */
    fun report(
        id: String? = this.userId,
        message: String?
    ) {
        id?.let {
            usersDataStore
                .sendMessage(
                    id,
                    message
                )
                .observeOnMain()
                .doOnSubscribe {
                    ui.showRequestInProgress()
                }
                .doOnErrorOrSuccessAction {
                    // Loading is hidden on both success and error.
                    ui.hideLoading()
                }
                .subscribe(
                    {
                        ui.onReportSuccess()
                    },
                    { error: Throwable ->
                        handleError(error)
                    }
                )
                .addTo(disposables)
        }
    }

    fun blockUser(
        id: String? = this.userId
    ) {
        id?.let {
            usersDataStore
                .blockUser(id)
                .observeOnMain()
                .doOnSubscribe {
                    ui.showRequestInProgress()
                }
                .doOnErrorOrSuccessAction {
                    // The profile is refreshed whether the block succeeded or failed.
                    with(ui) {
                        hideLoading()
                        refreshProfile()
                    }
                }
                .subscribe(
                    {
                        showProgress()
                    },
                    { error: Throwable ->
                        handleError(error)
                    }
                )
                .addTo(disposables)
        }
    }

    fun unblockUser(
        id: String? = this.userId
    ) {
        id?.let {
            usersDataStore
                .unblockUser(id)
                .observeOnMain()
                .doOnSubscribe {
                    ui.showRequestInProgress()
                }
                .doOnErrorOrSuccessAction {
                    with(ui) {
                        hideLoading()
                        refreshProfile()
                    }
                }
                .subscribe(
                    {
                        // Clears the progress and marks the view unblocked.
                        hideProgress()
                    },
                    { error: Throwable ->
                        handleError(error)
                    }
                )
                .addTo(disposables)
        }
    }

    fun logAmbassadorBadgeInfo() {
        tracker.trackRaw("ambassador_badge_info")
    }

    /**
     * Builds a presenter wired to each repository's create() instance and the shared tracker
     * instance.
     */
    companion object Factory {
        fun create(ui: View2):  ProfilePresenter {
            return ProfilePresenter(
                ui = ui,
                dataStore = FeedRepository.create(),
                usersDataStore = ContactsRepository.create(),
                profileDataStore = ProfileRepository.create(),
                tracker = AnalyticsTracker.getInstance()
            )
        }
    }

    fun getProfileName(): String? = profileName

    fun isOtherUser(): Boolean = isOtherUser

    /**
     * Rewinds paging to a null cursor and drops the gathered items without touching the view; the
     * next page rebuilds the list from scratch.
     */
    fun resetFeed() {
        pageInfo.cursor = null
        feedElems = LinkedHashMap()
    }
}
