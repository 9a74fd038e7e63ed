/*
 * Edits a wallet's round-up settings through an on/off toggle, a wallet selector and a save
 * button. Taps go to RoundUpPresenter2, which answers through the RoundUpView methods to update
 * views, open screens or dialogs, or close. Results from the wallet selector and success screens
 * arrive as streams registered before presenter.init, and each subscription is added to
 * disposables. Both back paths call refreshView, and the presenter's setSaveButtonEnabled answer
 * decides between an unsaved-changes prompt and closing.
 */
package com.melletix.presentation.roundup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.base.BackPressHandler
import app.base.CachedViewFragment
import app.extensions.applySchedulers
import app.extensions.viewBinding
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.navigation.AppNavigator
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import app.wallet.ui.RoundUpPresenter2
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.databinding.FragmentRoundupMainBinding
import com.melletix.utils.DialogManager
import success.SuccessOperationConfig

class RoundUpMainFragment :
    CachedViewFragment<RoundUpPresenter2>(R.layout.fragment_roundup_main),
        RoundUpPresenter2.RoundUpView, BackPressHandler  {

    private val binding: FragmentRoundupMainBinding by viewBinding(FragmentRoundupMainBinding::bind)

    override val presenter = RoundUpPresenter2.create(this)

    /**
     * Launches the wallet selector and the success screen, both from baseActivity.
     */
    private val roundUpMainFlowStarter = AppNavigator.getInstance()

    override val screenName: String = "round_up_main_screen"

    private fun bindListeners() {

        // Toolbar back behaves like onBackPressed, so the presenter decides how the screen closes.
        binding.toolbar.addLeftBackButton { presenter.refreshView() }

        // The toggle's checked state is read when the click happens and passed to the presenter.
        binding.activeCell.setOnClickListenerSafe(
            { presenter.onToggleChanged(binding.activeCell.isChecked()) })

        // The save button starts hidden. Only setSaveButtonVisible shows it again.
        binding.saveChangesButton.hide()

        binding.saveChangesButton.setOnClickListenerSafe(
            { presenter.saveChanges() })
    }

    private fun bindActivityResult() {
        // Result of the wallet selector screen
        onOkActivityResultForCode(22133)
                .subscribe({ result ->
                    val selectedWallet = result.data?.getSerializableExtra("arg.selected_wallet")

                    (selectedWallet as? WalletInfo)?.let {
                        presenter.onWalletSelected(it)
                    }
           }, ::manageGenericError)
                .addTo(disposables)

        // Both result streams are registered here, before presenter.init runs in onViewCreated.
        observeSuccessResult()
    }

    private fun observeSuccessResult() {
        // Result of the success screen
        onOkActivityResultForCode(1651)
                .subscribe({ result ->
                    finishScreen()
                }, { manageGenericError(it) })
                .addTo(disposables)
    }

    /**
     * POSITIVE saves through the presenter. Any other option calls finishScreen with RESULT_OK
     * without saving.
     */
    private fun showUnsavedChangesDialog() {
        DialogManager.showTitledOkCancelDialog(
                baseActivity,
                getString(R.string.roundup_main_change_wallet_popup_title),
                getString(R.string.roundup_main_change_wallet_popup_subtitle),
                getString(R.string.roundup_main_change_wallet_popup_cta1),
                getString(R.string.roundup_main_change_wallet_popup_cta2))
                .applySchedulers()
                .takeUntil(destroyed)
                .subscribe({ option ->
                    if (option == DialogManager.Option.POSITIVE) {
                        presenter.saveChanges()
                    } else {
                        finishScreen()
                    }
                }, ::manageGenericError)
                .addTo(disposables)
    }

    /**
     * Only enables or disables the wallet selector. The toggle's checked state is left unchanged
     * here.
     */
    override fun setToggleChecked(active: Boolean) {
        binding.walletSelector.isEnabled = active
    }

    /**
     * When true, this asks about unsaved changes. When false, it finishes the activity without
     * setting a result, unlike finishScreen.
     */
    override fun setSaveButtonEnabled(enabled: Boolean) {
        if (enabled) {
            showUnsavedChangesDialog()
        } else {
            baseActivity.finish()
        }
    }

    override fun setSaveButtonVisible(visible: Boolean) {
        binding.saveChangesButton.setVisible(visible)
    }

    /**
     * Enabling the toggle and the selector both follow roundUp.active. A null roundUp or null
     * active counts as off, and a null alias shows as empty action text.
     */
    override fun showSavedWallet(walletInfo: WalletInfo) {
        binding.walletSelector.setOnClickListenerSafe ({ presenter.onWalletSelectorClick() })

        binding.activeCell.setSilentlyChecked(walletInfo.roundUp?.active ?: false)

        binding.walletSelector.setActionText(walletInfo.alias ?: "")

        binding.walletSelector.isEnabled = walletInfo.roundUp?.active ?: false

        binding.captionNote.show()

        binding.captionNote.text = getString(R.string.roundup_main_footer, walletInfo.alias)
    }

    override fun setEnableButtonEnabled(enabled: Boolean) {
        binding.activeCell.setSilentlyChecked(enabled)
    }

    override fun openWalletSelector(id: String) {
        roundUpMainFlowStarter.launchRoundUpWalletSelector(baseActivity, id)
    }

    override fun finishScreen() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun onBackPressed(): Boolean {
       presenter.refreshView()
        return true;
    }

    /**
     * Updates only the selector label and the caption. The toggle and enablement are left as they
     * are.
     */
    override fun showWalletInfo(wallet: WalletInfo) {
        binding.walletSelector.setActionText(wallet.alias ?: "")
        binding.captionNote.text = getString(R.string.roundup_main_footer, wallet.alias)
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun showLoading() {
        binding.loading.show()
    }

    /**
     * Asks the user to confirm deactivation. POSITIVE calls onRoundUpDisableConfirmed. The other
     * option, or cancelling the dialog, calls onEnableClick.
     */
    override fun hideRoundUpSettings() {
        DialogManager.showCancelableDialogWithListener(baseActivity, getString(R.string.roundup_main_deactivate_popup_title), getString(R.string.roundup_main_deactivate_popup_subtitle),
        getString(R.string.roundup_main_deactivate_popup_cta2), getString(R.string.roundup_main_deactivate_popup_cta1), true,
        DialogInterface.OnCancelListener {  presenter.onEnableClick() })
        .applySchedulers()
                .takeUntil(destroyed)
                .subscribe({ option ->
                    if (option == DialogManager.Option.POSITIVE) {
                        presenter.onRoundUpDisableConfirmed()
                    } else {
                      presenter.onEnableClick()
                    }
                }, ::manageGenericError)
                .addTo(disposables)
    }

    /**
     * Opens the success screen, whose OK result is handled in observeSuccessResult.
     */
    override fun showDialog(successConfig: SuccessOperationConfig) {
        roundUpMainFlowStarter.launchSuccessScreen(baseActivity, successConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and result streams are set up before init, so presenter callbacks find the
        // save button already hidden.
        bindListeners()
        bindActivityResult()

        presenter.init()
    }
}
