/*
 * Lets the user pick the wallet used for round-ups and reports the outcome back to the hosting
 * activity. The presenter drives the screen by calling the RoundUpView methods here. showRows and
 * showEmptyState switch between a list with a confirm button and a create-wallet button, and row
 * taps go back to the presenter by listId. Views are wired and result listeners registered before
 * presenter.init, and results returned from other screens either reload the list or choose between
 * dismissing and retrying.
 */
package com.melletix.presentation.roundup

import adapter.delegate.DelegatingAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.binding.WalletListBinding4 as FragmentRoundupWalletSelectorBinding
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.navigation.ActivityResultBundle
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import app.wallet.ui.RoundUpPresenter
import app.wallet.ui.WalletSelectAdapter
import app.wallet.ui.WalletSelectAdapter.WalletItem as Item
import com.melletix.R
import success.SuccessOperationConfig

class RoundUpWalletSelectorFragment : CachedViewFragment<RoundUpPresenter>(R.layout.fragment_roundup_wallet_selector),
    RoundUpPresenter.RoundUpView {

    private val binding by viewBinding(FragmentRoundupWalletSelectorBinding::bind)
    /**
     * Created while the fragment is being constructed and given this fragment as its view, so
     * every presenter callback lands on the overrides below.
     */
    override val presenter = RoundUpPresenter.create(this)

    /**
     * A row tap forwards only the tapped item's listId; the presenter then decides what to redraw
     * through showSelectedRows or setActionEnabled.
     */
    private val adapter = DelegatingAdapter(
        WalletSelectAdapter { presenter.applyListSelection(it.listId) }
    )

    private fun setupViews() {
        binding.toolbar.setBackAction { presenter.onClose() }

        binding.walletList.adapter = adapter

        binding.walletSelectedButton.setOnClickListenerSafe { presenter.onWalletSelected() }

        binding.createWalletButton.setOnClickListenerSafe { presenter.onAddWalletClicked() }
    }

    private fun bindActivityResults() {
        // Reload the wallet list when this request comes back OK
        onOkActivityResultForCode(48910).subscribe(
            { presenter.init() },
            { showFatalError(it) }
        ).addTo(disposables)

        // Results for this code are read for their action extras in handleActivityResult; errors
        // from either stream go to showFatalError, and both subscriptions are kept in disposables.
        onOkActivityResultForCode(1651).subscribe(
            { handleActivityResult(it) },
            { showFatalError(it) }
        ).addTo(disposables)
    }

    // A secondary action retries; a primary action or no choice dismisses
    private fun handleActivityResult(result: ActivityResultBundle) {
        // A result with no data Intent is ignored entirely, so neither dismiss nor retry happens.
        if (result.data != null) {
            // The primary flag is checked first, so a result with both extras true dismisses
            // rather than retries.
            if (result.data.getBooleanExtra("result_primary_action", false)) {
                presenter.onDismiss()
            } else if (result.data.getBooleanExtra("result_secondary_action", false)) {
                presenter.retry()
            } else {
                presenter.onDismiss()
            }
        }
    }

    /**
     * Only replaces the adapter contents and leaves the visibility of the list and buttons as it
     * is, unlike showRows.
     */
    override fun showSelectedRows(items: List<Item>) {
        adapter.submitItems(items)
    }

    override fun showLoading() {
        binding.loading.root.show()
    }

    override fun hideLoading() {
        binding.loading.root.hide()
    }

    /**
     * Undoes everything showEmptyState hides or shows and restores the list title and subtitle
     * before submitting the rows.
     */
    override fun showRows(items: List<Item>) {
        binding.walletList.show()
        binding.walletSelectedButton.show()
        binding.createWalletButton.hide()
        binding.info.setTitle(getString(R.string.roundup_wallet_select_title))
        binding.info.setDescription(getString(R.string.roundup_wallet_select_subtitle))
        adapter.submitItems(items)
    }

    override fun showEmptyState() {
        binding.walletList.hide()
        binding.walletSelectedButton.hide()
        binding.createWalletButton.show()
        binding.info.setTitle(getString(R.string.roundup_wallet_select_empty_title))
        binding.info.setDescription(getString(R.string.roundup_wallet_select_empty_subtitle))
    }

    /**
     * Opens the wallet list screen first, then closes this activity with RESULT_OK.
     */
    override fun showPicker() {
        logoutManager.openWalletListScreen(baseActivity)
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun dismiss() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun openAddWallet() {
        logoutManager.openCreateWallet(baseActivity)
    }

    override fun setActionEnabled(enabled: Boolean) {
        binding.walletSelectedButton.isEnabled = enabled
    }

    /**
     * Finishes without calling setResult here, unlike dismiss and showPicker.
     */
    override fun showContent() {
        baseActivity.finish()
    }

    override fun showSuccess(args: SuccessOperationConfig) {
        logoutManager.openSuccessOperation(baseActivity, args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindActivityResults()
        // Runs last so that any callback the presenter makes right away finds the adapter, the
        // click handlers and the result listeners already in place.
        presenter.init()
    }
}
