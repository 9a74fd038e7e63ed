/*
 * Runs a feed screen with two feeds, world and friends, that the user flips between with a switch,
 * and keeps one scope string, currentScope, that decides which feed, swipe layout and pager each
 * shared helper acts on. onActivityCreated sets up the recyclers, pagers, switch, error stream and
 * throttled auto-refresh, then starts listening for the contacts permission. The world feed loads
 * once its page flowable is handed to the repository, and the friends feed loads only once the
 * contacts permission is granted; until then a status view asks for it. The globalLoading and
 * friendsLoading flags record whether a feed's subscription has started, so later visits refresh
 * the feed instead of subscribing again. Permission results, deep links and invite actions arrive
 * through the listener interfaces and feed back into the same loading path.
 */
package app.feed2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.CrashReporter
import app.extensions.doOnFinish
import app.extensions.hide
import app.extensions.observeOnMain
import app.extensions.show
import app.extensions.subscribeOnIo
import app.paging.PageTracker
import app.permission.ContactsPermissionPresenter
import app.preferences.UserPreferences
import app.transactions.BaseTransactionsFragment
import app.user.AuthManager
import com.melletix.R
import com.melletix.data.model.Irrelevant
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.feed.BaseFeedElem
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.ViewUtils
import contacts2.InviteView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import android.widget.CompoundButton
import android.widget.ViewSwitcher
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melletix.presentation.home.tab.feed.FeedView
import com.melletix.view.StatusView
import feed.FeedRepository
import java.util.concurrent.TimeUnit

/**
 * [androidx.fragment.app.Fragment] that displays the feed screen with the friends feed
 * and the world feed.
 */
