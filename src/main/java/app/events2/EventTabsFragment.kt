/*
 * Hosts the events screen: a ViewPager2 with the attending and hosting tabs, a nav bar with create
 * and settings icons, and a closure banner, all driven by EventsPresenter through the EventsView
 * callbacks below. onViewCreated must add the nav bar icons and set the hosting tab's id before
 * bindActions looks those views up by id. Presenter callbacks that refresh a tab act only while
 * that tab's fragment is attached, and they hop to the UI thread. Click subscriptions are held in
 * disposables.
 */
package app.events2

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.base.CachedViewMvpFragment
import app.lanvavo.LanvaVoGate
import app.events.hosting.EventsHostingFragment
import app.events3.EventsAttendingFragment
import com.jakewharton.rxbinding2.view.clicks
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import app.secureweb.SecureWebParams
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentEventsTabsBinding
import com.melletix.utils.FragmentUtils.runIfAttached
import dialogs.showCreationErrorDialog

class EventTabsFragment :
	CachedViewMvpFragment<EventsPresenter>(R.layout.fragment_events_tabs),
	EventsPresenter.EventsView {

	private val binding: FragmentEventsTabsBinding by viewBinding(FragmentEventsTabsBinding::bind)
	/**
	 * The pager's own fragments: those the system re-creates from saved state are found by the tag
	 * the pager gave them ("f" and the position); a new one is made only where there is none.
	 */
	private val upcomingFragment by lazy { childFragmentManager.findFragmentByTag("f0") as? EventsAttendingFragment ?: EventsAttendingFragment() }
	/**
	 * Tag "f1" is the hosting tab at position 1, so the order of tabFragments must match these
	 * tags and the tab titles.
	 */
	private val pastFragment by lazy { childFragmentManager.findFragmentByTag("f1") as? EventsHostingFragment ?: EventsHostingFragment() }
	private val tabFragments by lazy { listOf(upcomingFragment, pastFragment) }
	private val adapter by lazy { EventTabsAdapter(this, tabFragments) }
	override val presenter: EventsPresenter = EventsPresenter.create(this)

	/**
	 * Order matters here: initViews creates the icons and setupViewPager sets the tab id, and
	 * bindActions then finds both. Loading starts only after the clicks are wired.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initViews()
		presenter.observeProfilePicture()
		setupViewPager()
		bindActions()
		presenter.loadEvents()
		presenter.showClosureNoticeBanner()
	}

	private fun setupViewPager() {
		binding.pager.adapter = adapter
		binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				super.onPageSelected(position)
				// Forwards each page change, including swipes, to the presenter.
				presenter.onTabSelected(position)
			}
		})

		// Tabs exist only after attach, so getTabAt(1) below must follow it. Each tab's title
		// comes from the presenter for its position.
		TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
			configureTab(tab, position)
		}.attach()
		// The hosting tab is the view bindActions knows as 18573: a tap on it refreshes the hosting list.
		binding.tabs.getTabAt(1)?.view?.id = 18573
	}

	private fun configureTab(tab: TabLayout.Tab, position: Int) {
		val titleRes = presenter.tabTitleRes(position)
		tab.setText(getString(titleRes))
	}

	private fun initViews() {
		setupNavBar()
	}

	private fun setupNavBar() {
		binding.navbar.addRightIcon(R.drawable.ic_add_br, id = R.id.new_event)
			.setOnClickListenerSafe(onNewEventClicked)
		binding.navbar.setIconVisible(R.id.new_event, true)
		binding.navbar.addRightIcon(R.drawable.ic_user_br, null, R.id.settings_events_tab)
			.setOnClickListenerSafe(onSettingsClicked)
	}

	private val onNewEventClicked = { _: View ->
		presenter.showErrorDialog()
	}

	private val onSettingsClicked = { _: View ->
		navigator.openSettings(hostActivity)
	}

	/**
	 * Given the FAQ url, this returns the click listener that opens that url in the secure web
	 * view.
	 */
	private val onFaqClicked = { faqUrl: String ->
		{ _: View ->
			navigator.openWebView(hostActivity,
				params = SecureWebParams("", WebViewInfo(faqUrl)))
		}
	}

	/**
	 * Each subscription is kept in disposables, and any stream error goes to manageGenericError.
	 */
	private fun bindActions() {
		requireView().findViewById<View>(R.id.settings_events_tab).clicks()
			.subscribe(
				{
					navigator.openSettings(hostActivity)
					presenter.observeProfilePicture()
				},
				::manageGenericError
			)
			.addTo(disposables)

		requireView().findViewById<View>(R.id.new_event).clicks()
			.subscribe(
				{
					presenter.showErrorDialog()
					presenter.refreshScreen()
				},
				::manageGenericError
			)
			.addTo(disposables)

		// Finds the hosting tab by the id set in setupViewPager, so this must run after that
		// method.
		requireView().findViewById<View>(18573).clicks()
			.subscribe(
				{ refreshList() },
				::manageGenericError
			)
			.addTo(disposables)
	}

	override val screenName: String? = null

	override fun openScreen(screenName: String) {
		showAmountScreenTitle(screenName)
	}

	/**
	 * Refreshes only the attending tab, and only while it is attached.
	 */
	override fun showEvents() {
		upcomingFragment.runIfAttached {
			hostActivity.runOnUiThread {
				upcomingFragment.onRefresh()
			}
		}
	}

	/**
	 * The editor opens only if the CREATE_EVENT check passes; any failure goes to
	 * manageGenericError.
	 */
	override fun openCreateEvent() {
		LanvaVoGate.verifyAction(
			context = hostActivity,
			disposables = disposables,
			lanvaVoType = LanvaVoType.CREATE_EVENT,
			actionOnError = ::manageGenericError,
			actionToDoIfVerified = { navigator.openEventEditorForResult(hostActivity) },
		)
	}

	/**
	 * Wires the closure banner to open the given FAQ url and then makes the banner visible.
	 */
	override fun applySearch(faqUrl: String) {
		binding.eventsClosureBanner.setOnClickListenerSafe(onFaqClicked(faqUrl))
		binding.eventsClosureBanner.show()
	}

	override fun refreshList() {
		pastFragment.runIfAttached {
			hostActivity.runOnUiThread {
				pastFragment.onRefresh()
			}
		}
	}

	override fun showProfilePicture(url: String?) {
		val defaultDrawable = R.drawable.ic_user_br
		// The !! throws if the settings icon was never added; setupNavBar adds it before this can
		// be reached.
		val iconView = binding.navbar.findIconView(R.id.settings_events_tab)!!
		ImageLoader.loadUrl(iconView, url, defaultDrawable)
	}

	override fun retryLoad() {
		showCreationErrorDialog()
	}

	/**
	 * Asks the presenter to refresh events before the fragment is torn down.
	 */
	override fun onDestroy() {
		presenter.refreshEvents()
		super.onDestroy()
	}
}
