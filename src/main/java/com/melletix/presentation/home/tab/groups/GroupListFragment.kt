/*
 * Shows the user's groups in a RecyclerView with pull-to-refresh, plus an empty-state pager and a
 * navbar holding archive, help and settings icons, while GroupsPresenter drives the screen through
 * the GroupsView callbacks. Click handlers and streams are bound in onViewCreated, but the list
 * and pager are only set up, and the presenter started, on the first onTabSelected. Item clicks
 * travel through actionRelay, throttled, into handleViewAction. A long press shows the archive
 * icon and stores selectedGroupId for it. Activity results for the listed request codes trigger a
 * reload or a navbar update.
 */
package com.melletix.presentation.home.tab.groups

import io.reactivex.subjects.PublishSubject
import app.groups4.GroupViewAction
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.CachedViewMvpFragment
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.GroupInfo
import com.melletix.presentation.home.tab.groups.model.GroupActionType
import com.melletix.utils.ViewUtils
import databinding.FragmentGroupsBinding
import app.extensions.applySchedulers
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import io.reactivex.BackpressureStrategy
import app.groups7.GroupAdapter
import app.groups7.GroupsPresenter
import app.typed.Typed
import app.rx.addTo
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import java.util.concurrent.TimeUnit
import app.extensions.applySchedulers

/** Shows Group list. */
class GroupListFragment : CachedViewMvpFragment<GroupsPresenter>(R.layout.fragment_groups), GroupsPresenter.GroupsView {

    private val binding by viewBinding(FragmentGroupsBinding::bind)

    override var presenter: GroupsPresenter = GroupsPresenter.create(this)

    /**
     * Adapter clicks are pushed here by actionHandler and read by the subscription in bindViews; a
     * PublishSubject does not replay, so clicks sent before that subscription exists are lost.
     */
    private val actionRelay = PublishSubject.create<GroupViewAction>()
    private val actionHandler: ((GroupViewAction) -> Unit) = { action ->
        actionRelay.onNext(action)
    }

    // Variables
    private var selectedGroupId: String? = null

    // Helpers
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Set by markNeedsRefresh and cleared by every onTabSelected that runs past its isAdded check,
     * so a mark only causes a reload if the views were already loaded.
     */
    private var needsRefresh: Boolean = false

    // Adapters
    private var groupAdapter: GroupAdapter = GroupAdapter()

    private fun bindActivityStreams() {
        // Any result for these three request codes reloads the groups; errors go through
        // showError, which also stops the refresh spinner.
        val refreshFlow = observeActivityResultForCodes(12027, 42117, 26163)
        refreshFlow
            .subscribe({ onRefresh() }, { err -> showError(err) })
            .addTo(disposables)

        // Unlike the refresh stream above, this one goes through applySchedulers before its
        // subscriber calls presenter.updateNavBar.
        val tabUpdateFlow = observeActivityResultForCodes(9558).applySchedulers()
        tabUpdateFlow
            .subscribe(
                { presenter.updateNavBar() },
                { err -> manageGenericError(err) }
            )
            .addTo(disposables)
    }

    private fun bindViews() = with(binding) {
        bindNavBar()

        emptyState.setOnCreateGroupClick {
            presenter.navigateToCreateGroup("empty_state")
        }

        createGroupButton.setOnClickListenerSafe {
            presenter.navigateToCreateGroup("list")
        }

        // throttleFirst lets the first action through and drops the rest for one second, so taps
        // at 0 ms and 300 ms open a group once; takeUntil(destroyed) ends the stream.
        actionRelay.toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(
                { v -> handleViewAction(action = v) },
                { err -> manageGenericError(err) }
            )
            .addTo(disposables)
    }

    /**
     * Adds three icons in order; the archive icon starts hidden and is only shown while a
     * long-press selection is active.
     */
    private fun bindNavBar() = with(binding) {
        navbar.addRightIcon(
            iconRes = R.drawable.ic_archive_br,
            id = R.id.archive_group,
        ).let {
            it.setOnClickListenerSafe {
                // selectedGroupId is null until a long press has set it, and a cancelled long
                // press does not clear it.
                presenter.archiveGroup(selectedGroupId)
            }
        }.run {
            navbar.setIconVisible(R.id.archive_group, false)
        }

        navbar.addRightIcon(
            iconRes = R.drawable.ic_help_br,
            id = R.id.more_info,
        ).let {
                it.setOnClickListenerSafe {
                    presenter.onMoreInfoClick()
                }
            }

        navbar.addRightIcon(
            iconRes = R.drawable.ic_user_br,
            tintColor = null,
            id = R.id.settings_groups_tab,
        ).let {
                it.setOnClickListenerSafe {
                    navigator.openSettings(requireActivity())
                }
            }
    }

    private fun setupRecycler() = with(binding) {
        recycler.layoutManager = LinearLayoutManager(requireActivity())
        recycler.setHasFixedSize(true)
        recycler.adapter = groupAdapter
        // The fragment itself is the refresh listener, so a pull calls onRefresh.
        swipeRefresh.setOnRefreshListener(this@GroupListFragment)
        ViewUtils.styleSwipeRefresh(swipeRefresh)
    }

