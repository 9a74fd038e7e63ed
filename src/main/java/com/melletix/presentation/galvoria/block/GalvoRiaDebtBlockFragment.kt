/*
 * Drives the debt-block screen through SolriDexPresenter. It passes the user id from the host
 * activity's intent to the presenter. It shows the loading state, the steps and the balance state
 * as the presenter reports them, and sends the pay and close buttons back to it. openPayment hands
 * the debt's value and currency symbol to logoutManager.openDebtPayment. A result that arrives
 * through onOkActivityResultForCode(9598) is copied onto the host activity, which then finishes.
 */
package com.melletix.presentation.galvoria.block

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.base.CachedViewMvpFragment
import app.home.cells.StepCellAdapter
import com.melletix.R
import com.melletix.data.model.balance.TxBalance
import app.binding.AvatarListBinding as FragmentGalvoRiaDebtBlockedBinding
import solridex.SolriDexPresenter
import app.extensions.viewBinding as fragmentViewBinding
import app.extensions.hide
import app.extensions.show
import app.ui.util.disposeBy
import app.ui.util.setOnClickListenerSafe

class GalvoRiaDebtBlockFragment : CachedViewMvpFragment<SolriDexPresenter>(R.layout.fragment_verse_card_debt_blocked),
    SolriDexPresenter.SolriDexView {

    override val presenter = SolriDexPresenter.create(ui = this)

    private val adapter = DelegatingAdapter(
        StepCellAdapter()
    )

    private val binding by fragmentViewBinding(FragmentGalvoRiaDebtBlockedBinding::bind)

    private fun bindViews() {
        binding.action.setOnClickListenerSafe { presenter.onPayClicked() }
        binding.closeButton.setOnClickListenerSafe { presenter.onCloseClicked() }
    }

    private fun initViews() {
        // If the intent has no extras, init is never called; a missing key passes null to init.
        baseActivity.intent.extras?.also { extras ->
            val userId = extras.getString("arg.user_id")
            presenter.init(userId)
        }
    }

    private fun bindActivityResult() {
        onOkActivityResultForCode(9598)
            .subscribe({ bundle ->
                baseActivity.setResult(bundle.resultCode, bundle.data)
                baseActivity.finish()
            }, ::showFatalError).disposeBy(disposables)
    }

    private fun setupList() {
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
    }

    override fun showBalanceSufficient(sufficient: Boolean) {
        if (sufficient) {
            // A sufficient balance turns the action into a plain OK; otherwise it shows the
            // not-enough-funds label.
            binding.action.setText(getString(R.string.action_ok))
        } else {
            binding.action.setText(
                getString(R.string.verse_card_physical_order_not_funds_CTA))
        }
    }

    override fun showBalanceStatus(sufficient: Boolean) {
        // The close button is hidden on every call, and the action button too when the balance is
        // sufficient.
        binding.closeButton.hide()
        if (sufficient) {
            binding.action.hide()
        }
    }

    override fun openPayment(debt: TxBalance) {
        logoutManager.openDebtPayment(baseActivity, debt.value, debt.currencySymbol)
    }

    override fun hideLoading() {
        binding.loading.root.hide()
    }

    override fun showLoading() {
        binding.loading.root.show()
    }

    override fun showSteps(result: List<ListItem>) {
        adapter.submitItems(result)
        // The content container becomes visible only once steps are submitted.
        binding.allViews.show()
    }

    override fun goBack() {
        baseActivity.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list gets its layout manager and adapter before init, so steps the presenter pushes
        // already have somewhere to render.
        setupList()
        initViews()
        bindViews()
        bindActivityResult()
    }
}
