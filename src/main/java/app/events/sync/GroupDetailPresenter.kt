/*
 * Drives a group detail screen: openGroup checks a remote-config flag, then shows passed-in group
 * info at once or loads by id alone, and in both paths fetches the full group from the repository
 * and registers for refresh callbacks. The loaded state lives in groupId, groupInfo and group,
 * which the click handlers read to navigate, send analytics events or start further repository
 * calls. Each Rx call shows and hides progress on the view and is added to disposables. Handlers
 * that check group return without effect while it is still null.
 */
package app.events.sync

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Group
import com.melletix.data.model.groups.GroupInfo
import com.melletix.data.model.groups.ParticipationMember
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.groups5.GroupRepository
import app.groups7.BasicGroupInfo
import app.groups7.toBasicGroupInfo
import text.ResourceText
import app.rx.addTo
import success.SuccessOperationConfig
import success.SuccessOperationConfig.AnimationImage
import app.bootstrap.ifAllNotNull as safeLet
import kotlin.math.abs

class GroupDetailPresenter(
    ui: GroupDetailView,
    private val dataStore: GroupRepository,
    private val tracker: AnalyticsTracker,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : Presenter<GroupDetailPresenter.GroupDetailView>(ui) {

    private val view: GroupDetailView = ui
    private var groupId: String? = null
    private var groupInfo: GroupInfo? = null
    private var group: Group? = null
    /**
     * A getter, so a new config object is built on every access rather than once.
     */
    private val successDialog: SuccessOperationConfig
        get() = SuccessOperationConfig(
            title = ResourceText(R.string.seltevo_success_partial_pay_label),
            primaryAction = ResourceText(R.string.action_ok),
            image = AnimationImage(DEFAULT_SUCCESS_ANIMATION)
        )

    fun openGroup(groupId: String?, groupInfo: GroupInfo?) {
        // When the flag is false nothing is loaded, so every cached field stays null and the
        // handlers that need them do nothing.
        if (firebaseRemoteConfig.getBoolean(GROUPS_ENABLED)) {
            view.showGroupsEnabled()
            // Passed-in groupInfo wins over groupId; with both null the empty state is shown and
            // no load or refresh subscription happens.
            if (groupInfo != null) {
                showGroupInfo(groupInfo)
            } else if (groupId != null) {
                loadGroupById(groupId)
            } else {
                view.showEmptyState()
            }
        } else {
            view.showGroupsDisabled()
        }
    }

    private fun loadGroupById(groupId: String) {
        // The field must be set before notifyGroupUpdated, which reads groupId rather than the
        // parameter.
        this.groupId = groupId
        loadGroup(groupId)
        notifyGroupUpdated()
    }

    private fun showGroupInfo(groupInfo: GroupInfo) {
        // Header data from groupInfo is shown right away while the full group loads in the
        // background.
        groupId = groupInfo.id
        // On first open group is still null here, so only the groupInfo field and the name and
        // thumbnail views change.
        updateGroupInfo(groupInfo)
        loadGroup(groupInfo.id)
        notifyGroupUpdated()
    }

    private fun showGroup(group: Group) {
        this.group = group
        view.bindGroupHeader(group.toBasicGroupInfo(), group.magicLink)
        // Balance is a signed Long, with exactly one branch taken; a negative value is shown as
        // owed with its sign dropped, e.g. -1500 becomes Amount(1500, currency), while a positive
        // one is shown as credit.
        when {
            group.balance == 0L -> {
                view.showZeroBalance()
                view.showSettledUp()
            }
            group.balance < 0 -> {
                view.showOwedAmount(Amount(abs(group.balance), group.currency))
                view.showDebtHint()
            }
            group.balance > 0 -> {
                view.showCreditAmount(Amount(group.balance, group.currency))
                view.showCreditHint()
            }
        }
        // This only adds a hint; the balance views set above are still shown.
        if (group.totalSpent == 0L) {
            view.showNoExpenses()
        }
        updateGroupInfo(group.toGroupInfo())
        // Settling up is enabled only when something has been spent; zero or a negative total
        // disables it.
        view.setSelteVoEnabled(group.totalSpent > 0L)
        view.showContent()
    }

    /**
     * silent suppresses only showProgress; hideProgress still runs on success or error. A null
     * result leaves the screen unchanged apart from hiding progress.
     */
    private fun loadGroup(id: String, silent: Boolean = false) {
        dataStore.getRemoteGroup(id)
            .observeOnMain()
            .doOnSubscribe { if (silent.not()) view.showProgress() }
            .doOnErrorOrSuccessAction { view.hideProgress() }.subscribe(
                { group -> group?.let { showGroup(group) } },
                { error -> view.showError(error) }
            ).addTo(disposables)
    }

    fun onLeaveGroupClicked() {
        val group = group ?: return
        // The analytics event is sent only on success, just before the view is told the group was
        // left.
        dataStore.leaveGroup3(group.id)
            .observeOnMain()
            .doOnSubscribe { view.showProgress() }
            .doOnErrorOrSuccessAction { view.hideProgress() }
            .doOnSuccess { tracker.trackEvent("group_exit") }
            .subscribe(
                { view.onLeftGroup() },
                { error -> view.showError(error) }
            ).addTo(disposables)
    }

    fun onRemindClicked() {
        // Uses the loaded group's id, not the groupId field, so nothing happens before the first
        // successful load.
        val groupId = group?.id ?: return
        trackSelteVoRemindClick()
        view.navigateToRemindScreen(groupId)
    }

    fun onSelteVoPayClicked() {
        trackSelteVoPayClick()
        // The click is tracked even when groupId or group is null; the balance is passed as is,
        // negative values included.
        safeLet(groupId, group) { id, group ->
            view.openPartialPay(id, group.balance, group.currency)
        }
    }

    fun onAddMembersClicked() {
        val group = group ?: return
        // Member objects are reduced to a list of user ids off the main thread, and the result
        // reaches the view on the main thread.
        dataStore.getMembers(group.id)
            .map { response -> ArrayList(response.members.map(ParticipationMember::userId)) }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { view.showProgress() }
            .doOnErrorOrSuccessAction { view.hideProgress() }.subscribe(
                { memberIds -> view.openAddMembers(group.id, memberIds) },
                { error -> view.showError(error) }
            ).addTo(disposables)
    }

    override val ui: GroupDetailView
        get() = view

    /**
     * Replaces the cached group without redrawing the view or changing groupId.
     */
    fun setGroup(group: Group?) {
        this.group = group
    }

    fun getCurrentGroup(): Group? = group

    // Admins get the group settings mode, all other members the leave-group mode.
    fun getMenuMode() = if (group?.isAdmin == true) MODE_GROUP_SETTINGS else MODE_LEAVE_GROUP

    fun onEditGroupClicked() {
        group?.let { group ->
            trackGroupInfoClick()
            view.navigateToEditGroup(group)
        }
    }

    fun openGroupSettings() {
        group?.let { group -> view.navigateToEditGroup(group, true) }
    }

    fun onPrimaryAction() {
        // Non-admins get the leave-group mode, where the primary action opens the settle-up
        // screen; admins get the edit-group screen.
        when (getMenuMode()) {
            MODE_LEAVE_GROUP -> openSelteVo()
            MODE_GROUP_SETTINGS -> onEditGroupClicked()
        }
    }

    fun openSelteVo() {
        group?.let { group ->
            trackGroupInfoClick()
            view.navigateToSelteVo(group)
        }
    }

    private fun trackSelteVoRemindClick() {
        tracker.trackEvent("group_settle_up_remind_click")
    }

    private fun trackAddExpenseClick() {
        tracker.trackEvent("group_add_expense_click")
    }

    private fun trackSelteVoPayClick() {
        tracker.trackEvent("group_settle_up_pay_click")
    }

    private fun trackGroupInfoClick() {
        tracker.trackEvent("group_info_details_click")
    }

    private fun trackGroupPictureClick() {
        tracker.trackEvent("group_picture_click")
    }


    /**
     * Public so callers can push edited info; when no group has loaded yet only groupInfo and the
     * view are updated.
     */
    fun updateGroupInfo(groupInfo: GroupInfo) {
        this.groupInfo = groupInfo
        group?.updateFromGroupInfo(groupInfo)
        view.showGroupName(groupInfo.name)
        view.loadGroupThumbnail(groupInfo.imageThumbnailUrl)
    }

    fun onAddExpenseClicked() {
        trackAddExpenseClick()
        // Tracking comes before the null check, so clicks are recorded even when no group id is
        // known.
        val groupId = groupId ?: return
        // The repository's cached currency is preferred; the loaded group's currency is the
        // fallback, and both may be null.
        val groupCurrency = dataStore.getCachedCurrency(groupId) ?: group?.currency
        view.openAddExpense(groupId, groupCurrency)
    }


    fun onGroupPictureClicked() {
        trackGroupPictureClick()
        // groupInfo is set only by showGroupInfo or after a group loads, so earlier clicks are
        // tracked but open nothing.
        val groupInfo = groupInfo ?: return
        view.loadGroupPicture(groupInfo.imageUrl)
    }

    /**
     * Defaults to silent, unlike loadGroup, so refreshes do not show progress; without a known
     * group id it does nothing.
     */
    fun reloadGroup(silent: Boolean = true) {
        val groupId = groupId ?: return
        loadGroup(groupId, silent)
    }

    // Lets the view know whenever the stored group data has been refreshed.
    private fun notifyGroupUpdated() {
        // The repository invokes the callback on refresh; with no group id nothing is registered.
        groupId?.let {
            dataStore.subscribeGroupRefresh(it) {
                view.onDataSynced()
            }
        }
    }

    fun showSuccessDialog() {
        view.showDialog(successDialog)
    }

    /**
     * Ends the repository refresh subscription registered by notifyGroupUpdated.
     */
    override fun release() {
        dataStore.cancelGroupRefreshSubscription()
    }

    /**
     * Callbacks the presenter drives; every call in this file comes from the presenter's methods
     * or its Rx callbacks.
     */
    interface GroupDetailView : Presenter.ViewHost {
        fun hideProgress()
        fun onLeftGroup()
        fun showError(error: Throwable)
        fun showNoExpenses()
        fun showProgress()
        fun showZeroBalance()
        fun showSettledUp()
        fun showDebtHint()
        fun showCreditHint()
        fun showCreditAmount(amount: Amount)
        fun showOwedAmount(amount: Amount)
        fun setSelteVoEnabled(enabled: Boolean)
        fun navigateToSelteVo(group: Group)
        fun openAddExpense(groupId: String, currency: String?)
        fun navigateToRemindScreen(groupId: String)
        fun openPartialPay(groupId: String, balance: Long, currency: String)
        fun navigateToEditGroup(group: Group, isGoingToEdit: Boolean = false)
        fun loadGroupThumbnail(imageThumbnailUrl: String?)
        fun showGroupName(name: String)
        fun showContent()
        fun showEmptyState()
        fun showGroupsEnabled()
        fun showGroupsDisabled()
        fun loadGroupPicture(imageUrl: String?)
        fun showDialog(successConfig: SuccessOperationConfig)
        fun openAddMembers(groupId: String, memberIds: ArrayList<String>)
        fun onDataSynced()
        fun bindGroupHeader(groupInfo: BasicGroupInfo, magicLink: String?)
    }

    companion object {
        private const val DEFAULT_SUCCESS_ANIMATION = "success_animation.json"

        private const val GROUPS_ENABLED = "groups_enabled"

        /**
         * Values returned by getMenuMode and matched in onPrimaryAction.
         */
        private const val MODE_GROUP_SETTINGS = 0
        private const val MODE_LEAVE_GROUP = 1

        /**
         * Builds a presenter whose dependencies fall back to shared or newly created instances
         * when not passed.
         */
        fun create(
            ui: GroupDetailView,
            groupsDataStore: GroupRepository = GroupRepository.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
            firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(),
        ): GroupDetailPresenter {
            return GroupDetailPresenter(ui, groupsDataStore, tracker, firebaseRemoteConfig)
        }
    }

}
