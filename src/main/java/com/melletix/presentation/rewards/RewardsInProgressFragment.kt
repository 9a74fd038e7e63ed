/*
 * Shows a paged, vertically spaced list of reward cells and passes user actions to
 * LoyaltyCardsPresenter, which sends results back through the LoyaltyCardsView callbacks below. On
 * view creation the list and toolbar are set up first. The adapter's position flow is then handed
 * to the presenter as the paging input, and resetCards starts loading. Swipe-to-refresh calls
 * resetCards again, and the swipe spinner follows showLoading and hideLoading.
 */
package com.melletix.presentation.rewards

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.rewards.cells.RewardCellAdapter
import com.melletix.R
import com.melletix.databinding.FragmentRewardsInProgressBinding
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import app.extensions.viewBinding
import rewards2.LoyaltyCardsPresenter
import app.ui.util.setOnClickListenerSafe
import widgets.VerticalSpaceDecoration
import kotlin.math.roundToInt

class RewardsInProgressFragment :
    CachedViewFragment<LoyaltyCardsPresenter>(R.layout.fragment_rewards_in_progress),
    LoyaltyCardsPresenter.LoyaltyCardsView {

    override val presenter = LoyaltyCardsPresenter.create(this)
    private val binding by viewBinding(FragmentRewardsInProgressBinding::bind)
    /**
     * The adapter is a fragment field, so it outlives any single view. A tapped cell's merchantId
     * goes to presenter.onProgramSelected.
     */
    private val adapter = PagingDelegateAdapter(RewardCellAdapter(onClick = { cardsViewModel ->
        presenter.onProgramSelected(cardsViewModel.merchantId)
    }))

    override fun showRetry() {
        logoutManager.openMerchants(baseActivity)
    }

    override fun showInitialLoading() {
        // Moves the adapter's tracked position back to 0 before the first page arrives.
        adapter.updatePosition(0)
    }

    override fun showCards(currentItems: List<ListItem>) {
        adapter.submitItems(currentItems)
    }

    override fun openProgram(rewardId: String) {
        logoutManager.openReward(baseActivity, rewardId)
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    private fun setupToolbar() {
        binding.toolbar.addRightIcon(R.drawable.ic_menu_info)
            .setOnClickListenerSafe {
                presenter.onRetryClicked()
            }
    }

    private fun setupViews() {
        binding.toolbar.addLeftBackButton()
        val itemSpacing = resources.getDimension(R.dimen.spacing_1dp).roundToInt()
        binding.inProgressList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context)
        binding.inProgressList.addItemDecoration(VerticalSpaceDecoration(itemSpacing, null))
        // RecyclerView throws if setHasStableIds is called while the adapter has observers, so the
        // flag is set only when it is still off, for example the first time a view is built around
        // this adapter.
        if (!adapter.hasStableIds()) adapter.setHasStableIds(true)
        binding.inProgressList.adapter = adapter
        // No item animator, so rows that change between submitted pages swap in place without
        // change animations.
        binding.inProgressList.itemAnimator = null
        binding.swipeRefresh.setOnRefreshListener { presenter.resetCards() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupToolbar()
        // Must run before resetCards so that the presenter already has the position flow when
        // loading starts.
        presenter.setUpLoyaltyCardsStream(adapter.positionFlow)
        presenter.resetCards()
    }

    override val screenName: String =
        "rewards_main_inprogress_see_all_screen"
}
