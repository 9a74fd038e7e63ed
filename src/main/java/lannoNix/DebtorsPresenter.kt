package lannoNix

import app.analytics.AnalyticsTracker
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.groups.DebtorReminderListItem
import app.groups5.GroupRepository
import app.groups4.RemindMembersHeader
import app.groups7.BasicGroupInfo
import app.groups7.toBasicGroupInfo
import app.groups.remind.RemindDebt
import app.groups.remind.fromDebtorMember
import app.rx.addTo
import app.typed.Typed

import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Debtor
import com.melletix.data.model.groups.DebtorsResponse
import com.melletix.data.model.groups.RemindRequest

class DebtorsPresenter(override val ui: DebtorsView,
                       private val dataStore: GroupRepository,
                       private val tracker: AnalyticsTracker)
    : app.base.Presenter<DebtorsPresenter.DebtorsView>(ui) {

    private val debtorsMap: HashMap<String, Debtor> = hashMapOf()
    lateinit var basicGroupInfo: BasicGroupInfo

    companion object {
        fun create(ui: DebtorsView,
                   dataStore: GroupRepository = GroupRepository.create(),
                   tracker: AnalyticsTracker = AnalyticsTracker.getInstance()): DebtorsPresenter {
            return DebtorsPresenter(ui, dataStore, tracker)
        }
    }

    interface DebtorsView: app.base.GenericErrorListener {
        fun showDebtorsList(items: List<Typed>)
        fun showNoDebtors()
        fun showLoading()
        fun hideLoading()
        fun showNoGroup()
        fun showMemberDetail(remindDebt: RemindDebt, groupInfo: BasicGroupInfo)
        fun showRemindSuccess()
        fun showError(error: Throwable)
    }

    private fun trackRemindAllClick() {
        tracker.trackEvent("group_settle_up_remind_all_click")
    }

    private fun showDebtors(response: DebtorsResponse) {
        // Cleared first so that members dropped from a new response don't linger. Otherwise
        // remindAllDebtors would still send their ids.
        debtorsMap.clear()

        if (response.members.isNullOrEmpty()) {
            ui.showNoDebtors()
            return
        }

        var isRemindable = true
        response.members?.let { membersList ->
            membersList.forEach { member ->
                member.memberId?.let { memberId ->
                    debtorsMap[memberId] = member
                    // Turns false if any member with an id isn't remindable. Members without an id
                    // are skipped and don't count.
                    isRemindable = isRemindable && member.isRemindable
                }
            }
        }

        // A single non-remindable debtor is enough to show the remind-success state, before the
        // list is drawn.
        if(isRemindable.not()) {
            ui.showRemindSuccess()
        }

        val items = mutableListOf<Typed>()
        items += RemindMembersHeader()
        // Rows follow HashMap order, not response order. When member ids repeat, the last entry is
        // kept.
        items += debtorsMap.values.map {
            DebtorReminderListItem(it, Amount(it.debt, it.currency))
        }
        ui.showDebtorsList(items)
    }

    private fun fetchDebtors(groupId: String, isPullToRefresh: Boolean = false) {
        dataStore.getDebtors(groupId)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    // Pull-to-refresh doesn't show the loading view, but hideLoading still runs on
                    // success or error.
                    if(!isPullToRefresh) ui.showLoading()
                }
                .doOnErrorOrSuccessAction {
                    ui.hideLoading()
                }
                .subscribe({ response ->
                    showDebtors(response)
                }, { error ->
                    ui.showError(error)
                })
                .addTo(disposables)
    }

    private fun fetchGroupInfo(groupId: String) {
        // basicGroupInfo is set only when this succeeds. Until then, reloadDebtors, remindDebtors
        // and openMemberDetails throw because the lateinit is unset.
        dataStore.getRemoteGroup(groupId)
                .subscribe({ group ->
                    basicGroupInfo = group.toBasicGroupInfo()
                }, { error ->
                    ui.showFatalError(error)
                })
                .addTo(disposables)

        // Starts without waiting for the group info, so debtors can load even if that request
        // fails.
        fetchDebtors(groupId)
    }

    fun remindDebtors(debtors: List<String>, onComplete: () -> Unit) {
        dataStore.remindDebtors(basicGroupInfo.id, RemindRequest(debtors))
                .subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    ui.showLoading()
                }
                .doOnError {
                    ui.hideLoading()
                }
                .subscribe({
                    reloadDebtors()
                    onComplete()
                }, { error ->
                    ui.showError(error)
                })
                .addTo(disposables)
    }

    fun loadGroup(id: String?) {
        id?.let {
            fetchGroupInfo(it)
        } ?: ui.showNoGroup()
    }

    fun reloadDebtors(isPullToRefresh: Boolean = true) {
        postAction {
            fetchDebtors(basicGroupInfo.id, isPullToRefresh)
        }
    }

    fun openMemberDetails(groupMember: DebtorReminderListItem) {
        ui.showMemberDetail(fromDebtorMember(groupMember), basicGroupInfo)
    }

    override fun release() {
        dataStore.cancelGroupRefreshSubscription()
    }

    fun remindAllDebtors() {
        trackRemindAllClick()
        // Copies the keys so the request doesn't share the key set that showDebtors clears. With
        // no debtors loaded, an empty list is sent.
        val ids = mutableListOf<String>()
        ids.addAll(debtorsMap.keys)
        remindDebtors(ids) {
            ui.showRemindSuccess()
        }
    }
}
