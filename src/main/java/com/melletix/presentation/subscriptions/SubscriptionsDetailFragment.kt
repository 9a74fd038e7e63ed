/*
 * Shows one subscription's header and its transaction list, driven by a presenter that is created
 * with this fragment as its view. When the view is created, it wires the recycler and
 * pull-to-refresh, then passes the id from the host activity's intent to the presenter. The
 * presenter answers through showInfo, showRows and the loading callbacks. Tapping a transaction
 * goes to the presenter, which can reply with showTransactionDetail to open it.
 */
package com.melletix.presentation.subscriptions

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import com.melletix.R
import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.transfer.Transaction
import databinding.FragmentSubscriptionsDetailBinding
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.extensions.viewBinding
import subscriptions.SubscriptionDetailsPresenter

class SubscriptionsDetailFragment : CachedViewFragment<SubscriptionDetailsPresenter>(
    R.layout.fragment_subscriptions_detail
), SubscriptionDetailsPresenter.View2 {

    /**
     * The presenter is built when the fragment is constructed, before any view exists, and holds
     * this fragment as its View2.
     */
    override val presenter: SubscriptionDetailsPresenter = SubscriptionDetailsPresenter.create(this)

    override val screenName: String
        get() = "subscriptions_merchant_screen"

    private val binding: FragmentSubscriptionsDetailBinding by viewBinding(FragmentSubscriptionsDetailBinding::bind)

    private val adapter = DelegatingAdapter(
        SpacerDelegate(),
        TitleDelegate(),
        TransactionDelegate({
            // Each transaction row hands its item to the presenter rather than acting on it here.
            presenter.onTransactionAction(it)
        })
    )

    private fun setupList() {
        binding.recycler.adapter = adapter
        // Pull-to-refresh asks the presenter to retry the transactions, and the spinner stays on
        // until hideLoading is called.
        binding.swipeRefresh.setOnRefreshListener {
            presenter.retryTransactions()
        }
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showEmpty() {
        // Any call to this callback throws, so the screen has no empty state, and the message
        // blames a missing subscription id.
        throw IllegalStateException("Subscription detail needs id for initiating")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before loading starts, so rows submitted by the presenter have a
        // list to land in.
        setupList()

        // The subscription id comes from the hosting activity's intent
        baseActivity.intent?.let {
            // This key must match EXTRA_SUBSCRIPTION_ID in SubscriptionsDetailActivity. A missing
            // extra passes null to the presenter, and a null intent skips loading entirely.
            presenter.setSubscriptionIdAndLoad(it.getStringExtra("arg.subscription_id"))
        }
    }

    override fun showRows(items: List<ListItem>) {
        adapter.submitItems(items)
    }

    override fun showInfo(info: SubscriptionInfo) {
        binding.subscriptionInfo.apply {
            setUpHead()
            setAvatar(
                info.merchantLogo,
                R.drawable.ic_rewards_placeholder
            )
            setTitle(info.merchantName)
        }
    }

    override fun showTransactionDetail(transaction: Transaction) {
        logoutManager.openTransactionDetail(
            baseActivity,
            transaction
        )
    }
}
