/*
 * Hosts the group balances screen, rendering the chart and two debt lists as the BalancesView of a
 * BalancesPresenter it creates with itself. The group comes from the fragment arguments written by
 * newInstance and is passed to the presenter in onViewCreated, before onStart triggers the first
 * load. Every reload goes through onRefresh, whether it comes from onStart, swipe-to-refresh or
 * the retry snackbar. onRefresh reloads the presenter and refreshes an optional child
 * Refreshable2. Taps on either debt list and on the chart's expand button are routed back to the
 * presenter, which decides what to open.
 */
package app.groups8

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.balance.BalanceChartItem
import app.base.BaseFragment
import app.binding.DebtsBinding
import app.events.sync.Refreshable
import app.events.sync.Refreshable2
import app.extensions.hide
import app.extensions.isFatalError
import app.extensions.show
import app.extensions.viewBinding
import app.groups.remind.RemindDebt
import app.groups7.BasicGroupInfo
import com.melletix.R
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.ViewUtils

class GroupBalancesFragment : BaseFragment(R.layout.fragment_group_balances),
    BalancesPresenter.BalancesView,
    SwipeRefreshLayout.OnRefreshListener, Refreshable {

    private val binding: DebtsBinding by viewBinding(DebtsBinding::bind)
    private var childContract: Refreshable2? = null

    /**
     * Built at construction with this fragment as its view, so it exists before any lifecycle
     * callback runs.
     */
    private val presenter: BalancesPresenter = BalancesPresenter.create(this)

    /**
     * Both adapters send taps to the same handler, so the presenter cannot tell which list was
     * tapped.
     */
    private val debtsAdapter = GroupBalanceDebtAdapter {
        onMoreClick(it)
    }

    private val otherDebtsAdapter = GroupBalanceDebtAdapter {
        onMoreClick(it)
    }

    override fun showEmptyState() = show(binding.emptyState)

    override fun hideEmptyState() = hide(binding.emptyState)

    override fun showOtherDebts() = show(binding.otherDebtsTitle)

    override fun hideOtherDebts() = hide(binding.otherDebtsTitle)

    override fun showChart() = show(binding.balanceChart)

    override fun hideChart() = hide(binding.balanceChart)

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun setChartData(chartItems: List<BalanceChartItem>) {
        binding.balanceChart.setData(chartItems)
    }

    override fun setOwedDebts(debts: List<GroupBalanceDebtListItem>) {
        debtsAdapter.submitDebts(debts)
    }

    override fun setOtherDebts(debts: List<GroupBalanceDebtListItem>) {
        otherDebtsAdapter.submitDebts(debts)
    }

    override fun openGroupDetail(group: BasicGroupInfo) {
        logoutManager.openBalanceChart(baseActivity, group)
    }

    /**
     * Fatal errors go to the base class handler. Any other error shows a snackbar whose retry
     * action calls refresh.
     */
    override fun showError(error: Throwable) {
        if (error.isFatalError) {
            showFatalError(error)
        } else {
            SnackbarUtils.showSnackbarWithActionText(view, error.message, getString(R.string.action_retry), {
                refresh()
            }, 1)
        }
    }

    override fun refresh() {
        // Skips the reload when the fragment is not added. Posting to the root view defers
        // showLoading and onRefresh to the view's message queue.
        if (isAdded && activity != null) {
            binding.root.post {
                showLoading()
                onRefresh()
            }
        }
    }

    override fun openDebtReminder(debt: RemindDebt, group: BasicGroupInfo) {
        logoutManager.openRemindDebt(this, debt, group)
    }

    /**
     * Reached when the presenter receives no group info. The exception stops the screen from
     * running with an unset group.
     */
    override fun requireGroupInfo() {
        throw IllegalStateException("This class requires a group ID and currency to be initialized")
    }

    /**
     * The child is refreshed on every onRefresh until onDestroyView clears it.
     */
    fun setChildContract(contract: Refreshable2) {
        childContract = contract
    }

    private fun onMoreClick(debt: GroupBalanceDebtListItem) {
        presenter.onDebtMoreClick(debt)
    }

    /**
     * Needs the view binding, so it runs from onViewCreated.
     */
    fun init() {
        setupChart()
        setupLists()
        setupRefresh()
    }

    private fun setupLists() {
        binding.loggedUserDebts.layoutManager = LinearLayoutManager(baseActivity)
        binding.loggedUserDebts.adapter = debtsAdapter
        binding.otherDebts.layoutManager = LinearLayoutManager(baseActivity)
        binding.otherDebts.adapter = otherDebtsAdapter
    }

    private fun setupChart() {
        binding.balanceChart.setExpandButtonClick {
            presenter.onExpandClick()
        }
    }

    private fun setupRefresh() {
        binding.swipeRefresh.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(binding.swipeRefresh)
    }

    override fun onRefresh() {
        presenter.loadAll()
        childContract?.refresh()
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no reference to the child after its view is gone.
        childContract = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the fragment starts. The first start comes after onViewCreated, which
        // has already set the group info.
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before any presenter call that reads basicGroupInfo.
        readGroupInfo(arguments)

        presenter.trackChartView()
        init()
    }

    private fun readGroupInfo(arguments: Bundle?) {
        val groupInfo = arguments?.getSerializable(KEY_BASIC_GROUP_INFO) as BasicGroupInfo
        presenter.initGroupInfo(groupInfo)
    }

    companion object Factory {
        private const val KEY_BASIC_GROUP_INFO = "arg_basic_group_info"

        /**
         * The group is stored as a Serializable under KEY_BASIC_GROUP_INFO, the same key
         * readGroupInfo reads. The framework keeps the arguments when the fragment is recreated.
         */
        fun newInstance(basicGroupInfo: BasicGroupInfo): GroupBalancesFragment {
            val fragment = GroupBalancesFragment()

            fragment.arguments = Bundle().apply {
                putSerializable(KEY_BASIC_GROUP_INFO, basicGroupInfo)
            }

            return fragment
        }
    }
}
