package com.melletix.presentation.settings.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import balance3.BalancePresenter
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.DialogManager
import app.extensions.debouncedClicks
import app.rx.addTo

/**
 * Shows the remaining balance before account deletion and offers either to withdraw it first or to
 * carry on with deletion.
 */
class DeleteAccountWithdrawFragment : CachedViewFragment<BalancePresenter>(), BalancePresenter.BalanceView {

    override val presenter: BalancePresenter = BalancePresenter.create(this)


    override fun clearViewCache() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_delete_account_withdraw, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Views are looked up with requireView, so toolbar and button setup run only after the view
     * exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        bindViews()
    }

    override fun showBalanceDetails(balance: Balance) {
        requireView().findViewById<TextView>(R.id.dw_tv_balance).text = getString(
            R.string.account_delete_remaining_balance_title,
            CurrencyFormatter.formatCurrencyMinor(balance.balance, balance.asset)
        )
    }

    /**
     * Balance and asset may be null; they are passed unchanged to the delete-account screen.
     */
    override fun showBalanceAmount(balance: Long?, asset: String?) {
        logoutManager.openDeleteAccount(baseActivity, balance, asset)
    }

    /**
     * Only the positive dialog option opens withdrawal. Any other choice is filtered out, and the
     * screen stays as it is.
     */
    private fun bindViews() {
        requireView().findViewById<AppCompatButton>(R.id.dw_btn_withdraw)
            .debouncedClicks()
            .flatMap { buildRemainingBalanceDialog() }
            .filter(PositiveOptionPredicate)
            .subscribe({
                logoutManager.openWithdraw(baseActivity)
            }, { showFatalError(it) })
            .addTo(disposables)

        // Cancel does not navigate here. It asks the presenter to push the balance back to this
        // view.
        requireView().findViewById<AppCompatButton>(R.id.dw_btn_cancel)
            .debouncedClicks()
            .subscribe({ presenter.pushBalanceToView() }, { showFatalError(it) })
            .addTo(disposables)
    }

    /**
     * Refreshing in onStart reloads the balance each time the screen becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        presenter.refresh()
    }

    private fun setupToolbar() {
        baseActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        initToolbarWithTitleId(requireView().findViewById<Toolbar>(R.id.toolbar), titleId = R.string.settings_list_delete_account, hasUpNavigation = true)
    }

    private fun buildRemainingBalanceDialog() = DialogManager.showAccentDialog(
        baseActivity,
        getString(R.string.account_delete_remaining_balance_toast_title),
        getString(R.string.account_delete_remaining_balance_toast_description),
        getString(R.string.account_delete_remaining_balance_withdraw),
        getString(R.string.account_delete_toast_cancel),
        R.attr.colorAccent
    )
}
