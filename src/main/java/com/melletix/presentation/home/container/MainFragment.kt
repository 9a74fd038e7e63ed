/*
 * Hosts the home screen: a view pager of tab fragments switched by a bottom navigation bar, plus a
 * floating action menu for send, request and withdrawal actions. The presenter drives it through
 * the HomeView callbacks, and showFeatureFlags is the step that builds the pager adapter and the
 * bar. Until then pagerAdapter is null, so the position helpers are called on a nullable receiver.
 * Tab changes go through selectTab, which keeps selectedTab, the pager, the tab fragments'
 * visibility callbacks and the presenter's tracking in step. Results from other screens arrive as
 * Rx streams kept in the base disposables, while compositeDisposable holds only the contacts
 * subscription.
 */
package com.melletix.presentation.home.container

import activitiestab.ActivitiesFragment
import app.analytics.CrashReporter
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.ui.anim.ViewAnimations
import app.balance3.BalanceRepository
import app.base.CachedViewFragment
import app.lanvavo.LanvaVoGate
import bottomnav.BottomNavigationAdapterConfigurator as BottomNavigationConfig
import bottomnav.BottomNavigationController
import com.airbnb.lottie.LottieDrawable
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager
import com.braze.Braze
import com.github.clans.fab.FloatingActionButton
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.melletix.R
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import com.melletix.utils.BiometricEncryptor as BiometricHelper
import com.melletix.utils.DialogManager
import com.melletix.utils.InAppReviewManager
import com.melletix.utils.Logger
import com.melletix.utils.NotificationHelper
import com.melletix.utils.ViewUtils
import com.melletix.view.bottom_navigation.BottomNavigation
import com.melletix.view.materialmenu.AccessibleFloatingActionMenu
import contacts3.ContactsObservable
import dialogs.showCreationErrorDialog
import app.extensions.applySchedulers
import app.extensions.getTintedDrawable
import app.viewutil.hide
import app.viewutil.show
import app.feed2.FeedFragment
import app.verse.home.FragmentItemsPagerAdapter
import app.verse.home.HomePresenter
import app.verse.home.LottieDrawableLoader
import app.verse.home.activitiesPosition
import app.verse.home.defaultPosition
import app.verse.home.eventsListPosition
import app.verse.home.eventsTabsPosition
import app.verse.home.feedPosition
import app.verse.home.groupsPosition
import app.verse.home.moneyPosition
import app.verse.home.txListPosition
import app.verse.home.galvoRiaPosition
import identity.IdentityInfo
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import app.permission.ContactsPermissionHelper
import app.rating.create as createRateAppDialog
import app.rating.RateAppPresenter
import app.rx.addTo
import app.rx.isEmpty
import app.settings.SettingsRepository
import app.paging.FragmentVisibilityCallbacks
import app.ui.util.setOnClickListenerSafe

/**
 * Acts as the view for three presenters: HomePresenter (exposed as presenter), RateAppPresenter
 * for the rating flow, and the biometric helper's view contract.
 */
