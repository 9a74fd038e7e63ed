/*
 * Drives the groups screen, gated by the remote-config flag "groups_enabled" on both start and
 * refresh. After start, cached groups load, a repository refresh callback is bound and feature
 * flags are fetched. Cached and remote lists both pass through renderGroups, which shows either an
 * empty state or the active groups plus a single archived-groups button. fetchFeatureFlags writes
 * newGroupFlowEnabled, and navigateToCreateGroup and onMoreInfoClick read it when they open their
 * screens with the user's own contact. Rx subscriptions go into disposables, and release cancels
 * the refresh callback.
 */
package app.groups7

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.applySchedulers
import app.groups5.GroupRepository
import app.profile3.ProfileRepository
import app.rx.addTo
import app.typed.Typed
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Group
import com.melletix.data.model.groups.GroupInfo
import groups.ArchivedGroupsButtonListItemType as ArchivedGroupsButtonListItem
import groups.GroupListItemType as GroupListItem
import invite.ReferralSection

class GroupsPresenter(
    private val view: GroupsView,
    private val dataStore: GroupRepository,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : BasePresenter<GroupsPresenter.GroupsView>(view) {

    /**
     * Starts as true, so screens opened before the feature-flag fetch finishes use the new flow; a
     * failed fetch leaves the value unchanged.
     */
    private var newGroupFlowEnabled = true

    override val ui: GroupsView
        get() = view

    private fun loadGroups() {
        // Local to each loadGroups call, so every subscription counts from zero. For example,
        // emissions [], [], [g1] skip the first, show the empty state for the second, then show
        // g1.
        var emissionCount = 0
        dataStore.getAllGroups()
            .applySchedulers()
            .doOnSubscribe {
                // Loading is hidden by doOnTerminate, which runs on completion or error but not on
                // disposal.
                view.showLoading()
            }
            .doOnTerminate { view.hideLoading() }
            .subscribe({ list ->
                // An empty first emission is skipped; every later emission is rendered.
                if (emissionCount != 0 || list.isNotEmpty()) {
                    // Passing true reaches the view as isFirst for items, or as showsEmptyInfoSign
                    // for the empty state.
                    renderGroups(list, true)
                }
                emissionCount++
            }, { e ->
                view.showError(e)
            }).addTo(disposables)
    }

    /**
     * For example, 5 groups with 2 archived give 3 GroupListItems followed by
     * ArchivedGroupsButtonListItem(2). If every group is archived, the list holds only the button.
     */
    private fun renderGroups(groups: List<Group>, isFromCache: Boolean) {
        if (groups.isEmpty()) {
            view.showEmptyState(isFromCache)
        } else {
            // Render non-empty groups
            val archivedGroupCount = groups.filter { it.isArchived }.size
            val groupCellItems = ArrayList<Typed>()
            groups
                .filter { !it.isArchived } // Filtered. We move archived groups to a different cell.
                .map { GroupListItem(it) }
                .forEach { groupCellItems.add(it) }

            if (archivedGroupCount > 0) {
                groupCellItems.add(ArchivedGroupsButtonListItem(archivedGroupCount))
            }

            view.showGroupItems(groupCellItems, isFromCache)
        }
    }

    private fun trackGroupCreationClick(section: String) {
        analyticsTracker.trackEventAttributes("group_creation_click", hashMapOf(
            "section" to section
        ))
    }

    private fun bindGroupsRetry() {
        // The view's onGroupsRetry runs whenever the repository signals a refresh, until release
        // cancels it.
        dataStore.subscribeGroupsRefresh { view.onGroupsRetry() }
    }

    // The user's own profile as a contact, named as the view shows it.
    private fun loadMyself() = profileDataStore.localProfile()
        .map { profile ->
            val selfName = view.getSelfName()
            // Both the name and the phoneName are replaced by the view's getSelfName, whatever the
            // stored profile holds.
            val contact = Contact(profile)
            contact.name = selfName
            contact.phoneName = selfName
            contact
        }

    /**
     * Each call builds a new chain whose item is marked selected. Callers subscribe to it and open
     * their screen with null if it fails.
     */
    private fun loadSelfItem() = loadMyself()
        .subscribeNewThreadObserveMain()
        .map { ReferralSection(it).apply { isSelected = true } }

    private fun fetchFeatureFlags() {
        profileDataStore.featureFlags()
            .subscribeNewThreadObserveMain()
            .subscribe({ featureFlags ->
                newGroupFlowEnabled = featureFlags.contains("new_group_flow")
            }, {
                CrashReporter.recordException(it) // Record the error; the flag keeps its current value.
            })
            .addTo(disposables)
    }

    fun start() {
        // The flag is read on every start; when it is false, nothing loads and no refresh callback
        // is bound.
        if (firebaseRemoteConfig.getBoolean("groups_enabled")) {
            view.showGroupsScreen()
            loadGroups()
            bindGroupsRetry()
            fetchFeatureFlags()
        } else {
            view.showUnavailable()
        }
    }

    fun refreshGroups() {
        if (!firebaseRemoteConfig.getBoolean("groups_enabled")) {
            view.hideLoading() // To keep UI not loading
            return;
        }
        // Unlike loadGroups, an empty remote result is rendered at once, with isFromCache false.
        dataStore.getRemoteGroups()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { view.showLoading() }
            .doOnErrorOrSuccessAction { view.hideLoading() }
            .subscribe({ list ->
                renderGroups(list, false)
            }, { e ->
                view.showError(e)
            }).addTo(disposables)
    }

    fun onGroupClick(group: GroupInfo) {
        analyticsTracker.trackEventAttributes("group_click")
        view.openGroupDetail(group)
    }

    fun updateNavBar() {
        profileDataStore.getProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({ profile ->
                view.showAvatar(profile.pictureURL)
            }, view::manageGenericError).addTo(disposables)
    }

    fun navigateToCreateGroup(section: String) {
        trackGroupCreationClick(section)
        // The event is tracked before the profile loads. newGroupFlowEnabled is read when the
        // result arrives, not when the click happens.
        loadSelfItem().subscribe(
            { selfItem -> view.openCreateGroup(newGroupFlowEnabled, selfItem) },
            { view.openCreateGroup(newGroupFlowEnabled, null) }
        ).addTo(disposables)
    }

    override fun release() {
        // Undoes bindGroupsRetry.
        dataStore.cancelGroupsRefreshSubscription()
    }

    fun onMoreInfoClick() {
        analyticsTracker.trackEventAttributes("groups_info_click")
        loadSelfItem().subscribe(
            { selfItem -> view.openGroupInfo(newGroupFlowEnabled, selfItem) },
            { view.openGroupInfo(newGroupFlowEnabled, null) }
        ).addTo(disposables)
    }

    fun archiveGroup(groupId: String?) {
        analyticsTracker.trackEventAttributes("group_settle_up_archive_group")
        // A null id still records the analytics event but sends no request.
        if (groupId != null) {
            // On success, the loading indicator shown here is hidden by refreshGroups, either
            // after its remote fetch or at once when groups are disabled. The error branch hides
            // it itself.
            dataStore.archiveGroup3(groupId)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { view.showLoading() }
                .subscribe(
                    { refreshGroups() },
                    {
                        view.hideLoading()
                        view.showError(it)
                    }
                )
                .addTo(disposables)
        }
    }

    fun onViewReady() {
        view.onViewReady()
    }

    interface GroupsView : BasePresenter.BaseView, GenericErrorListener {
        fun showGroupsScreen()
        fun showUnavailable()
        fun onViewReady()
        fun onGroupsRetry()
        fun openGroupDetail(group: GroupInfo)
        fun hideLoading()
        fun showLoading()
        fun showError(error: Throwable)
        /**
         * isFirst is true for renders from loadGroups and false for those from refreshGroups.
         */
        fun showGroupItems(groups: ArrayList<Typed>, isFirst: Boolean)
        fun getSelfName(): String
        fun openCreateGroup(isNewFlow: Boolean, selfItem: Contact?)
        fun openGroupInfo(isNewFlow: Boolean, selfItem: Contact?)
        fun showEmptyState(showsEmptyInfoSign: Boolean)
        fun showAvatar(url: String?)
    }

    companion object {
        /**
         * Wires the default repository, analytics and remote-config instances into the
         * constructor.
         */
        fun create(ui: GroupsView): GroupsPresenter {
            return GroupsPresenter(
                ui,
                GroupRepository.create(),
                ProfileRepository.create(),
                AnalyticsTracker.getInstance(),
                FirebaseRemoteConfig.getInstance()
            )
        }
    }
}
