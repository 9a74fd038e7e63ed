/*
 * Shows a swipe-to-refresh list of earned rewards: a total-earned amount row, a spacer, and
 * transactions under date headers, all built by the presenter and handed back through RewardsView.
 * The paging adapter's positionFlow drives the presenter's paged fetches, and the swipe gesture
 * calls reload. The views must be bound before the presenter's streams start, because their
 * callbacks toggle the refresh spinner.
 */
package com.melletix.presentation.rewards

import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.home.cells.AmountRowAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.databinding.FragmentRewardsTotalEarnedBinding

class RewardsTotalEarnedFragment :
    CachedViewFragment<RewardsTotalEarnedPresenter>(R.layout.fragment_rewards_total_earned),
    RewardsTotalEarnedPresenter.RewardsView {
    override val presenter = RewardsTotalEarnedPresenter.create(this)

    private val binding by viewBinding(FragmentRewardsTotalEarnedBinding::bind)

    /**
     * Each delegate renders one kind of item the presenter emits; transaction clicks go straight
     * to the presenter, which decides whether to navigate.
     */
    private val adapter = PagingDelegateAdapter(
        AmountRowAdapter(),
        TransactionDelegate(
            { presenter.onTransactionClicked(it) }
        ),
        TitleDelegate(),
        SpacerDelegate()
    )


    private fun setupViews() {
        binding.swipeRefresh.setOnRefreshListener { presenter.reload() }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
        binding.toolbar.title = getString(R.string.rewards_main_total_earned)
        binding.toolbar.addLeftBackButton()
    }


    /**
     * Called by the presenter after reload clears its list; moves the adapter's position back to
     * 0.
     */
    override fun showEmptyState() {
        adapter.updatePosition(0)
    }

    override fun navigateToTransaction(transaction: Transaction) {
        logoutManager.openTransaction(baseActivity, null, null, transaction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The page stream is wired before the balance request, and either result triggers a full
        // rebuild of the item list.
        presenter.setUpRewardsStream(adapter.positionFlow)
        presenter.getTotalEarned()
    }

    override fun showRewards(rewards: List<ListItem>) {
        adapter.submitItems(rewards)
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }
}
