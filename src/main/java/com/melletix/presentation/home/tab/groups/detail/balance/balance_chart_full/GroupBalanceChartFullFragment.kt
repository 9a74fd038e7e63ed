/*
 * Shows a group's member balances as a full-screen chart. The fragment registers itself as the
 * MembersPresenter's view and, on each start, hands the presenter the BasicGroupInfo taken from
 * the hosting activity's intent. The presenter answers through showMembers with the chart items,
 * which go straight to the chart widget.
 */
package com.melletix.presentation.home.tab.groups.detail.balance.balance_chart_full

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.balance.BalanceChartItem
import com.melletix.R
import com.melletix.databinding.FragmentGroupBalanceChartFullBinding
import app.groups7.BasicGroupInfo
import app.extensions.viewBinding
import app.onboarding.groups.MembersPresenter

class GroupBalanceChartFullFragment : BaseFragment(R.layout.fragment_group_balance_chart_full), MembersPresenter.MembersView {

    private var presenter = MembersPresenter.create(this)
    private val binding by viewBinding { FragmentGroupBalanceChartFullBinding.bind(it) }
    override val screenName = "full_group_balance_chart_screen"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.navBar.run {
            setup()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        loadBasicGroupInfo()
    }

    private fun loadBasicGroupInfo() {
        activity?.intent?.extras?.let {
            // The extra must be present and of this type, because the non-null cast throws if the
            // key is missing.
            val basicGroupInfo = it.getSerializable("arg_basic_group_info") as BasicGroupInfo
            presenter.setGroup(basicGroupInfo)
        }
    }

    override fun showMembers(chartItems: List<BalanceChartItem>) {
        binding.balanceChart.setData(chartItems)
    }
}
