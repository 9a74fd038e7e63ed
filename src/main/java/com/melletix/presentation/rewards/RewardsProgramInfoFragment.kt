/*
 * Shows one rewards program: a header built from the program detail, with a paged list below it of
 * progress, description, location, website, transaction, title, spacer and error rows.
 * onViewCreated first wires the list and the activity-result stream. It then reads the program id
 * from the hosting activity's intent, starts the presenter with the adapter's positionFlow and
 * asks it to refresh. The presenter drives the screen back through the RewardsView methods, while
 * row clicks, swipe-to-refresh and scrolling send events to it. Scrolling also controls the sticky
 * date header, which the presenter fills through showTransactionDate.
 */
package com.melletix.presentation.rewards

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewFragment
import app.home.cells.CaptionRowAdapter
import app.home.cells.ErrorCardAdapter
import app.home.cells.SmallButtonAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import com.melletix.R
import com.melletix.bluerocket.delegate.ProgressAmountDelegate
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.rewards.RewardsProgramDetail
import com.melletix.data.model.transfer.Transaction
import app.binding.MerchantRewardsBinding
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import pausing.PauseTimeCalculator
import rewards3.DescriptionAdapter
import app.rx.addTo
import app.screens.ErrorScreenConfig
import app.ui.util.setOnClickListenerSafe

@Suppress("TooManyFunctions")
class RewardsProgramInfoFragment : CachedViewFragment<RewardsProgramInfoPresenter>(R.layout.fragment_rewards_program_info), RewardsProgramInfoPresenter.RewardsView {

    override val presenter : RewardsProgramInfoPresenter = RewardsProgramInfoPresenter.create(this)

    private val viewBinding by viewBinding(MerchantRewardsBinding::bind)

    /**
     * Each clickable row type forwards its event to the presenter, and the error card retries by
     * calling loadPages.
     */
    private val adapter = PagingDelegateAdapter(
        ProgressAmountDelegate(),
        DescriptionAdapter { presenter.onDescriptionClick() },
        CaptionRowAdapter { presenter.onLocationsClick() },
        SmallButtonAdapter { presenter.onWebsiteClick(url = it.url) },
        TransactionDelegate(onTransactionViewActions = { presenter.onTransactionAction(it) }),
        TitleDelegate(),
        SpacerDelegate(),
        ErrorCardAdapter { presenter.loadPages() },
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        bindEvents()

        // When the intent is null, the presenter is neither started nor refreshed. A missing extra
        // reaches start as a null programId.
        val data = baseActivity.intent
        if (data != null) {
            val programId = data.getStringExtra(PROGRAM_ID_ARG)
            // start hands over the id and the page observer before refresh loads the first data.
            presenter.start(programId = programId, pageObserver = adapter.positionFlow)
            presenter.refresh()
        }
    }

    private fun bindEvents() {
        // For REQUEST_CODE_TRANSACTION_CARD results, OK refreshes the screen, result code 17128
        // makes the presenter close it, and any other code is ignored. Stream errors go to
        // manageGenericError, and the subscription is released with disposables.
        onActivityResultForRequestCode(requestCode = REQUEST_CODE_TRANSACTION_CARD)
            .subscribe({
                when {
                    it.isResultOk() -> presenter.refresh()
                    it.resultCode == 17128 -> presenter.onClose()
                }
            }, {
                manageGenericError(it)
            }).addTo(disposables)
    }

