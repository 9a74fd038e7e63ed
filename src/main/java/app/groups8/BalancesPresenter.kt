/*
 * Loads a group's member balances and debts, pairs each with the logged-in user's profile, and
 * pushes the results to a BalancesView. initGroupInfo must supply the group before loadAll,
 * onExpandClick or onDebtMoreClick run, because they all read basicGroupInfo. loadAll starts two
 * independent Rx chains: one ends in setChartData and the other in renderDebts. Both chains report
 * failures through showError and register their subscriptions in the inherited disposables.
 * trackChartView separately uses a feature flag on the profile repository to decide whether the
 * chart is visible.
 */
package app.groups8

import app.balance.BalanceChartItem
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.groups.remind.RemindDebt
import app.groups.remind.fromDebtRecord
import app.groups5.GroupRepository
import app.groups7.BasicGroupInfo
import app.profile3.ProfileRepository
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.groups.ParticipationMember
import com.melletix.data.model.groups.debts.GroupDebt
import com.melletix.data.model.profile.Profile
import com.melletix.utils.whenFeatureEnabledOrElse
import io.reactivex.android.schedulers.AndroidSchedulers

class BalancesPresenter(
    override val ui: BalancesPresenter.BalancesView,
    private val groupsStore: GroupRepository,
    private val userStore: AuthManager,
    private val profileStore: ProfileRepository
) : Presenter<BalancesPresenter.BalancesView>(ui) {

    /**
     * Only initGroupInfo sets this. Reading it earlier throws
     * UninitializedPropertyAccessException, and every load chain and click handler below reads it.
     */
    lateinit var basicGroupInfo: BasicGroupInfo

    /**
     * A null argument is handed to the view's requireGroupInfo instead of being stored, so
     * basicGroupInfo stays unset.
     */
    fun initGroupInfo(_info: BasicGroupInfo?) {
        if (_info == null) {
            ui.requireGroupInfo()
        } else {
            basicGroupInfo = _info
        }
    }

    /**
     * The two loads run concurrently, with no fixed order between them. Each one shows and hides
     * the loading indicator on its own.
     */
    fun loadAll() {
        getBalances()
        getDebts()
    }

    private fun getBalances() {
        // The member list and the profile are zipped so the chart conversion receives both the
        // members and the logged user's id. That pair is then turned into chart items in the
        // group's currency.
        groupsStore.getMembers(basicGroupInfo.id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .map { it.members }
                .zipWith(profileStore.getProfile(), { members: List<ParticipationMember>, profile: Profile ->
                    GroupMembersWithLoggedUser(members, profile.id ?: "")
                })
                .participantChartItems(basicGroupInfo.currency)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ui.setChartData(it)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
    }

    private fun getDebts() {
        // Debts are paired with the logged user's id. toGroupDebtsDivided then splits them into
        // the two lists that renderDebts consumes.
        groupsStore.getGroupDebts(basicGroupInfo.id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .zipWith(profileStore.getProfile(), { debts: List<GroupDebt>, profile: Profile ->
                    GroupDebtsWithLoggedUser(debts = debts, loggedUserId = profile.id ?: "")
                })
                .toGroupDebtsDivided()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    renderDebts(it)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
    }

    // The empty state is shown only when neither list has entries.
    private fun renderDebts(divided: GroupBalanceDebtsDivided) {
        // Example: one entry in loggedUserDebts and none in otherDebts takes the else branch. The
        // empty state is hidden, the owed list gets one item, and the other-debts title is hidden.
        if (divided.loggedUserDebts.isEmpty() && divided.otherDebts.isEmpty()) {
            ui.showEmptyState()
            ui.hideOtherDebts()
            // Set empty too, so debts paid since the last load leave the lists.
            ui.setOwedDebts(divided.loggedUserDebts)
            ui.setOtherDebts(divided.otherDebts)
        } else {
            ui.hideEmptyState()

            ui.setOwedDebts(divided.loggedUserDebts)

            // The other-debts title is shown only when that list has entries.
            if (divided.otherDebts.isNotEmpty()) {
                ui.showOtherDebts()
                ui.setOtherDebts(divided.otherDebts)
            } else {
                ui.hideOtherDebts()
            }
        }
    }

    fun onExpandClick() {
        ui.openGroupDetail(basicGroupInfo)
    }

    /**
     * fromDebtRecord converts the tapped list item into the RemindDebt that the reminder screen
     * takes, together with the current group.
     */
    fun onDebtMoreClick(debt: GroupBalanceDebtListItem) {
        ui.openDebtReminder(debt.fromDebtRecord(), basicGroupInfo)
    }

    fun trackChartView() {
        // The presenter's disposables are passed in so the flag lookup joins this presenter's
        // subscriptions. The first block runs when the flag is enabled, the second otherwise.
        profileStore.whenFeatureEnabledOrElse(disposables, {
            ui.showChart()
        }, {
            ui.hideChart()
        }, "groups_balance_chart_android")
    }

    companion object Factory {
        /**
         * The defaults build each repository through its own create(), so a caller can pass only
         * the view and still substitute any dependency.
         */
        fun create(
                ui: BalancesView,
                groupsDataStore: GroupRepository = GroupRepository.create(),
                userDataStore: AuthManager = AuthManager.create(),
                profileDataStore: ProfileRepository = ProfileRepository.create()
        ): BalancesPresenter {
            return BalancesPresenter(ui, groupsDataStore, userDataStore, profileDataStore)
        }
    }

    /**
     * GroupBalancesFragment implements this view. The presenter drives the screen only through
     * these calls.
     */
    interface BalancesView : Presenter.ViewHost {
        fun showChart()
        fun hideChart()
        fun showEmptyState()
        fun hideEmptyState()
        fun hideOtherDebts()
        fun hideLoading()
        fun showLoading()
        fun setChartData(chartItems: List<BalanceChartItem>)
        fun openGroupDetail(group: BasicGroupInfo)
        fun setOwedDebts(debts: List<GroupBalanceDebtListItem>)
        fun setOtherDebts(debts: List<GroupBalanceDebtListItem>)
        fun openDebtReminder(debt: RemindDebt, group: BasicGroupInfo)
        fun showOtherDebts()
        fun requireGroupInfo()
        fun showError(error: Throwable)
    }
}