    private fun setupPager() = with(binding) {
        emptyState.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Pull-to-refresh is switched off while the user drags the empty-state pager, so a
                // pager drag does not also start a refresh; every other scroll state turns it back
                // on.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    swipeRefresh.isEnabled = false
                } else {
                    swipeRefresh.isEnabled = true
                }
                super.onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * Acts on GROUP_DETAIL only when the action carries a group, and on ARCHIVED_GROUPS; every
     * other type is ignored.
     */
    private fun handleViewAction(action: GroupViewAction) {
        when (action.type) {
            GroupActionType.GROUP_DETAIL -> action.group?.let {
                presenter.onGroupClick(it.toGroupInfo())
            }

            GroupActionType.ARCHIVED_GROUPS -> {
                presenter.onViewReady()
            }

            else -> { }
        }
    }

    /**
     * Called only from the first onTabSelected, after which loaded is set, so the recycler, pager
     * and presenter.start run once per fragment.
     */
    private fun initViews() {
        setupPager()
        setupRecycler()
        presenter.start()
    }

    override fun showGroupsScreen() = with(binding) {
        hide(underMaintenance)
        show(navbar)
    }

    override fun showUnavailable() = with(binding) {
        show(underMaintenance)
        hide(emptyState)
        hide(navbar)
    }

    override fun openGroupDetail(groupInfo: GroupInfo) {
        navigator.openGroupDetailInfo(requireActivity(), groupInfo)
    }

    override fun showEmptyState(track: Boolean) = with(binding) {
        show(emptyState)
        navbar.setIconVisible(R.id.more_info, false)
        hide(createGroupButton)

        (recycler.adapter as? GroupAdapter)?.clearGroups()

        // When track is true, the screen title "groups_empty_state" is reported.
        if (track) {
            showAmountScreenTitle("groups_empty_state")
        }
    }

    override val scrollThreshold = 60

    override fun getSelfName(): String {
        return getString(R.string.contact_you)
    }


    override val recyclerView: RecyclerView
        get() = binding.recycler

    override fun showError(err: Throwable) {
        hideLoading()
        manageGenericError(err)
    }

    /**
     * Relies on bindNavBar having added the settings icon; the non-null assertion throws if it is
     * missing.
     */
    override fun showAvatar(avatarUrl: String?) = with(binding) {
        ImageLoader.loadUrl(
            navbar.findIconView(R.id.settings_groups_tab)!!,
            avatarUrl,
            R.drawable.ic_user_br
        )
    }

    fun markNeedsRefresh() {
        needsRefresh = true
    }

    /**
     * A fresh adapter is built for each list. Passing false to swapAdapter keeps the current item
     * views for reuse, and the archive icon is hidden afterwards because the new adapter starts
     * with nothing selected.
     */
    override fun showGroupItems(items: ArrayList<Typed>, track: Boolean) {
        hide(binding.emptyState)
        binding.navbar.setIconVisible(R.id.more_info, true)

        show(binding.createGroupButton)
        val newAdapter = GroupAdapter(
            dataset = items,
            onClickAction = actionHandler,
            onLongClickAction = { action ->
                binding.navbar.setIconVisible(R.id.archive_group, true)
                selectedGroupId = action.group?.id
            },
            onLongClickActionCancelled = {
                binding.navbar.setIconVisible(R.id.archive_group, false)
            }
        )
        binding.recycler.swapAdapter(newAdapter, false)
        binding.navbar.setIconVisible(R.id.archive_group, false)
        if (track) {
            showAmountScreenTitle("groups_main")
        }
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    /**
     * Does nothing when the fragment is not attached. The first call builds the views, and later
     * calls reload only when needsRefresh was set; the flag is reset in both cases.
     */
    override fun onTabSelected() {
        if (!isAdded) {
            return
        }

        if (!loaded) {
            initViews()
            loaded = true
        } else {
            if (needsRefresh) {
                presenter.refreshGroups()
            }
        }
        needsRefresh = false
    }

    /**
     * With showAddMembers, the create screen opens with the contact preselected, or with an empty
     * list when there is none; otherwise the members screen opens with null and false.
     */
    override fun openCreateGroup(showAddMembers: Boolean, selectedContact: Contact?) {
        if (showAddMembers) selectedContact?.let {
            navigator.openCreateGroup(requireActivity(), arrayListOf(it), true)
        } ?: navigator.openCreateGroup(requireActivity(), arrayListOf(), true)
        else {
            navigator.openGroupMembers(requireActivity(), null, false)
        }
    }

    override fun openGroupInfo(firstTime: Boolean, selectedContact: Contact?) {
        navigator.openGroupsHelp(requireActivity(), firstTime, selectedContact)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reached both from a swipe gesture and from the activity-result stream in
     * bindActivityStreams.
     */
    override fun onRefresh() {
        presenter.refreshGroups()
    }

    /**
     * Only click handlers and streams are bound here; the recycler and pager wait for the first
     * onTabSelected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        bindActivityStreams()
        presenter.updateNavBar()
    }

    override fun onGroupsRetry() {
        // Posting to the main looper runs the reload on the main thread after the current message,
        // whichever thread calls this.
        mainHandler.post { presenter.refreshGroups() }
    }

    override fun onViewReady() {
        // Opens the archive screen.
        navigator.openGroupsArchive(requireActivity())
    }
}