    private fun setupList() {
        viewBinding.transactionsList.layoutManager = LinearLayoutManager(context)
        viewBinding.transactionsList.adapter = adapter

        // Every scroll event re-checks the first visible row so the sticky header follows the
        // list.
        viewBinding.transactionsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkVisibleItem()
            }
        })

        viewBinding.swipeRefresh.setOnRefreshListener { presenter.refresh() }
    }

    // Keeps the sticky date header in sync with the first visible row
    private fun checkVisibleItem() {
        val layoutManager = (viewBinding.transactionsList.layoutManager as? LinearLayoutManager)
        layoutManager?.let {
            val firstItem = it.findFirstVisibleItemPosition()
            // NO_POSITION (-1) is returned when no row is laid out, for example on an empty list,
            // and in that case the header is left unchanged.
            if (firstItem != RecyclerView.NO_POSITION) {
                val item = (viewBinding.transactionsList.adapter as DelegatingAdapter).getItem(firstItem)
                // A transaction row hands its model to the presenter to resolve the date. A title
                // row leaves the header as it is, and any other row hides it.
                if (item is TransactionDelegate.Model) {
                    presenter.onTransactionDate(item)
                } else if (item !is TitleDelegate.Model) {
                    hideToolbar()
                }
            }
        }
    }

    private fun hideToolbar() {
        viewBinding.stickyHeader.hide()
    }



    override fun showInvalidProgram() {
        // error() throws IllegalStateException with this message, so nothing after this call runs.
        error("Rewards program detail needs id for initiating")
    }

    override fun hideLoading() {
        viewBinding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        viewBinding.swipeRefresh.isRefreshing = true
    }

    override fun resetTransactions() {
        // Moving the paging adapter back to position 0 restarts the transaction paging from the
        // top.
        adapter.updatePosition(0)
    }

    override fun showTransactionDate(formattedDate: String) {
        // The title is set before the header is shown, so the header never appears with stale
        // text.
        viewBinding.stickyHeader.setTitle(formattedDate)
        viewBinding.stickyHeader.show()
    }

    override fun openTransaction(transaction: Transaction) {
        logoutManager.openTransactionDetails(baseActivity, transaction)
    }

    override fun showItems(
        prefetchDistance: Int,
        items: List<ListItem>
    ) {
        // Both values shrink as prefetchDistance grows. For example, a prefetchDistance of 2 gives
        // the adapter a prefetch distance of 28 and a page size of 3, and only then are the items
        // submitted.
        adapter.setPrefetchDistance(30 - prefetchDistance)
        adapter.setPageSize(5 - prefetchDistance)
        adapter.submitItems(items)
    }

    override fun openTerms() {
        // The terms URL comes from string resources, not from the program detail.
        logoutManager.openWebView(
            this,
            getString(R.string.settings_list_terms),
            WebViewInfo(
                url = getString(R.string.rewards_program_terms_url)
            ),
            REQUEST_CODE_TERMS
        )
    }

    override fun openTransactionHistory() {
        logoutManager.openSeeDetails(baseActivity)
    }

    override fun openLocations(id: String) {
        logoutManager.showDetailsDialog(id, this, fragmentManager)
    }

    override fun showProgram(detail: RewardsProgramDetail) {
        val merchantHead = viewBinding.merchantHead

        merchantHead.setAvatar(detail.logoUrl, R.drawable.ic_rewards_placeholder)
        merchantHead.setTitle(detail.name)

        // Direct-cashback programs and threshold programs use different subtitle templates, and
        // both are filled with rewardText.
        merchantHead.setDescription(if (detail.isDirectCashback) {
            getString(R.string.rewards_program_grid_direct_subtitle, detail.rewardText)
        } else {
            getString(R.string.rewards_program_grid_threshold_subtitle, detail.rewardText)
        })

        merchantHead.showAction()

        // The header is disabled only when the pause has expired, and this method never sets
        // isEnabled back to true.
        if (PauseTimeCalculator.isPauseExpired(detail.pauseAt)) {
            merchantHead.isEnabled = false
        }

        if (detail.isDirectCashback) {
            merchantHead.showBadge()
        }

        // Tapping the header action asks the presenter to share the program.
        merchantHead.actionView().setOnClickListenerSafe {
            presenter.share()
        }
    }

    override fun share(
        messageClause: String,
        rewardPercentageString: String
    ) {
        // The clause and the formatted reward text are joined by one space and placed inside the
        // share-info message.
        val rewardText = getString(R.string.rewards_program_subtitle, rewardPercentageString)
        val additionalText = "$messageClause $rewardText"

        logoutManager.shareText(baseActivity, "", getString(R.string.rewards_progra_share_info, additionalText))
    }

    override fun openUrl(web: String) {
        logoutManager.openWebUrl(baseActivity, web)
    }

    override fun close() {
        baseActivity.finish()
    }

    override fun showRetry(isCardTransaction: Boolean) {
        // Card transactions open the generic error screen, and every other case opens the server
        // error screen.
        if (isCardTransaction) {
            logoutManager.openErrorScreen(baseActivity, ErrorScreenConfig.genericError())
        } else {
            logoutManager.openErrorScreen(baseActivity, ErrorScreenConfig.serverError())
        }
    }

    override fun clearTransactionError() {
        // Shows the list again and hides the loading view.
        viewBinding.transactionsList.show()
        viewBinding.loadingView.hide()
    }

    companion object {
        private const val REQUEST_CODE_TERMS = 10088

        private const val REQUEST_CODE_TRANSACTION_CARD = 33138

        /**
         * Must match the key RewardsProgramInfoActivity writes, otherwise the program id reads
         * back as null.
         */
        private const val PROGRAM_ID_ARG = "arg.program_id"
    }
}
