/*
 * Drives a wallet settings screen that works as either an edit form or a create form, depending on
 * which view-contract method the presenter calls after it receives the wallet passed in the host
 * activity's intent. The fragment forwards text, focus and click events to the presenter. It
 * changes views or finishes the host activity only when the presenter calls back through the
 * contract. Both text fields are revalidated on every change. The emoji area switches between a
 * placeholder image and an emoji bar with its input field.
 */
package com.melletix.presentation.multiwallets

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.base.CachedViewFragment
import databinding.FragmentWalletSettingsBinding
import app.extensions.applySchedulers
import app.extensions.hide
import app.extensions.show
import app.extensions.showSoftKeyboard
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import app.wallet.options.WalletDetailsPresenter
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.utils.showAlertForHost
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.getWalletEmojiList
import com.melletix.utils.FeedbackMessage
import input.filter.AlphanumericFilter
import digest.isGreaterThan

class WalletSettingsFragment :
    CachedViewFragment<WalletDetailsPresenter>(R.layout.fragment_wallet_settings),
    WalletDetailsPresenter.WalletDetailsView {

    /***  Views  ***/

    private val binding by viewBinding(FragmentWalletSettingsBinding::bind)

    /***  Presenter  ***/

    override val presenter: WalletDetailsPresenter = WalletDetailsPresenter.create(this)


    /**
     * Order matters here. setupViews hands the wallet to the presenter before bindListeners adds
     * the validation watchers, so any text the presenter sets synchronously during that call does
     * not reach submitInputs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        bindListeners()

        bindDisposables()
    }

    /**
     * The subscription is added to disposables, so clearing disposables also drops it, and any
     * error in the stream goes to manageGenericError.
     */
    private fun bindDisposables() {
        // Closes the screen when the request with this code returns OK
        onOkActivityResultForCode(49160)
            .applySchedulers()
            .subscribe({ presenter.onCloseClicked() }, ::manageGenericError)
            .addTo(disposables)
    }

    private fun bindListeners() {
        binding.addEmojiImage.setOnClickListenerSafe {
            presenter.onNameFocusLost()
        }

        // Gaining focus reports the current emoji text through onNameInputChanged, and losing it
        // reports through onAliasTextEmpty. Focus is also lost in code by the emoji watcher in
        // setupViews, and gained in code by hideNameError.
        binding.emoji.setOnFocusChangeListener { v, hasFocus ->
            val name = binding.emoji.text.toString()

            if (hasFocus) presenter.onNameInputChanged(name) else presenter.onAliasTextEmpty(name)
        }

        // Both fields call submitInputs from onTextChanged, so the presenter revalidates on every
        // keystroke and also on text set in code, such as by showWalletDetails or clearEmoji.
        binding.walletName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                submitInputs()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.emoji.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                submitInputs()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupViews() {
        binding.emojiBar.setItems(getWalletEmojiList(baseActivity))
        binding.emojiBar.setSelectionReplaceInput(binding.emoji)
        // Assigning a new array replaces any filters already on the field, leaving only the
        // alphanumeric one.
        binding.emoji.filters = arrayOf(AlphanumericFilter())

        // This watcher is registered before the validation watcher in bindListeners. TextView
        // calls every onTextChanged before any afterTextChanged, so validation still sees the new
        // text before focus is dropped here.
        binding.emoji.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Any non-empty value, for example one picked from the emoji bar, ends
                    // editing: the activity state is reset, and clearing focus fires the focus
                    // listener with hasFocus false. Clearing the field to empty does neither.
                    if (it.length.isGreaterThan(0)) {
                        resetActivityState()
                        binding.emoji.clearFocus()
                    }
                }
            }
        })

        // as? yields null when the extra is absent or is not a WalletInfo, and that null is passed
        // on to the presenter unchanged.
        val walletDetailInfo = baseActivity.intent.extras?.getSerializable("arg.wallet_info") as? WalletInfo
        presenter.setWalletInfo(walletDetailInfo)
    }

    private fun clearEmoji() {
        binding.emoji.text?.clear()
    }

    /**
     * Both fields are always sent together, so the presenter judges the name and the emoji as a
     * pair.
     */
    private fun submitInputs() {
        presenter.validateInput(
            currentText = binding.walletName.text.toString(),
            viewCreation = binding.emoji.text.toString()
        )
    }

    /***  View contract  ***/

    override fun showEditSuccess() {
        baseActivity.setResult(Activity.RESULT_OK)

        baseActivity.finish()
    }

    override fun showDeleteBlocked(walletInfo: WalletInfo) {
        navigator.openWalletDelete(baseActivity, walletInfo)
    }

    /**
     * Only the positive button carries an action, and the negative button has no callback attached
     * here.
     */
    override fun showDeleteConfirmation() {
        val popupInfo = FeedbackMessage(
            getString(R.string.mw_delete_wallet_push_title),
            getString(R.string.mw_delete_wallet_push_body)
        )

        showAlertForHost(
            popupInfo,
            DialogPositiveButton(
                text = getString(R.string.action_delete),
                onclick = presenter::onDeleteConfirmed
            ),
            DialogNegativeButton(getString(R.string.action_cancel))
        )
    }

    /**
     * Puts the screen into edit mode. The details title is shown, the trash icon is wired to
     * onDeleteClicked, and the main button sends the fields' text as it stands at click time to
     * onEditWalletClicked.
     */
    override fun enableSaveButton() {
        showAmountScreenTitle("mw_settings_screen")
        show(binding.detailsTitle)
        binding.btnAction.setText(getString(R.string.mw_edit_wallet_save_changes))
        binding.iconLabel.setText(R.string.mw_icon)
        binding.toolbar.addLeftBackButton()

        binding.toolbar
            .addRightIcon(R.drawable.ic_trash_br, R.color.tomato_main, TRASH_ICON_ID)
            .setOnClickListenerSafe {
                presenter.onDeleteClicked()
            }

        binding.btnAction.setOnClickListenerSafe {
            presenter.onEditWalletClicked(
                walletName = binding.walletName.text.toString(),
                emoji = binding.emoji.text.toString()
            )
        }
    }

    /**
     * The button's enabled state is set only here and in showValidationError.
     */
    override fun enableCreateButton() {
        binding.btnAction.isEnabled = true
    }

    /**
     * Switches to the placeholder image. The emoji is cleared first so the hidden field keeps no
     * old value, and clearing a non-empty emoji also revalidates through the watcher.
     */
    override fun showNameRequired() {
        clearEmoji()
        hide(binding.emoji)
        show(binding.addEmojiImage)
        hide(binding.emojiBar)
    }

    /**
     * requestFocus fires the focus listener with hasFocus true before the text is cleared, so
     * onNameInputChanged receives the old emoji. After that the keyboard is hidden.
     */
    override fun hideNameError() {
        hide(binding.addEmojiImage)
        show(binding.emojiBar)
        show(binding.emoji)
        binding.emoji.requestFocus()
        clearEmoji()
        hideKeyboard(binding.emoji)
    }

    /**
     * setText on each field triggers submitInputs. A non-empty emoji also triggers the setupViews
     * watcher, which resets activity state and drops focus.
     */
    override fun showWalletDetails(wallet: WalletInfo) {
        binding.walletName.setText(wallet.alias)
        binding.emoji.setText(wallet.emoji)
        show(binding.emoji)
        hide(binding.addEmojiImage)
    }

    /**
     * Configures create mode: the details title is hidden, the create header and icon label are
     * set, the name field gets focus and the keyboard, and the main button calls
     * onCreateWalletClicked.
     */
    override fun showInvalidWallet() {
        showAmountScreenTitle("mw_create_screen")
        hide(binding.detailsTitle)
        binding.btnAction.setText(getString(R.string.mw_create_wallet_createawallet_button))
        binding.toolbar.addLeftBackButton()
        binding.toolbar.title = getString(R.string.mw_create_wallet_header)
        binding.iconLabel.setText(R.string.mw_create_wallet_selecticon)
        binding.walletName.requestFocus()
        binding.walletName.showSoftKeyboard()
        binding.btnAction.setOnClickListenerSafe {
            presenter.onCreateWalletClicked(
                walletName = binding.walletName.text.toString(),
                emoji = binding.emoji.text.toString()
            )
        }
    }

    override fun showValidationError() {
        binding.btnAction.isEnabled = false
    }

    /**
     * Follows the same path as showDeleteConfirmation, so accepting either dialog calls
     * onDeleteConfirmed. Here cta2 confirms and cta1 is the negative button.
     */
    override fun showRoundUpWarning() {
        val popupInfo = FeedbackMessage(
            title = getString(R.string.roundup_wallet_delete_popup_title),
            description = getString(R.string.roundup_wallet_delete_popup_subtitle)
        )

        showAlertForHost(
            popupInfo,
            DialogPositiveButton(
                text = getString(R.string.roundup_wallet_delete_popup_cta2),
                onclick = presenter::onDeleteConfirmed
            ),
            DialogNegativeButton(getString(R.string.roundup_wallet_delete_popup_cta1))
        )
    }

    /**
     * Has the same effect as showEditSuccess: RESULT_OK, then finish.
     */
    override fun dismissScreen() {
        baseActivity.setResult(Activity.RESULT_OK)

        baseActivity.finish()
    }

    override fun closeScreen() {
        // Custom result code reported to the calling activity
        baseActivity.setResult(46170)

        baseActivity.finish()
    }

    override fun showLoading() {
        show(binding.loadingBinding)
    }
    override fun hideLoading() {
        hide(binding.loadingBinding)
    }
    override fun showError(e: Throwable) {
        manageGenericError(e)
    }

    companion object {
        /**
         * Generated once when the companion is initialized, so every instance of the fragment uses
         * the same id.
         */
        private val TRASH_ICON_ID = View.generateViewId()
    }
}