class MainFragment : CachedViewFragment<HomePresenter>(),
        RateAppPresenter.RateAppView, HomePresenter.HomeView, BiometricHelper.BiometricView {

    /**
     * Argument keys for bundles and intent extras, and the tab keys that deep links and the
     * ARG_INDEX extra use; selectTabByKey compares tab keys exactly, and only TAB_SETTINGS is
     * compared ignoring case, in selectPendingTab.
     */
    companion object {
        private const val ARG_MESSAGE = "arg.message"
        private const val ARG_MESSAGE_TYPE = "arg.message.type"
        private const val ARG_INDEX = "arg.index"
        private const val ARG_GROUP = "arg.group"
        private const val ARG_BOTTOM_NAVIGATION_SELECTED = "arg.bottom_navigation.selected"

        private const val TAB_SETTINGS = "settings"
        private const val TAB_VERSE_CARD = "galvoria_tab"
        private const val TAB_ACTIVITIES_TAB_FOLLOWING = "activities_tab_following"
        private const val TAB_ACTIVITIES_TAB_TRANSACTIONS = "activities_tab_transactions"
        private const val TAB_GROUP = "groups"
        private const val TAB_FEED = "feed"
        private const val TAB_FEED_WORLD = "feed/world"
        private const val TAB_FEED_FRIENDS = "feed/friends"
        private const val TAB_MONEY = "money"
        private const val TAB_EVENTS_OLD = "events_old"
        private const val TAB_EVENTS_TABS = "events_tabs"
        private const val TAB_TRANSACTIONS = "transactions"
    }

    /**
     * The tab fragment that was last told it became visible. It stays null until the first bar
     * event, when the tab listener fills it from the adapter so the first tab can later receive
     * onTabUnselected.
     */
    private var currentTabController: FragmentVisibilityCallbacks? = null
    private lateinit var settingsProvider: SettingsRepository
    private lateinit var identityInfo: IdentityInfo
    /**
     * Owns the app-rating prompt: it is initialised in initComponents, refreshed on every
     * onResume, and given the chosen rating from displayPrompt.
     */
    private var promoPresenter: RateAppPresenter = RateAppPresenter(this)
    private val mainPresenter: HomePresenter = HomePresenter.create(this)
    private var bottomNavigationHelper: BottomNavigationController? = null
    private var pagerAdapter: FragmentItemsPagerAdapter? = null
    /**
     * Index of the shown page. It is restored from saved state in onViewCreated, reset to the
     * default position when the bar is built, and changed only by selectTab and selectTabByKey
     * afterwards.
     */
    private var selectedTab: Int = pagerAdapter.defaultPosition()
    /**
     * True between onStart and onStop.
     */
    private var started: Boolean = false
    /**
     * Separate from the base disposables so that pay and split actions can clear it;
     * subscribeToAccountUpdates subscribes again whenever it is empty, and onDestroy disposes it
     * for good.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Tab key taken from the ARG_INDEX extra; it is applied 500 ms after the bottom bar is built,
     * by selectPendingTab.
     */
    private var pendingTab: String? = null

    /**
     * Lottie drawables are loaded on first access; configureFabAnimations is the first to touch
     * them, during setupFabMenu, so the loading happens while the view is being set up.
     */
    private val openAnimation: LottieDrawable by lazy {
        LottieDrawableLoader.loadDrawable(baseActivity, "fab_cashify_open_animation.json")
    }
    private val closeAnimation: LottieDrawable by lazy {
        LottieDrawableLoader.loadDrawable(baseActivity, "fab_cashify_close_animation.json")
    }

    /**
     * Passed to the bar controller in setupBottomNavigation; a reselect runs the full selectTab
     * again for the current index.
     */
    private val tabReselectListener = BottomNavigation.OnTabReselectListener { onTabReselected() }

    override val presenter: HomePresenter
        get() = mainPresenter

    override val fragment: Fragment get() = this

    override val stopSignal get() = destroyed

    /**
     * Shown after a good rating. Only the positive option opens the store: other options are
     * filtered out and end the stream, and a dialog error is only logged. The subscription lives
     * in the base disposables.
     */
    override fun promptStoreRating(rating: Int) {
        DialogManager.showCancelableDialogWithListener(
                baseActivity,
                getString(R.string.app_rate_good_title),
                getString(R.string.app_rate_good_body),
                getString(R.string.action_ok),
                getString(R.string.action_no_thanks),
                true,
                ::onDialogDismissed)
                .filter { it == DialogManager.Option.POSITIVE }
                .subscribe({ navigator.openPlayStore(baseActivity) },
                        { CrashReporter.logMessage("Could not rate app error:" + it.message) })
                .addTo(disposables)
    }

    /**
     * Dismiss callback for the store-rating dialog; dismissing takes no further action here.
     */
    private fun onDialogDismissed(dialog: DialogInterface?) {
    }

    override fun showScaSetup() {
        navigator.openPasscodeMandatory(baseActivity)
    }

    /**
     * The rating the user picks in this dialog is handed back to promoPresenter, which decides
     * what follows.
     */
    override fun displayPrompt(titleId: String, messageId: String) {
        createRateAppDialog(baseActivity, resources, layoutInflater, { promoPresenter.onRatingSelected(it) }, titleId, messageId).show()
    }

    override fun showRequestScreen() {
        hideCreateScreen()
    }

    override fun showSelfWithdrawal() {
        navigator.openBankAccountSelection(baseActivity)
    }

    override fun showKycScreen() {
        navigator.openIdvMissing(baseActivity)
    }

    override fun isContactsEnabled(): Boolean {
        return ContactsPermissionHelper.isGranted(baseActivity)
    }

    /**
     * Plays the fabAnimatedView MotionLayout to its end state, and hideCreateScreen returns it to
     * the start state. Both use requireView, so they throw if the presenter calls them while there
     * is no view.
     */
    override fun showCreateScreen() {
        requireView().findViewById<MotionLayout>(R.id.fabAnimatedView).transitionToEnd()
    }

    fun hideCreateScreen() {
        requireView().findViewById<MotionLayout>(R.id.fabAnimatedView).transitionToStart()
    }

    /**
     * Clearing compositeDisposable drops the contacts subscription, so the next onResume
     * subscribes again because the container is empty.
     */
    override fun showPayScreen() {
        navigator.openContactSelector(baseActivity, "SEND")
        compositeDisposable.clear()
    }

    /**
     * Presenter callback that carries the bar configuration. Tab lookups by key or position only
     * reach real positions after this runs, because this is where pagerAdapter is created.
     */
    override fun showFeatureFlags(config: BottomNavigationConfig) {
        // Any position restored from saved state is replaced by the default before the bar is
        // rebuilt, and the result must stay below config.fragmentClasses.size (with 4 items only 0 to 3 are
        // kept).
        selectedTab = pagerAdapter.defaultPosition()
        // Besides building the bar, setupBottomNavigation sets selectedTab to the default again
        // once the adapter exists, so the range check below is done against the new adapter.
        this.setupBottomNavigation(config)

        selectedTab = if (selectedTab >= config.fragmentClasses.size) {
            pagerAdapter.defaultPosition()
        } else selectedTab
    }

    override fun showPasscodeRequired() {
        navigator.openSetPasscode(baseActivity)
    }

    override fun logError(error: Throwable?) {
        baseActivity.logError(error)
    }

    override fun showRemindDialog() {
        navigator.navigateToNotifications(baseActivity)
    }

    /**
     * Returns false whenever Play services are unavailable. If the error cannot be resolved by the
     * user, the activity is also finished; a resolvable error only returns false and shows no
     * resolution prompt here.
     */
    override fun canRegisterPush(): Boolean {
        val googleAPI: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(baseActivity)
        if (result != ConnectionResult.SUCCESS) {
            Logger.i("BaseActivity", "This device is not supported.")
            CrashReporter.logMessage("Device without Google play services")
            if (!googleAPI.isUserResolvableError(result)) {
                baseActivity.finish()
            }
            return false
        }
        return true
    }

    /**
     * Gives the push token to the Braze SDK through the application context; nothing is registered
     * if that context is null.
     */
    override fun showPushToken(token: String) {
        val applicationContext = baseActivity.applicationContext
        if (applicationContext != null) {
            Braze.getInstance(applicationContext).registeredPushToken = token
        }
    }

    /**
     * A deep link that fails falls back to the transactions sub-tab inside the activities tab.
     */
    override fun showDeepLinkError() {
        selectTabByKey(TAB_ACTIVITIES_TAB_TRANSACTIONS)
    }

    /**
     * Opens the group detail screen and switches the bar to the groups tab, so that tab is shown
     * once the user returns.
     */
    override fun showDeepLinkToken(groupId: String) {
        navigator.openGroupDetail(baseActivity, groupId)
        selectTabByKey(TAB_GROUP)
    }

    /**
     * Only on Android 13 (TIRAMISU) and later, where notifications can be off by default, and only
     * while they are still disabled.
     */
    override fun canShowRemindDialog(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !NotificationHelper.areNotificationsEnabled(baseActivity)
    }

    override fun showPendingTx(info: GalvoRiaTxInfo) {
        navigator.openGalvoRiaConfirmTx(baseActivity, info)
    }

    override fun showEventsScreen() {
        navigator.dispatchDeeplinkToCreateEventV2(baseActivity)
    }

    /**
     * Shown after a poor rating. Only the positive option builds the feedback text, from the
     * static user id, the rating and a fixed version string, and then opens an email composer with
     * a fixed recipient, the subject string, an empty fourth argument and that text.
     */
    override fun showFeedbackForm(rating: Int) {
        DialogManager.showTitledOkCancelDialog(
                baseActivity,
                getString(R.string.app_rate_bad_title),
                getString(R.string.app_rate_bad_body),
                getString(R.string.action_ok),
                getString(R.string.action_no_thanks))
                .filter { it == DialogManager.Option.POSITIVE }
                .map { promoPresenter.buildFeedbackText(IdentityInfo.getStaticId(), rating, "9.48.0") }
                .subscribe({ navigator.sendEmail(baseActivity, "feedback@mail.example", getString(R.string.rate_feedback_subject), "", it) },
                        { CrashReporter.logMessage("Could not rate app error:" + it.message) })
                .addTo(disposables)
    }

    override fun showTermsScreen() {
        navigator.openGdprWeb(baseActivity)
    }

    override fun showRequestSplit() {
        navigator.openContactSelector(baseActivity, "SPLIT_REQUEST")
        compositeDisposable.clear()
    }

    /**
     * Prompts are allowed only while the fragment is resumed, so a rating dialog is never shown
     * over another screen.
     */
    override fun canShowPrompt(): Boolean {
        return isResumed
    }

    /**
     * Clicks on the add-event button go back to the presenter through onAddEventClick, not
     * straight to a screen.
     */
    override fun showCreateFab() {
        requireView().findViewById<LinearLayout>(R.id.fab_add_event).setOnClickListenerSafe { onAddEventClick() }
    }

    private fun onAddEventClick() {
        presenter.showClosureErrorDialog()
    }

    override fun showClosureRetry() {
        showCreationErrorDialog()
    }

    /**
     * The layout is inflated without attaching it to the container, because the fragment system
     * attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_main, container, false)

    /**
     * Order matters here. The saved tab is restored before anything reads it. pendingTab is read
     * before the bar is built and its delayed selection is scheduled. initComponents creates
     * settingsProvider before subscribeSettings uses it, since the lateinit field would throw if
     * it were read first. The arguments come from the activity's intent extras, not from fragment
     * arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreSelectedTab(savedInstanceState)
        readArguments(baseActivity.intent.extras)
        setupFabMenu()
        initComponents()
        subscribeSettings()
        bindActivityFlows()
        presenter.initSessionTracking()
        presenter.trackUserId()
        presenter.startPushRegistration()
    }

    /**
     * Sets up buttons, icons and animation speeds before the open drawable becomes the menu icon.
     * The menu's built-in icon animation is turned off; instead onFabMenuToggled swaps in and
     * starts the Lottie drawables.
     */
    private fun setupFabMenu() {
        requireView().findViewById<FloatingActionButton>(R.id.fabFabSendMoney).setLabelText(getString(R.string.transfer_confirmation_send_title))
        setupFabButtons()
        setupFabIcons()
        // Configure FAB animations
        configureFabAnimations()

        view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.setAnimationDelayPerItem(3)
        view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.setMenuButtonLabelText(getString(R.string.app_main_fab_close))
        view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.setIconAnimated(false);
        view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.menuIconView?.setImageDrawable(openAnimation);

        view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.setOnMenuToggleListener { opened -> onFabMenuToggled(opened) }
        view?.findViewById<View>(R.id.fab_menu_background)?.setOnClickListener { onFabBackgroundClicked(it) }
    }

    /**
     * Closing fades the dimmed background out and plays the close animation. Opening shows the
     * background, resets the create screen and tells the presenter, then plays the open animation.
     */
    private fun onFabMenuToggled(opened: Boolean) {
        if (!opened) {
            hideFabBackground()
            view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.menuIconView?.setImageDrawable(closeAnimation);
            closeAnimation.start()
        } else {
            collapseFabBackground()
            view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.menuIconView?.setImageDrawable(openAnimation);
            openAnimation.start()
        }
    }

    private fun configureFabAnimations() {
        // The open animation plays only up to 28% of its progress, and both animations run at
        // three times normal speed.
        openAnimation.setMinAndMaxProgress(0f, 0.28f)
        openAnimation.speed = 3f
        closeAnimation.speed = 3f
    }

    /**
     * The cast requires this fragment to be hosted by MainActivity; any other host throws
     * ClassCastException here. presenter.onStart runs last, once settingsProvider, identityInfo
     * and promoPresenter are ready.
     */
    private fun initComponents() {
        this.settingsProvider = SettingsRepository.create()
        this.identityInfo = IdentityInfo.newInstance()
        this.promoPresenter.init()

        InAppReviewManager.create().requestReviewIfDue(baseActivity)
        // Back press closes the open FAB menu first
        (baseActivity as MainActivity).setBackPressListener {
            val f1 = view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)
            // Returning true tells the activity the press was consumed because the menu closed
            // without animation; false lets the activity handle the press as usual.
            return@setBackPressListener if (f1?.isOpened == true) {
                f1.closeMenu(false, false)
                true
            } else {
                false
            }
        }
        presenter.onStart()
    }

    /**
     * Reports first whether the events-tabs page is current. The background is then looked up
     * again inside the fade callback, so a view that is gone by then is simply skipped.
     */
    private fun hideFabBackground() {
        updateNavigationState()
        view?.findViewById<View>(R.id.fab_menu_background)?.let { background ->
            ViewAnimations.fadeOutThen(background) {
                view?.findViewById<View>(R.id.fab_menu_background)?.hide()
            }
        }
    }

    /**
     * The background is made visible before the fade-in starts, so the fade-in can be seen. The
     * presenter hears about the tap after the create screen is reset.
     */
    private fun collapseFabBackground() {
        hideCreateScreen()
        view?.findViewById<View>(R.id.fab_menu_background)?.show()
        view?.findViewById<View>(R.id.fab_menu_background)?.let { ViewAnimations.fadeIn(it) }
        presenter.fabButtonClick()
    }

    /**
     * Acts only if the menu is open at the time of the call. After 500 ms the menu is closed
     * without animation and the background is hidden directly rather than faded. Views are looked
     * up again inside the delayed block, so a destroyed view makes it do nothing.
     */
    private fun collapseFabMenuDelayed() {
        view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.let { fab ->
            if (fab.isOpened) {
                doAfterDelay(500, TimeUnit.MILLISECONDS) {
                    view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)
                        ?.closeMenu(animate = false)
                    view?.findViewById<View>(R.id.fab_menu_background)?.hide()
                }
            }
        }
    }

    /**
     * The presenter handles the request first; the menu closes half a second later.
     */
    private fun onRequestClicked() {
        presenter.showRequestSplit()

        // Collapse the menu after a delay
        collapseFabMenuDelayed()
    }

    /**
     * Tapping the dimmed background closes an open menu without animation; taps while it is closed
     * do nothing.
     */
    private fun onFabBackgroundClicked(view: View) {
        this.view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.let { menu ->
            if (menu.isOpened) {
                menu.closeMenu(animate = false)
            }
        }
    }

    /**
     * The destructuring takes the second PinInfo component as the analytics flag and stores it in
     * settings. The settings stream is subscribed only to log. Both subscriptions live in the base
     * disposables, and the balance refresh is started once without waiting for a result.
     */
    private fun subscribeSettings() {
        val pinUpdates = settingsProvider.getPinInfo().subscribe({ (_, analyticsEnabled): PinInfo ->
            settingsProvider.setAnalyticsEnabled(analyticsEnabled)
        }, { Logger.e("pin", it.message) })
        pinUpdates.addTo(disposables)

        val settingUpdates = settingsProvider.getSettings()
                .subscribe({ Logger.e("settings", "settings checked") }, { Logger.e("settings", it.message) })
        settingUpdates.addTo(disposables)

        BalanceRepository.create().refreshBalance()
    }

    private fun bindActivityFlows() {
        // All nine request codes share one handler that reads a group token from the result data.
        // The message result below keeps only results carrying ARG_MESSAGE; its type is 0 when the
        // extra is missing, and null when there is no data, which showMessage also turns into 0.
        observeActivityResultForCodes(10098, 9598, 10108, 10008, 10028, 10205, 10204, 12222, 9478)
                .subscribe({ handleGroupIntent(it.data) }, { manageGenericError(it) })
                .addTo(disposables)

        // a returning screen may hand over a message to show
        onOkActivityResultForCode(12120)
                .map { Pair(it.data?.getStringExtra(ARG_MESSAGE), it.data?.getIntExtra(ARG_MESSAGE_TYPE, 0)) }
                .filter { it.first != null }
                .subscribe({ showMessage(it.first, it.second) }, { manageGenericError(it) })
                .addTo(disposables)

        // A successful result for this request code switches to the card tab through
        // selectTabByKey.
        subscribeDepositEvents()
    }

    /**
     * The listener returns true so the bar accepts each selection. The controller is captured
     * lazily on the first event because the adapter does not exist when this listener is set. A
     * tap on the current tab is forwarded to that tab's fragment; any other tap runs selectTab.
     */
    private fun setupTabListener() {
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.setOnTabSelectedListener { position, wasSelected ->
            if (currentTabController == null) {
                currentTabController = pagerAdapter?.selectedItem
            }

            if (wasSelected) {
                currentTabController?.onTabReselected()
            } else {
                selectTab(position)
            }
            true
        }
    }

    /**
     * The old controller is told it is unselected before selectedTab changes. The new controller
     * is fetched only after the pager has moved without smooth scrolling. Tracking is reported
     * last, from the new index.
     */
    private fun selectTab(position: Int) {
        currentTabController?.onTabUnselected()

        selectedTab = position
        updateNavigationState()

        view?.findViewById<AHBottomNavigationViewPager>(R.id.fabViewPagerMain)?.setCurrentItem(selectedTab, false)
        currentTabController = pagerAdapter?.selectedItem
        currentTabController?.onTabSelected()
        dispatchTabAction()
    }

    /**
     * Tells the presenter whether the events-tabs page is the current one; this is true for that
     * single position only.
     */
    private fun updateNavigationState() {
        presenter.onCreateFabClick(selectedTab == pagerAdapter.eventsTabsPosition())
    }

    /**
     * Any key not listed leaves the default position. Sub-tab keys also tell the target fragment
     * which inner view to open. For example, "feed/world" resolves to feedPosition, and the
     * fragment at that index receives onDeepLinkPath("feed/world") if it is a FeedFragment. An
     * index past the list, or a fragment of another type, skips that call. The index is then set
     * on the bar.
     */
    private fun selectTabByKey(tab: String) {
        var index = pagerAdapter.defaultPosition()

        when (tab) {
            TAB_VERSE_CARD -> index = pagerAdapter.galvoRiaPosition()
            TAB_ACTIVITIES_TAB_FOLLOWING -> {
                index = pagerAdapter.activitiesPosition()
                notifyTabFragment(TAB_ACTIVITIES_TAB_FOLLOWING, index)
            }
            TAB_GROUP -> index = pagerAdapter.groupsPosition()
            TAB_FEED_WORLD -> {
                index = pagerAdapter.feedPosition()
                val item = pagerAdapter?.fragments?.getOrNull(index)
                val fragment = item as? FeedFragment
                fragment?.onDeepLinkPath(TAB_FEED_WORLD)
            }
            TAB_ACTIVITIES_TAB_TRANSACTIONS -> {
                index = pagerAdapter.activitiesPosition()
                notifyTabFragment(TAB_ACTIVITIES_TAB_TRANSACTIONS, index)
            }
            TAB_FEED -> index = pagerAdapter.feedPosition()
            TAB_MONEY -> index = pagerAdapter.txListPosition()
            TAB_FEED_FRIENDS -> {
                index = pagerAdapter.feedPosition()
                val item = pagerAdapter?.fragments?.getOrNull(index)
                val fragment = item as? FeedFragment
                fragment?.onDeepLinkPath(TAB_FEED_FRIENDS)
            }
            TAB_EVENTS_OLD -> index = pagerAdapter.eventsListPosition()
            TAB_EVENTS_TABS -> index = pagerAdapter.eventsTabsPosition()
            TAB_TRANSACTIONS -> index = pagerAdapter.txListPosition()
        }

        selectedTab = index

        val selectedTabIndex = selectedTab
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.setCurrentItem(selectedTabIndex)
    }

    /**
     * Does nothing when the item at that position is not an ActivitiesFragment.
     */
    private fun notifyTabFragment(tab: String, position: Int) {
        val fragment = pagerAdapter?.getItem(position) as? ActivitiesFragment
        fragment?.navigateToTab(tab)
    }

    /**
     * The tab listener is attached before the adapter exists; it reads pagerAdapter only when an
     * event arrives. The offscreen page limit equals the tab count, so the pager keeps every tab
     * page alive. The pending-tab selection is posted before the controller attaches and resets,
     * so it runs 500 ms after all of this.
     */
    private fun setupBottomNavigation(config: BottomNavigationConfig) {
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.setForceTint(false)
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.let { bar -> ViewCompat.setElevation(bar, resources.getDimensionPixelSize(R.dimen.bottom_bar_elevation).toFloat()) }
        val fabElevation = resources.getDimensionPixelSize(R.dimen.fab_elevation).toFloat()
        view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)?.let { ViewCompat.setElevation(it, fabElevation) }
        view?.findViewById<View>(R.id.fab_menu_background)?.let { ViewCompat.setElevation(it, fabElevation) }

        this.bottomNavigationHelper = BottomNavigationController(baseActivity, config)
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.setAccentColor(ViewUtils.getThemeColor(baseActivity, R.attr.colorAccent))
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.setInactiveColor(ViewUtils.getThemeColor(baseActivity, R.attr.colorPrimaryDark))
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.setBehaviorTranslationEnabled(false)
        setupTabListener()

        // The child fragment manager makes the tab fragments belong to this fragment, not to the
        // activity.
        this.pagerAdapter = FragmentItemsPagerAdapter(childFragmentManager, config.fragmentClasses)
        this.selectedTab = pagerAdapter.defaultPosition()

        view?.findViewById<AHBottomNavigationViewPager>(R.id.fabViewPagerMain)?.adapter = pagerAdapter
        view?.findViewById<AHBottomNavigationViewPager>(R.id.fabViewPagerMain)?.setCurrentItem(selectedTab)
        view?.findViewById<AHBottomNavigationViewPager>(R.id.fabViewPagerMain)?.setOffscreenPageLimit(config.fragmentClasses.size)

        scheduleTabSelection()
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.let { this.bottomNavigationHelper?.attach(
                it,
                selectedTab,
                tabReselectListener) }
        this.bottomNavigationHelper?.reset()
    }

    /**
     * Delays applying the pending tab by 500 ms after the bar is built, by posting to the bar
     * view.
     */
    private fun scheduleTabSelection() {
        view?.findViewById<BottomNavigation>(R.id.fabBottomNavigation)?.postDelayed({ selectPendingTab() }, 500L)
    }

    /**
     * The key "settings", in any case, opens the settings screen instead of a tab. Any other
     * non-empty key goes through selectTabByKey, and a null or empty key does nothing.
     */
    private fun selectPendingTab() {
        when {
            TAB_SETTINGS.equals(pendingTab, true) ->
                    navigator.navigateToSettings(baseActivity)
            pendingTab.isNullOrEmpty().not() ->
                    selectTabByKey(pendingTab!!)
        }
    }

    private fun subscribeDepositEvents() {
        onOkActivityResultForCode(25141)
                .subscribe({ selectTabByKey(TAB_VERSE_CARD) }, { manageGenericError(it) })
                .addTo(disposables)
    }

    /**
     * The request button calls onRequestClicked directly, while send and withdrawal go through
     * LanvaVoGate with their action types. The send button is then shown explicitly.
     */
    private fun setupFabButtons() {
        requireView().findViewById<FloatingActionButton>(R.id.fab_request).setOnClickListenerSafe { onRequestClicked() }
        bindLanvaVo(view?.findViewById<FloatingActionButton>(R.id.fabFabSendMoney), LanvaVoType.TX_TRANSFER, presenter::onPayFabClick)
        bindLanvaVo(view?.findViewById<FloatingActionButton>(R.id.fabFabSelfWithdrawal), LanvaVoType.TX_WITHDRAWAL) {
            presenter.onSelfWithdrawalFabClick()
        }

        view?.findViewById<FloatingActionButton>(R.id.fabFabSendMoney)?.show()
    }

    /**
     * If the view is null, no listener is bound.
     */
    private fun bindLanvaVo(view: View?, actionType: LanvaVoType, action: () -> Unit) {
        view?.setOnClickListenerSafe { onLanvaVoClicked(actionType, action) }
    }

    /**
     * The gate receives the base disposables and the shared error handler together with the action
     * to run. The delayed menu collapse is scheduled as soon as verifyAction returns, whatever the
     * gate decides.
     */
    private fun onLanvaVoClicked(actionType: LanvaVoType, action: () -> Unit) {
        LanvaVoGate.verifyAction(
            baseActivity,
            disposables,
            actionType,
            ::manageGenericError,
            action
        )
        collapseFabMenuDelayed()
    }

    /**
     * If a tinted drawable cannot be built, the button keeps the icon it already has.
     */
    private fun setupFabIcons() {
        // Set icons programmatically
        view?.findViewById<FloatingActionButton>(R.id.fabFabSendMoney)?.let { fab ->
            baseActivity.getTintedDrawable(R.drawable.ic_arrow_up_right_br, R.color.verse_light)?.let { fab.setImageDrawable(it) }
        }
        view?.findViewById<FloatingActionButton>(R.id.fab_request)?.let { fab ->
            baseActivity.getTintedDrawable(R.drawable.ic_arrow_down_left_br, R.color.verse_light)?.let { fab.setImageDrawable(it) }
        }
        view?.findViewById<FloatingActionButton>(R.id.fabFabSelfWithdrawal)?.let { fab ->
            baseActivity.getTintedDrawable(R.drawable.ic_bank_br, R.color.verse_main)?.let { fab.setImageDrawable(it) }
        }
    }

    /**
     * A message extra is shown one second later with type 0. pendingTab is overwritten on every
     * call and becomes null when ARG_INDEX is missing.
     */
    private fun readArguments(arguments: Bundle?) {
        arguments?.getString(ARG_MESSAGE)?.let { message ->
            doAfterDelay(1, TimeUnit.SECONDS) {
                showMessage(message)
            }
        }

        pendingTab = arguments?.getString(ARG_INDEX)
    }

    /**
     * Only runs on recreation; a missing key gives 0.
     */
    private fun restoreSelectedTab(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            selectedTab = savedInstanceState.getInt(ARG_BOTTOM_NAVIGATION_SELECTED, 0)
        }
    }

    /**
     * The contacts subscription is set up again on each resume only if pay or split actions have
     * cleared it.
     */
    override fun onResume() {
        super.onResume()
        this.promoPresenter.refreshPrompt()
        subscribeToAccountUpdates()
    }

    /**
     * compositeDisposable is disposed here rather than when the view is destroyed. After this,
     * RxJava disposes anything added to it at once.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        this.started = true
    }

    override fun onStop() {
        super.onStop()
        this.started = false
    }

    /**
     * The index is written before the superclass saves the rest of the state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(ARG_BOTTOM_NAVIGATION_SELECTED, selectedTab)
        super.onSaveInstanceState(outState)
    }

    /**
     * The token is null when the result has no data or no ARG_GROUP extra; it is passed to the
     * presenter unchanged.
     */
    private fun handleGroupIntent(originIntent: Intent?) {
        val groupToken = originIntent?.getStringExtra(ARG_GROUP)
        presenter.handleDeepLinkToken(groupToken)
    }

    /**
     * The emptiness check stops duplicate contact subscriptions across resumes. Each change from
     * the contacts observable makes the presenter clear its cached contacts.
     */
    private fun subscribeToAccountUpdates() {
        if (compositeDisposable.isEmpty()) {
            ContactsObservable.createObservable(baseActivity)
                    .applySchedulers()
                    .subscribe({ presenter.clearContacts() }, { manageGenericError(it) })
                    .addTo(compositeDisposable)
        }
    }

    /**
     * The snackbar is anchored to the FAB menu view, and a null type becomes 0.
     */
    private fun showMessage(message: String?, type: Int? = null) {
        NotificationHelper.showColoredSnackbar(view?.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam), message, type ?: 0)
    }

    /**
     * The when branches are checked in order, so if two helpers return the same index, only the
     * first matching branch runs. Both events positions send the same tracking call.
     */
    private fun dispatchTabAction() {
        when (selectedTab) {
            pagerAdapter.feedPosition() -> presenter.feedClick()
            pagerAdapter.groupsPosition() -> presenter.groupsClick()
            pagerAdapter.txListPosition() -> presenter.trackMeTabClick()
            pagerAdapter.galvoRiaPosition() -> presenter.trackGalvoRiaTabClick()
            pagerAdapter.eventsListPosition(), pagerAdapter.eventsTabsPosition() -> presenter.eventsTabClick()
            pagerAdapter.activitiesPosition() -> presenter.activityTabClick()
            pagerAdapter.moneyPosition() -> presenter.trackMoneyTabClick()
        }
    }

    /**
     * A reselect runs the full selection again: the same controller gets onTabUnselected and then
     * onTabSelected, and the tab's tracking is sent again.
     */
    private fun onTabReselected() {
        selectTab(selectedTab)
    }
}
