/*
 * Shows a paged rewards tutorial. The presenter supplies page items to a pager adapter, and a
 * pagination indicator follows that pager. Skip goes to the presenter, which can call navigateHome
 * to close the host activity with RESULT_OK. Back closes it with RESULT_CANCELED.
 */
package com.melletix.presentation.rewards

import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.BackPressHandler
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.rewards.cells.RewardsTutorialAdapter
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.navigation.CarouselPagination
import com.melletix.databinding.FragmentRewardsTutorialBinding
import rewards2.OnboardingPresenter

class RewardsTutorialFragment :
    CachedViewFragment<OnboardingPresenter>(R.layout.fragment_rewards_tutorial),
    OnboardingPresenter.OnboardingView,
    BackPressHandler {
    private val binding: FragmentRewardsTutorialBinding by viewBinding(FragmentRewardsTutorialBinding::bind)

    private val pageAdapter = DelegatingAdapter(RewardsTutorialAdapter())

    override val presenter = OnboardingPresenter.create(this)

    private fun bindListeners() {

        binding.action.setOnClickListenerSafe { presenter.onSkipClicked() }
    }

    private fun setupViews() {
        binding.toolbar.addLeftBackButton()

       // The adapter is set before the indicator is bound, so setupWithPager sees a pager that
       // already has its adapter.
       binding.pages.adapter = pageAdapter

        binding.pagination.setupWithPager(binding.pages)
    }

    override fun showInfoDialog() {
        // This only switches the indicator to its light style. No dialog is opened here.
        binding.pagination.setStyle(CarouselPagination.Style.LIGHT);
    }

    override fun showPages(pages: List<ListItem>) {
        pageAdapter.submitItems(pages)
    }

    override fun navigateHome() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Pages load after setupViews, so showPages always submits to an adapter that is already
        // attached to the pager.
        presenter.loadPages()
        bindListeners()
    }

    override fun onBackPressed() : Boolean{
        baseActivity.setResult(Activity.RESULT_CANCELED)
        baseActivity.finish()
        return true
    }
}
