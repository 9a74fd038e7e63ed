/*
 * Lists subscriptions in a recycler using amount, title, subscription and spacer rows, and hands
 * every user action to a presenter created with this fragment as its view. When the view is
 * created, it sets up the toolbar, recycler and pull-to-refresh, then asks the presenter to fetch
 * data. The presenter replies through showLoading, hideLoading and showItems. Toolbar and row taps
 * go to the presenter, whose callbacks openInfo, showSubscriptionDetails and showRetry perform the
 * navigation here.
 */
package com.melletix.presentation.subscriptions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import app.home.cells.AmountRowAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.SubscriptionRowAdapter
import app.home.cells.TitleDelegate
import com.melletix.R
import databinding.FragmentSubscriptionsMainBinding
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.extensions.viewBinding
import subscriptions.SubscriptionsPresenter
import app.ui.util.setOnClickListenerSafe

class SubscriptionsMainFragment : CachedViewFragment<SubscriptionsPresenter>(
    R.layout.fragment_subscriptions_main
), SubscriptionsPresenter.SubscriptionsView {

    override val presenter: SubscriptionsPresenter = SubscriptionsPresenter.create(this)

    override val screenName: String
        get() = "subscriptions_main_screen"

    private val binding: FragmentSubscriptionsMainBinding by viewBinding(FragmentSubscriptionsMainBinding::bind)

    private val adapter = DelegatingAdapter(
        AmountRowAdapter(),
        TitleDelegate(),
        SubscriptionRowAdapter {
            // Only the tapped row's subscriptionId is passed on, and opening details is left to
            // the presenter's callback.
            presenter.onSubscriptionClicked(it.subscriptionId)
        },
        SpacerDelegate()
    )

    private fun setupViews() = with(binding) {
        // The navigation button reports a retry click to the presenter, while showRetry below
        // finishes the host activity.
        toolbar.setNavigationAction {
            presenter.onRetryClicked()
        }
        toolbar.title = getString(R.string.subscriptions_main_title)
        toolbar.addRightIcon(R.drawable.ic_info_br, R.color.verse_main).setOnClickListenerSafe {
            presenter.onInfoClicked()
        }
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context)
        // Pull-to-refresh repeats the same fetch that runs when the view is created.
        swipeRefresh.setOnRefreshListener {
            presenter.fetchData()
        }
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showItems(items: List<ListItem>) {
        adapter.submitItems(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Setup must come first, so the adapter and refresh listener exist before the presenter
        // shows loading or items.
        presenter.fetchData()
    }

    override fun showRetry() {
        // Finishes the whole host activity, not just this fragment.
        baseActivity.finish()
    }

    override fun openInfo() {
        logoutManager.openSubscriptionsInfo(this)
    }

    override fun showSubscriptionDetails(subscriptionId: String) {
        logoutManager.openSubscriptionDetail(baseActivity, subscriptionId)
    }
}
