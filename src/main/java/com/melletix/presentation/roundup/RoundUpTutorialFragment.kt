/*
 * Shows a round-up tutorial screen. Its toolbar back arrow and action button forward taps to
 * WalletActionsPresenter. The presenter answers through the WalletActionsView methods at the
 * bottom: open the round-up main screen, finish the activity with RESULT_OK, or just finish it. An
 * OK activity result for one fixed request code is also routed into the presenter's primary click.
 */
package com.melletix.presentation.roundup

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentRoundupTutorialBinding
import app.extensions.viewBinding
import app.rx.addToDisposables
import app.ui.util.setOnClickListenerSafe
import app.wallet.ui.WalletActionsPresenter

class RoundUpTutorialFragment : CachedViewFragment<WalletActionsPresenter>(R.layout.fragment_roundup_tutorial), WalletActionsPresenter.WalletActionsView {

    override val screenName = "round_up_tutorial1_screen"
    override val presenter = WalletActionsPresenter.create(this)
    private val binding by viewBinding(FragmentRoundupTutorialBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindActivity()
    }

    private fun setupViews() {
        binding.toolbar.addLeftBackButton {
            presenter.onDismiss()
        }
        binding.action.setOnClickListenerSafe {
            presenter.onSecondaryClick()
        }
    }

    @Suppress("CheckResult")
    private fun bindActivity() {
        // Only RESULT_OK results for this request code reach onPrimaryClick, and stream errors go
        // to manageGenericError. The subscription is added to disposables instead of being kept in
        // a field.
        onOkActivityResultForCode(58172)
            .subscribe({ presenter.onPrimaryClick() }, this::manageGenericError)
            .addToDisposables(disposables)
    }

    override fun openSecondaryAction() {
        logoutManager.openRoundUpMain(baseActivity)
    }

    override fun openPrimaryAction() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun hideScreen() {
        baseActivity.finish()
    }
}
