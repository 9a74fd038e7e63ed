package com.melletix.presentation.home.tab.groups.archive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import groups.archive.ArchivedGroupsPresenter
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.utils.DialogManager
import com.melletix.utils.ViewUtils
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.show
import app.groups7.GroupAdapter
import app.typed.Typed
import kotlinx.android.synthetic.main.fragment_groups_archive.*
import rx.addToDisposables
import java.util.ArrayList

class GroupsArchiveFragment :
    CachedViewFragment<ArchivedGroupsPresenter>(),
    ArchivedGroupsPresenter.ArchivedGroupsView,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the item listeners and null until one fires. The remove listener only hides the
     * button and leaves this value as it was.
     */
    private var groupId: String? = null

    override val presenter = ArchivedGroupsPresenter.create(this)

    private var adapter = GroupAdapter()

    /**
     * Titles the toolbar, attaches the list and loads the groups. It is called from
     * onActivityCreated, after the layout views exist.
     */
    fun initialize() {
        initToolbar(
            toolbarAlternate = toolbar,
            toolbarTitle = getString(R.string.archived_groups),
            isBackEnabled = true
        )
        setupViews()
        presenter.refreshGroups()
    }

    private fun setupViews() {
        groups_archive_recycler_view.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            setHasFixedSize(true)
            adapter = this@GroupsArchiveFragment.adapter
        }

        groups_archive_swipe_refresh.apply {
            setOnRefreshListener(this@GroupsArchiveFragment)
            ViewUtils.styleSwipeRefresh(this)
        }

    }

    /**
     * The button is hidden until an add click sets groupId, so unarchiving normally has an id to
     * pass. groupId can still be null here.
     */
    fun bindViews() {
        unarchive_button
            .debouncedClicks()
            .subscribe(
                {
                    presenter.unarchiveGroup(groupId)
                },
                {
                    showFatalError(it)
                }
            ).addToDisposables(disposables)
    }

    override fun showArchivedGroups(groups: ArrayList<Typed>) {
        // A new adapter is built for every list. The field is reassigned, so the empty adapter
        // attached in setupViews is dropped.
        adapter = GroupAdapter(
            data = groups,
            onAddClickListener = {
                unarchive_button.show()
                groupId = it.group?.id
            },
            onItemClickListener = {
                groupId = it.group?.id
                presenter.retry()
            },
            onRemoveClickListener = {
                unarchive_button.hide()
            }
        )

        // Passing false to swapAdapter keeps the current item views instead of removing and
        // recycling them.
        groups_archive_recycler_view.swapAdapter(adapter, false)
        // The new list has no item picked, so the button is hidden. groupId still holds the
        // previous selection.
        unarchive_button.hide()
    }

    override fun showLoading() {
        groups_archive_swipe_refresh.isRefreshing = true
    }

    override fun hideLoading() {
        groups_archive_swipe_refresh.isRefreshing = false
    }

    override fun showUnarchiveDialog() {
        DialogManager.showTitledOkCancelDialog(
            baseActivity,
            getString(R.string.group_archived_prompt_title),
            getString(R.string.group_archived_prompt),
            getString(R.string.seltevo_unarchive_label),
            getString(R.string.action_cancel)
        ).filter { option -> option == DialogManager.Option.POSITIVE }
            .subscribe(
                {
                    presenter.unarchiveGroup(groupId)
                },
                this::showFatalError
            ).addToDisposables(disposables)
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun showGroupsScreen() {
        status_view.hide()
        toolbar.show()
    }

    override fun showGroupsDisabled() {
        status_view.show()
        toolbar.hide()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initialize must run before bindViews. Both use views that exist only after onCreateView.
        initialize()
        bindViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_groups_archive, container, false)
    }

    override fun onRefresh() {
        // Pull-to-refresh uses reloadArchivedGroups, while the first load in initialize uses
        // refreshGroups.
        presenter.reloadArchivedGroups()
    }
}
