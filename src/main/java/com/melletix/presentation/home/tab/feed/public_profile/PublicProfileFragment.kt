/*
 * Shows a user's public profile feed and reacts to its presenter's callbacks. The flow starts in
 * onActivityCreated: initViews sets up the toolbar, feed, scroll listener and pull-to-refresh,
 * then reads the user id and username from the activity extras. It hands them to presenter.load
 * together with the paginator's page stream, and bindEvents then listens for activity results. Two
 * fields, isBlocked and isActionInProgress, are written by presenter callbacks and read back in
 * onPrepareOptionsMenu after each invalidateOptionsMenu call. Whether the toolbar is elevated is
 * kept as a Boolean tag on the feed view itself.
 */
package com.melletix.presentation.home.tab.feed.public_profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.feed2.FeedAdapter
import ambassador.ProfilePresenter
import app.analytics.CrashReporter
import app.ui.anim.ViewAnimations
import app.base.CachedViewFragment
import app.lanvavo.LanvaVoGate
import com.melletix.R
import com.melletix.data.model.public_profile.PublicProfile
import com.melletix.data.model.public_profile.PublicProfileActionType
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.presentation.home.tab.feed.FeedView
import com.melletix.utils.ViewUtils
import com.melletix.utils.DialogManager
import com.melletix.utils.SnackbarUtils
import com.melletix.view.StatusView
import app.extensions.orAppContext
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.ActivityResultBundle
import app.paging.PageTracker
import app.res.ViewIds
import app.rx.addTo
import app.typed.Typed
import com.melletix.data.model.feed.BaseFeedElem
import app.extensions.hide
import app.extensions.show

/**
 * The presenter is created when the fragment is constructed, with this fragment as its view, so it
 * exists before any view does.
 */
class PublicProfileFragment : CachedViewFragment<ProfilePresenter>(), ProfilePresenter.View2, OnRefreshListener {
    /**
     * Assigned in setupFeed; observePaginator or onRefresh running before initViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var paginator: PageTracker
    /**
     * Read in onPrepareOptionsMenu to show either the block item or the unblock item.
     */
    private var isBlocked = false
    /**
     * While true, the main menu item is disabled; showRequestInProgress sets it and hideLoading
     * clears it.
     */
    private var isActionInProgress = false
    /**
     * Stays 0 until initViews reads config_mediumAnimTime; both toolbar styles use it as the
     * animation duration.
     */
    private var animTime = 0
    private val scopeName = ""
    override val presenter: ProfilePresenter = ProfilePresenter.create(this)