class FeedFragment : BaseTransactionsFragment(),
		ContactsPermissionPresenter.ContactsPermissionView, InviteView.InviteViewListener, MgmInvitePresenter.MgmInviteView {
	private val feedRepository: FeedRepository = FeedRepository.create()
	/**
	 * Each of these getters looks the view up again on every access through requireView(), so none
	 * of them may be read before onCreateView returns a view or after it is gone.
	 */
	private val feed_toolbar: Toolbar get() = requireView().findViewById(R.id.feed_toolbar)
	private val toolbar_title: TextView get() = requireView().findViewById(R.id.toolbar_title)
	private val friends_world_switch: CompoundButton get() = requireView().findViewById(R.id.friends_world_switch)
	private val feed_switcher: ViewSwitcher get() = requireView().findViewById(R.id.feed_switcher)
	private val global_feed_container: View get() = requireView().findViewById(R.id.global_feed_container)
	private val friends_feed_container: View get() = requireView().findViewById(R.id.friends_feed_container)
	private val global_swipe_refresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.global_swipe_refresh)
	private val friends_swipe_refresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.friends_swipe_refresh)
	private val global_feed: FeedView get() = requireView().findViewById(R.id.global_feed)
	private val friends_feed: FeedView get() = requireView().findViewById(R.id.friends_feed)
	private val status: StatusView get() = requireView().findViewById(R.id.status)
	private val presenter: MgmInvitePresenter = MgmInvitePresenter.create(this)

	/**
	 * Holds FEED_WORLD or FEED_FRIENDS, and the when blocks below match only those two values.
	 */
	private var currentScope = FEED_WORLD

	/**
	 * These are true once a subscription for that feed has been made; lazyFeedInit then takes the
	 * refresh path in loadIfEmpty rather than subscribing a second time.
	 */
	private var globalLoading = false
	private var friendsLoading = false

	private var contactSync = ContactsPermissionPresenter(this, UserPreferences.get())
	private lateinit var friendsPaginator: PageTracker
	private lateinit var globalPaginator: PageTracker
	/**
	 * Stays empty until initRecyclers replaces it with the friends pager's flowable, so the
	 * friends feed must not be loaded before that call.
	 */
	private var pageTrigger: Flowable<Int> = Flowable.empty()
	/**
	 * Tab selection and reselection push events here; init throttles them into onAutoRefresh.
	 */
	private val refreshSubject = PublishSubject.create<Irrelevant>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_feed, container, false)
	}

	override fun onTabReselected() {
		// Queued before the super call; the throttle in init drops this event if another one
		// passed within the last five seconds.
		refreshSubject.onNext(Irrelevant.INSTANCE)
		super.onTabReselected()
	}

	//region Lifecycle management
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// init must run before initContactSync because it builds the views and pagers that the
		// permission callbacks later use.
		init()
		initContactSync()
	}

	override fun onTabSelected() {
		refreshSubject.onNext(Irrelevant.INSTANCE)
		trackCurrentScope()
		super.onTabSelected()
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Disposes both feeds' own subscriptions and the permission listener together with the
		// view.
		friends_feed.disposeSubscriptions()
		global_feed.disposeSubscriptions()
		contactSync.dispose()
	}

	private fun initContactSync() {
		contactSync.listenForDelegate(baseActivity.resultDispatcher)
		contactSync.listenForPermission()
	}

	//endregion

	//region Event bindings - refresh
	private fun init() {
		// Add and attach MVP presenters
		presenter.markOnboardingSeen()

		// Add listener to hide/show FAB
		attachScrollListener(friends_feed)
		updateToolbarTitle()

		initRecyclers()

		// Set switch state
		val friendsSelected = AuthManager.isFriendsFeedSelected(context)
		// Passes the saved selection so the switcher, scope and title match before the listener is
		// attached, which means this first setup does not fire onFriendsToggle.
		setGlobalLoading(friendsSelected)
		friends_world_switch.isChecked = friendsSelected
		friends_world_switch.setOnCheckedChangeListener { _, isChecked -> onFriendsToggle(isChecked) }

		// Initialize the error handling of the feed
		initErrorsManagement()

		// Runs after initErrorsManagement, so errors raised while settings load are already being
		// observed.
		initFeedState()

		val elevation = resources.getDimensionPixelOffset(R.dimen.app_bar_elevation)
		ViewCompat.setElevation(feed_toolbar, elevation.toFloat())

		// Auto refresh
		refreshSubject
				.toFlowable(BackpressureStrategy.BUFFER)
				.subscribeOnIo()
				.throttleFirst(5, TimeUnit.SECONDS)
				.subscribe({ onAutoRefresh() }, { e -> showFatalError(e) })
				.addTo(disposables)
	}

	/**
	 * The sync status view is shown before the user has granted contacts access, and the friends
	 * pull-to-refresh is hidden so that feed cannot be reloaded.
	 */
	private fun initFeedState() {
		// If no contacts have been synced, show the permissions state.
		if (isContactsSynced()) {
			presenter.loadSettings(false)
		} else {
			showFriendsNoSyncState()
			friends_swipe_refresh.hide()
		}
	}

	private fun initRecyclers() {
		// Attach observer for error displays and suggestion clicks
		global_feed.onErrorAction = { showFatalError(it) }
		global_feed.suggestedFriendsViewListener = this@FeedFragment
		global_feed.currentScope = FEED_WORLD

		friends_feed.onErrorAction = { showFatalError(it) }
		friends_feed.suggestedFriendsViewListener = this@FeedFragment
		friends_feed.currentScope = FEED_FRIENDS

		// Attach paging logic
		val rowHeight = resources.getDimensionPixelSize(R.dimen.row_height)
		globalPaginator = PageTracker(rowHeight, global_feed)
		friendsPaginator = PageTracker(rowHeight, friends_feed)
		// Page requests from the friends pager are moved to the main thread with delayed errors so
		// that showRefreshing can touch views; loadFriendsFeed hands this stream to the
		// repository.
		val friendsCondition = friendsPaginator.pageFlowable(destroyed).observeOn(AndroidSchedulers.mainThread(), true)
		pageTrigger = friendsCondition.doOnNext {
			showRefreshing()
		}

		// Attach layout managers
		global_feed.layoutManager = LinearLayoutManager(baseActivity)
		friends_feed.layoutManager = LinearLayoutManager(baseActivity)

		// Attach refresh logic
		global_swipe_refresh.setOnRefreshListener(this)
		ViewUtils.styleSwipeRefresh(global_swipe_refresh)

		friends_swipe_refresh.setOnRefreshListener(this)
		ViewUtils.styleSwipeRefresh(friends_swipe_refresh)
	}

	private fun initErrorsManagement() {
		// Repository errors appear as a snackbar-style fatal error; if the error stream itself
		// fails or ends, the spinner stops and only the crash reporter sees the failure.
		feedRepository.getErrors()
				.observeOnMain()
				.doOnFinish { stopRefreshing() } // Stop any refresh animations that are visible.
				.subscribe({ e -> showFatalError(e) }, { CrashReporter.recordException(it) })
				.addTo(disposables)
	}

	override fun scrollToTop() {
		when (currentScope) {
			FEED_WORLD -> global_feed.scrollToPosition(0)
			FEED_FRIENDS -> friends_feed.scrollToPosition(0)
		}
	}

	/**
	 * forceRefresh is really that scope's "already subscribed" flag; for example, on a second
	 * visit to the world feed globalLoading is true, so loadIfEmpty refreshes only when the
	 * adapter is missing or empty.
	 */
	private fun lazyFeedInit(forceRefresh: Boolean) {
		when (currentScope) {
			FEED_WORLD -> loadIfEmpty(forceRefresh, {
				globalLoading = true
				// The pager stream is tied to the lifecycle through destroyed, and each new page
				// request turns the spinner on for the current scope.
				val pages = globalPaginator.pageFlowable(destroyed) // Bind to lifecycle.
						.observeOn(AndroidSchedulers.mainThread(), true)
						.doOnNext { showRefreshing() }
				feedRepository.globalFeed(pages) // Pass pages to the repository.
						.observeOn(AndroidSchedulers.mainThread(), true) // Listen on the main thread.
						.doOnFinish { stopRefreshing() } // Stop the refreshing animation.
						.subscribe({ list: List<BaseFeedElem> -> global_feed.setBaseFeedElements(list, ::getNextContentCard) }, { e: Throwable -> showFatalError(e) })
						.addTo(disposables)
			}, global_feed.adapter)
			FEED_FRIENDS -> loadIfEmpty(forceRefresh, {
				// Without the contacts permission no subscription is made, so friendsLoading stays
				// false and a later grant can still start the load.
				if (isContactsSynced()) {
					loadFriendsFeed()
				} else {
					friends_feed.hide()
					friends_swipe_refresh.hide()
					showFriendsNoSyncState()
				}
			}, friends_feed.adapter)
		}
	}

	/**
	 * With forceRefresh false, the loader always runs. With it true, onRefresh runs only when
	 * there is no adapter or it has zero items. Otherwise nothing happens.
	 */
	private fun loadIfEmpty(forceRefresh: Boolean, elseBlock: () -> Unit, adapter: RecyclerView.Adapter<*>?) {
		when {
			!forceRefresh -> elseBlock() // When not loaded yet, call the delegate loader.
			adapter == null || adapter.itemCount == 0 -> onRefresh() // When empty, force a reload.
			else -> {
			} // When loaded and non-empty, we don't need to fetch.
		}
	}

	override fun onSuggestionsLoaded() {}

	override fun onEmptyState() {}

	override fun onFirstVisible() {
		// Compares the scope ignoring case and passes the flag for that scope as forceRefresh.
		lazyFeedInit(if (FEED_FRIENDS.equals(currentScope, ignoreCase = true)) friendsLoading else globalLoading)

		feed_toolbar.announceForAccessibility(getString(R.string.tab_bar_feed_title))
	}

	override fun onHidden() {}

	/**
	 * Clears the repository's state for the scope and sets its pager back to page 0, which is
	 * expected to make the pager's flowable ask for the first page again; any scope other than
	 * friends resets the world pager.
	 */
	override fun onRefresh() {
		// Reset the feed state
		feedRepository.resetScope(currentScope)

		// Restart paging from the first page
		if (currentScope == FEED_FRIENDS) {
			friendsPaginator.setPage(0)
		} else if (currentScope == FEED_WORLD) {
			globalPaginator.setPage(0)
		} else {
			globalPaginator.setPage(0)
		}
	}

	private fun onFriendsToggle(isChecked: Boolean) {
		updatePresenterFlag(isChecked)
		setGlobalLoading(isChecked)
		trackCurrentScope()
	}

	private fun showFriendsNoSyncState() {
		context?.let { ctx ->
			status.show()
			val icon = ContextCompat.getDrawable(ctx, R.drawable.feed_permission)

			status.setIconDrawable(icon)
			status.setTitle(getString(R.string.friends_feed_empty_state_no_sync_title))
			status.setDetail(getString(R.string.friends_feed_empty_state_no_sync_description))
			status.setPrimaryActionWithHandler(getString(R.string.app_onboarding_find_friends)) { contactSync.requestPermission() }
			status.setSecondaryAction("") //hide
		}
	}

	fun isContactsSynced() = contactSync.isGranted

	fun onDeepLinkPath(path: String) {
		when (path) {
			// Setting isChecked calls onFriendsToggle only when the value actually changes, so a
			// link to the feed already shown does nothing.
			FRIENDS_FEED_PATH -> view?.findViewById<CompoundButton>(R.id.friends_world_switch)?.isChecked = true
			WORLD_FEED_PATH -> view?.findViewById<CompoundButton>(R.id.friends_world_switch)?.isChecked = false
		}
	}

	private fun onAutoRefresh() {
		refreshIfNeeded()
	}

	private fun refreshIfNeeded() {
		// Reads the switch rather than currentScope to decide which feed is visible.
		val friendsShown: Boolean = friends_world_switch.isChecked
		when {
			// A feed that has already subscribed is reset to page 0; a friends feed that has never
			// subscribed is loaded here only if contacts are granted.
			friendsShown && friendsLoading || !friendsShown && globalLoading ->
				onRefresh()
			friendsShown && !friendsLoading && isContactsSynced() ->
				// If the friends feed is visible and has not yet been loaded, load it now.
				loadFriendsFeed()
		}
	}

	/**
	 * Despite its name, this sets the scope for either feed. Example: friendsSelected true while
	 * the switcher shows global_feed_container leads to showNext and a friends refresh check, and
	 * the choice is saved through AuthManager.
	 */
	private fun setGlobalLoading(friendsSelected: Boolean) {
		currentScope = if (friendsSelected) FEED_FRIENDS else FEED_WORLD
		if (friendsSelected && feed_switcher.currentView == global_feed_container) {
			feed_switcher.showNext()
			refreshIfNeeded()
		} else if (!friendsSelected && feed_switcher.currentView == friends_feed_container) {
			feed_switcher.showPrevious()
			refreshIfNeeded()
		}
		updateToolbarTitle()
		AuthManager.setFriendsFeedSelected(context, friendsSelected)
		// Loading is started here only once the base class reports the fragment as loaded; before
		// that, onFirstVisible does it.
		if (loaded) {
			lazyFeedInit(if (friendsSelected) friendsLoading else globalLoading)
		}
	}

	fun currentActivity(): Activity? = activity

	private fun getNextContentCard() = feedRepository.getFirstActiveBrazeFeedElem()

	private fun getFeedTabTitle(): String = getString(
			if (FEED_FRIENDS.equals(currentScope, ignoreCase = true)) R.string.feed_tab_friends else R.string.feed_tab_world
	)

	/**
	 * Both variants share one pager trigger and one subscriber, and differ only in the repository
	 * call used.
	 */
	private fun loadFriendsFeed() = subscribeFriendsFeed(feedRepository.friendsFeed(pageTrigger))

	private fun loadFriendsFeedOnPermission() = subscribeFriendsFeed(feedRepository.friendsFeedWithUploads(pageTrigger))

	private fun subscribeFriendsFeed(observer: Flowable<List<BaseFeedElem>>) {
		// Set before subscribing, so refreshIfNeeded and lazyFeedInit treat the feed as started
		// even if the first page hasn't arrived yet.
		friendsLoading = true
		observer
				.observeOn(AndroidSchedulers.mainThread(), true)
				.doOnFinish { stopRefreshing() }
				.doOnNext { showFeedCollection(it) }
				.filter { it.isNotEmpty() }
				.subscribe({ list -> friends_feed.setBaseFeedElements(list, ::getNextContentCard) }, { e -> showFatalError(e) })
				.addTo(disposables)
	}

	private fun showFeedCollection(feed: Collection<*>) {
		// An empty friends feed reloads invite settings and shows the invite status in place of
		// the list.
		if (feed.isEmpty()) {
			presenter.loadSettings()
			closeInvite()
			friends_feed.hide()
		} else {
			status.hide()
			friends_swipe_refresh.show()
			friends_feed.show()
		}
	}

	override val scrollThreshold: Int
		get() = 40

	override val expandedTitle: String
		get() = getFeedTabTitle()

	override val collapsedTitle: String
		get() = getFeedTabTitle()

	override val recyclerView: RecyclerView
		get() = if (FEED_FRIENDS.equals(currentScope, ignoreCase = true))
			friends_feed
		else
			global_feed

	override val toolbarTitleView: TextView
		get() = toolbar_title

	override val toolbar: Toolbar
		get() = feed_toolbar

	override fun setPermissionState(didAllow: Boolean, permissionStatus: String) {
		if (didAllow) {
			// Continue to interact with feed
			loadFriendsFeedOnPermission()
		} else { // !didAllow
			// Only the "don't remind" status makes the presenter dismiss the prompt for good; any
			// other refusal is treated as a plain decline.
			when (permissionStatus) {
				DONT_REMIND_DIALOG -> presenter.onDismissForever()
				else -> presenter.onDeclined()
			}
			SnackbarUtils.showColoredSnackbar(view, getString(R.string.error_permission_not_granted), 1)
			showFriendsNoSyncState()
			friends_swipe_refresh.hide()
		}
	}

	override fun closeInvite() {
		context?.let { ctx ->
			status.show()
			val icon = ContextCompat.getDrawable(ctx, R.drawable.empty_feed)
			status.setIconDrawable(icon)
			status.setTitle(getString(R.string.friends_feed_empty_state_sync_title))
			status.setDetail(getString(R.string.friends_feed_empty_state_sync_description))
			status
					.setPrimaryActionWithHandler(getString(R.string.app_feed_no_friends_invite)) {
						navigator.openInviteFriends(ctx)
					}
			status.setSecondaryActionWithHandler(getString(R.string.app_mgm_how_it_works)) { presenter.openHelpPage() }
		}
	}

	fun onError(e: Throwable?) {
		showFatalError(e)
	}

	//region InviteViewListener
	override fun shareReferral(sms: Boolean, phone: String, shareText: String) {
		// When sms is true, a share sheet offering both options is shown; otherwise an SMS is sent
		// straight to the given phone. Either way the invite is tracked with the current scope.
		if (sms) navigator.showShareSheet(this, fragmentManager, getString(R.string.invite_via_whatsapp), getString(R.string.invite_via_SMS), phone, shareText, true, true)
		else context?.let { navigator.sendSms(it, shareText, phone) }
		presenter.trackInvite(true, currentScope, sms)
	}

	override fun showHelpPage(url: String) {
		navigator.openWebView(this, getString(R.string.settings_list_support), WebViewInfo(url), 15484)
	}

	override fun dismissPrompt() {
		activity?.let { navigator.openStartScreen(it) }
	}
	//endregion

	//region Helpers
	private fun trackCurrentScope() {
		when (currentScope) {
			FEED_WORLD -> showAmountScreenTitle("global_feed")
			FEED_FRIENDS -> showAmountScreenTitle("friends_feed")
		}
	}

	private fun updatePresenterFlag(isChecked: Boolean) {
		presenter.trackFeedSwitch(isChecked)
	}

	/**
	 * Acts only on the swipe layout of currentScope, so a spinner on the other feed is left
	 * unchanged.
	 */
	fun stopRefreshing() {
		when (currentScope) {
			FEED_WORLD -> stopGlobalRefresh()
			FEED_FRIENDS -> stopFriendsRefresh()
		}
	}

	fun showRefreshing() {
		when (currentScope) {
			FEED_WORLD -> showRefreshingGlobal()
			FEED_FRIENDS -> showRefreshingFriends()
		}
	}

	private fun stopFriendsRefresh() {
		friends_swipe_refresh.isRefreshing = false
	}

	private fun stopGlobalRefresh() {
		global_swipe_refresh.isRefreshing = false
	}

	private fun showRefreshingFriends() {
		friends_swipe_refresh.isRefreshing = true
	}

	private fun showRefreshingGlobal() {
		global_swipe_refresh.isRefreshing = true
	}
	//endregion

	companion object {
		/**
		 * Public, unlike the other constants, and compared both with == and case-insensitively in
		 * this class.
		 */
		const val FEED_FRIENDS = "FRIENDS"

		private const val FEED_WORLD = "GLOBAL"
		private const val WORLD_FEED_PATH = "feed/world"
		private const val FRIENDS_FEED_PATH = "feed/friends"
		private const val DONT_REMIND_DIALOG = "dont_remind_dialog"
	}
}