    /**
     * A null feed view gets no listener, so the toolbar never changes style; otherwise every
     * scroll re-evaluates the toolbar state.
     */
    private fun addScrollListener(feedView: RecyclerView?) {
        if (feedView != null) {
            feedView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateToolbarElevation(recyclerView)
                }
            })
        }
    }

    private fun bindEvents() {
        // A result for any of these request codes ends this screen and passes the result on to its
        // caller.
        val activityResults = observeActivityResultForCodes(
            10098,
            10108,
            10205,
            10204,
            12222
        )
        // Errors go to manageGenericError, and the disposable joins the shared disposables so it
        // is released along with them.
        val disposable = activityResults.subscribe({ finishWithResult(it) }, { manageGenericError(it) }
        )
        disposable.addTo(disposables)
    }

    /**
     * Copies the result code and data onto the hosting activity before finishing;
     * overridePendingTransition(0, 0) turns off the exit animation.
     */
    private fun finishWithResult(b: ActivityResultBundle) {
        baseActivity.setResult(b.resultCode, b.data)
        baseActivity.finish()
        baseActivity.overridePendingTransition(0, 0)
    }

    /**
     * Page emissions stop with destroyed, are delivered on the main thread with errors delayed
     * until queued pages are delivered, and each one turns the refresh spinner on before the
     * presenter receives it.
     */
    private fun observePaginator() =
        paginator.pageFlowable(destroyed)
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnNext { showFeedProgress() }

    /**
     * setupFeed must run before the extras are read, because observePaginator needs the paginator
     * that setupFeed creates.
     */
    private fun initViews() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar)
        setupFeed()
        addScrollListener(requireView().findViewById(ViewIds.feedView))
        animTime = resources.getInteger(android.R.integer.config_mediumAnimTime)
        // If the activity, its intent or its extras are missing, presenter.load is never called
        // and the feed stays empty; a missing key yields null for uid or username.
        val activity = activity
        if (activity != null) {
            val intent = activity.intent
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    val uid = extras.getString("arg.public_profile.user_id")
                    val username = extras.getString("arg.public_profile.username")
                    // The feed id is set to the user id before loading, so it is already in place
                    // when items arrive.
                    requireView().findViewById<FeedView>(ViewIds.feedView)!!.currentFeedID = uid
                    presenter.load(uid, username, observePaginator())
                }
            }
        }
        // A pull-to-refresh gesture calls onRefresh on this fragment.
        requireView().findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)!!.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(requireView().findViewById(ViewIds.swipeRefresh))
    }

    private fun setupFeed() {
        // The scope is a fixed string, separate from the screenName value.
        requireView().findViewById<FeedView>(ViewIds.feedView)!!.currentScope = "PUBLIC_PROFILE"
        requireView().findViewById<FeedView>(ViewIds.feedView)!!.onErrorAction = { error ->
            manageGenericError(
                error
            )
        }
        // The row height in pixels and the feed view are passed to PageTracker.
        val pageSize = resources.getDimensionPixelSize(R.dimen.row_height)
        paginator = PageTracker(pageSize, requireView().findViewById<FeedView>(ViewIds.feedView))
        requireView().findViewById<FeedView>(ViewIds.feedView).setLayoutManager(LinearLayoutManager(this.baseActivity))
        requireView().findViewById<RecyclerView>(ViewIds.feedView)!!.setHasFixedSize(true)
        val elements = emptyList<BaseFeedElem>()
        // The adapter starts empty; its item callbacks are not used on this screen
        val adapter = FeedAdapter(elements, { }, { _, _ -> }, { }, { _, _, _ -> })
        // Items are pushed later through setFeedElements in showFeedItems, not through this
        // adapter's list.
        requireView().findViewById<FeedView>(ViewIds.feedView)!!.setAdapter(adapter)
        ViewCompat.setElevation(requireView().findViewById(ViewIds.feedView), 0f)
    }

    private fun setupToolbar(toolbar: Toolbar) {
        // The action bar title is blanked; the toolbarTitle text view shows the name instead, set
        // in updateToolbarElevation.
        baseActivity.setSupportActionBar(toolbar)
        val supportActionBar = baseActivity.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.title = ""
        }
        showBackButton()
        // The navigation icon acts exactly like the system back action.
        toolbar.setNavigationOnClickListener { view: View? -> baseActivity.onBackPressed() }
    }

    /**
     * Animates the toolbar back to the window background colour and zero translation, then marks
     * the feed as not elevated.
     */
    private fun applyDefaultStyle(feedView: RecyclerView?) {
        ViewAnimations.animateBackgroundColor(
            requireView().findViewById(ViewIds.toolbar),
            ViewUtils.getThemeColor(baseActivity, android.R.attr.windowBackground),
            animTime
        )
        ViewAnimations.animateTranslationY(0, requireView().findViewById(ViewIds.toolbar), animTime)
        setElevatedTag(feedView, false)
    }

    /**
     * PAY and REQUEST run only when destination is non-null, each guarded by its own LanvaVoType;
     * any other type, including INVALID, does nothing.
     */
    private fun performAction(action: PublicProfileActionType, destination: String?, name: String?) {
        when (action) {
            PublicProfileActionType.PAY -> {
                destination?.let {
                    runGuarded(LanvaVoType.TX_TRANSFER,
                        {
                            logoutManager.openPaymentDetails(baseActivity, destination, name, null, null)
                        })
                }
            }

            PublicProfileActionType.REQUEST -> {
                destination?.let {
                    runGuarded(LanvaVoType.TX_PENDING_ACCEPT,
                        {
                            logoutManager.dispatchDeeplinkToRequest(baseActivity, destination, name)
                        })
                }
            }

            else -> {}
        }
    }

    /**
     * The action is handed to LanvaVoGate with its matching type, and any error is routed to
     * manageGenericError.
     */
    private fun runGuarded(type: LanvaVoType, function: () -> Unit) {
        LanvaVoGate.verifyAction(
            baseActivity,
            disposables,
            type,
            ::manageGenericError,
            function
        )
    }

    /**
     * Mirror of applyDefaultStyle: primary colour, translation by app_bar_elevation, and the tag
     * set to true.
     */
    private fun applyElevatedStyle(feedView: RecyclerView?) {
        ViewAnimations.animateBackgroundColor(
            requireView().findViewById(ViewIds.toolbar),
            ViewUtils.getThemeColor(baseActivity, R.attr.colorPrimary),
            animTime
        )
        ViewAnimations.animateTranslationY(
            resources.getDimensionPixelOffset(R.dimen.app_bar_elevation),
            requireView().findViewById(ViewIds.toolbar),
            animTime
        )
        setElevatedTag(feedView, true)
    }

    private fun isElevated(feedView: RecyclerView?): Boolean {
        // Anything other than a Boolean true in the tag, including null or a null view, counts as
        // not elevated.
        return feedView?.tag as? Boolean == true
    }

    private fun setElevatedTag(feedView: RecyclerView?, elevated: Boolean) {
        // This overwrites any other tag on the feed view; the tag is the only record of the
        // toolbar state.
        feedView?.tag = elevated
    }

    @SuppressLint("RxLeakedSubscription", "CheckResult")
    private fun showBlockDialog() {
        // The dialog's result stream emits the chosen option.
        val dialogResult = DialogManager.showTitledOkCancelDialog(
            context.orAppContext(),
            getString(R.string.app_information_block_user),
            getString(R.string.app_information_block_user_explain),
            getString(R.string.app_block),
            getString(R.string.action_cancel)
        )
        // Only the positive button leads to blockUser; cancel emits nothing further.
        val confirmed = dialogResult.filter { option: DialogManager.Option -> option == DialogManager.Option.POSITIVE }
        // A failure is logged through CrashReporter and is not shown to the user.
        confirmed.subscribe({ x: DialogManager.Option? -> presenter.blockUser() },
            { x: Throwable? -> CrashReporter.logMessage("Error when displaying block dialog") })
    }

    private fun showReportDialog() {
        // The entered comment goes straight to presenter.report; the destroyed signal is handed to
        // the dialog as well.
        DialogManager.showLimitedCommentDialog(
            context.orAppContext(),
            { comment -> presenter.report(message = comment) },
            getString(R.string.action_report),
            getString(R.string.app_report_explain),
            getString(R.string.app_report_send),
            destroyed
        )
    }

    private fun showStatus(detail: String, iconRes: Int) {
        // On high-density screens the icon gets a fixed height from profile_status_image_height;
        // elsewhere it wraps its content.
        val imageHeight =
            if (ViewUtils.isHighDensity(context)) resources.getDimensionPixelSize(R.dimen.profile_status_image_height) else ViewGroup.LayoutParams.WRAP_CONTENT
        requireView().findViewById<View>(ViewIds.statusView).show()
        requireView().findViewById<StatusView?>(ViewIds.statusView)!!.setDetail(detail)
        requireView().findViewById<StatusView?>(ViewIds.statusView)!!.setIconRes(iconRes, imageHeight)
    }

    override fun showFeed() {
        // Only the status view is hidden; the feed view is shown by showFeedItems.
        requireView().findViewById<View>(ViewIds.statusView).hide()
    }

    override fun hideLoading() {
        // Re-enables the main menu by rebuilding it through onPrepareOptionsMenu.
        isActionInProgress = false
        activity?.invalidateOptionsMenu()
    }

    override fun setBlocked(blocked: Boolean) {
        isBlocked = blocked
        activity?.invalidateOptionsMenu()
    }

    // Shows the profile name in the toolbar once the feed is scrolled past 50px
    fun updateToolbarElevation(feedView: RecyclerView?) {
        // A null feed view gives offset 0. At 51 while not elevated the title and elevated style
        // are applied; at 30 while elevated they are reset; at 30 while not elevated nothing
        // changes; at 0 the default style is applied again even if already set.
        val offset = feedView?.computeVerticalScrollOffset() ?: 0
        val isElevated = isElevated(feedView)
        if (offset > 50 && !isElevated) {
            requireView().findViewById<TextView>(ViewIds.toolbarTitle).text = presenter.getProfileName()
            applyElevatedStyle(feedView)
        } else if (offset <= 50 && (isElevated || offset == 0)) {
            requireView().findViewById<TextView>(ViewIds.toolbarTitle).text = ""
            applyDefaultStyle(feedView)
        }
    }

    override fun hideProgress() {
        // Confirms a successful unblock with a snackbar.
        SnackbarUtils.showColoredSnackbar(this.view, getString(R.string.app_user_unblock_ok), 0)
    }


    override fun refreshProfile() {
        // Does the same as a swipe refresh.
        onRefresh()
    }

    override fun showRequestInProgress() {
        isActionInProgress = true
        activity?.invalidateOptionsMenu()
    }

    override fun showError(e: Throwable) {
        manageGenericError(e)
    }

    override fun showBlockedByUser() {
        // Passes icon resource 0, so the blocked message is shown with no drawable of its own.
        val detail = getString(R.string.app_public_profile_block_user)
        showStatus(detail, 0)
    }

    override fun hideFeedProgress() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
    }

    override fun showFeedProgress() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = true
    }

    override val screenName: String
        get() {
            return scopeName
        }

    override fun showNoUserId() {
        // The screen fails outright when the presenter has neither an id nor a username.
        throw IllegalStateException("This class requires a user ID or username to be initialized")
    }

    override fun showEmptyFeed() {
        val detail = getString(R.string.app_public_profile_empty)
        showStatus(detail, R.drawable.empty_public_profile)
    }

    override fun showFeedItems(elements: List<Typed>) {
        // The four callbacks handle link clicks, the primary and secondary profile actions, and
        // the badge tap; a null profile maps to INVALID, which performAction ignores.
        requireView().findViewById<FeedView>(ViewIds.feedView)!!.setFeedElements(
            elements,
            { v, url ->
                logoutManager.openUrlFromView(baseActivity, v, url)
            },
            { profile: PublicProfile? ->
                performAction(
                    profile?.getPrimaryActionType() ?: PublicProfileActionType.INVALID,
                    profile?.destination,
                    profile?.name
                )
            },
            { profile: PublicProfile? ->
                performAction(
                    profile?.getSecondaryActionType() ?: PublicProfileActionType.INVALID,
                    profile?.destination,
                    profile?.name
                )
            },
            {
                presenter.logAmbassadorBadgeInfo()
                startActivity(AmbassadorInfoActivity.createIntent(baseActivity))
            })
        // Shows the feed but leaves the status view as it is; showFeed hides that view.
        requireView().findViewById<View>(ViewIds.feedView).show()
    }

    override fun clearFeed() {
        // In this class only this method turns on the options menu, so the report and block items
        // appear only after the presenter calls clearFeed.
        setHasOptionsMenu(true)
        activity?.invalidateOptionsMenu()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // At this point the view exists, so the requireView calls inside initViews succeed.
        super.onActivityCreated(savedInstanceState)
        initViews()
        bindEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is not attached to the container here; the fragment framework attaches it.
        return inflater.inflate(R.layout.fragment_public_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (view?.findViewById<FeedView?>(ViewIds.feedView))?.disposeSubscriptions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Report and block first show a dialog; unblock goes straight to the presenter.
            R.id.action_report -> {
                showReportDialog()
                true
            }

            R.id.action_block -> {
                showBlockDialog()
                true
            }

            R.id.action_unblock -> {
                presenter.unblockUser()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val mainMenu = menu.findItem(R.id.main_menu)
        // Disabled while a request is in progress; on the user's own profile it is then also
        // disabled and hidden.
        mainMenu?.setEnabled(!isActionInProgress)

        // Only another user's profile shows block or unblock, chosen by isBlocked; menu items that
        // are missing are skipped by the safe calls.
        if (presenter.isOtherUser()) {
            when (isBlocked) {
                true -> {
                    menu.findItem(R.id.action_block)?.setVisible(false)
                    menu.findItem(R.id.action_unblock)?.setVisible(true)
                }

                else -> {
                    menu.findItem(R.id.action_block)?.setVisible(true)
                    menu.findItem(R.id.action_unblock)?.setVisible(false)
                }
            }
        } else {
            mainMenu?.setEnabled(false)
            mainMenu?.setVisible(false)
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onRefresh() {
        // The presenter's feed is reset before the paginator goes back to page 0.
        presenter.resetFeed()
        paginator.setPage(0)
    }

    override fun showUserNotFound() {
        // The user-deleted message is set, the status view is shown and the feed is hidden.
        requireView().findViewById<StatusView?>(ViewIds.statusView)!!.setDetail(getString(R.string.err_user_deleted))
        requireView().findViewById<View>(ViewIds.statusView).show()
        requireView().findViewById<View>(ViewIds.feedView).hide()
    }

    override fun showProgress() {
        // Confirms a successful block with a snackbar.
        SnackbarUtils.showColoredSnackbar(this.view, getString(R.string.app_user_block_ok), 0)
    }

    override fun onReportSuccess() {
        // Confirms that the report was sent.
        SnackbarUtils.showColoredSnackbar(this.view, getString(R.string.app_user_report_ok), 0)
    }

    companion object
}
