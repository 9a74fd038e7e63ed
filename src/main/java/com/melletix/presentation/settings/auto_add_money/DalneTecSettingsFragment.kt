/*
 * Turns each user action into a DalneTecEvent for DalneTecPresenter and draws what the presenter
 * sends back. The view first asks for the settings with an EmptyEvent, which pull to refresh sends
 * again. The two amount rows open AmountSelectorActivity for a result, and an OK result holding an
 * Amount becomes an update event. Confirm dialogs map their two buttons to a pair of events, the
 * card list dialog returns the picked card, and success opens the success screen and finishes the
 * host.
 */
package com.melletix.presentation.settings.auto_add_money

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.base.CachedViewFragment
import app.binding.DalneTecBinding
import app.dalnetec.DalneTecEvent
import app.dalnetec.DalneTecPresenter
import app.dalnetec.DalneTecSettingsViewData
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.CurrencyFormatter
import success.SuccessOperationConfig

/**
 * The auto add money settings hosted by DalneTecSettingsActivity: a card, the balance below which
 * money is added, and the amount added. Amounts come back from AmountSelectorActivity.
 */
class DalneTecSettingsFragment : CachedViewFragment<DalneTecPresenter>(
    R.layout.fragment_auto_add_money_settings
), DalneTecPresenter.DalneTecView {

    override val presenter: DalneTecPresenter = DalneTecPresenter.create(this)

    private val binding by viewBinding(DalneTecBinding::bind)

    /**
     * Kept so hideCardSelection can dismiss the list; each showSelectedCards call replaces it.
     */
    private var cardDialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event carries the toggle's switch value as read at the moment of the click.
        binding.dalneTecToggle.setOnClickListener { presenter.onEvent(DalneTecEvent.ToggleFeatureEvent(binding.dalneTecToggle.switchValue)) }
        binding.setupCard.setOnClickListenerSafe { presenter.onEvent(DalneTecEvent.AddCardClickEvent) }
        binding.minBalance.setOnClickListenerSafe { presenter.onEvent(DalneTecEvent.MinBalanceClickEvent) }
        binding.moneyAdd.setOnClickListenerSafe { presenter.onEvent(DalneTecEvent.AddClickEvent) }
        binding.saveChanges.setOnClickListenerSafe { presenter.onEvent(DalneTecEvent.ActivateClickEvent) }
        // Pull to refresh sends the same EmptyEvent as the first load below.
        binding.swipeRefresh.setOnRefreshListener { presenter.onEvent(DalneTecEvent.EmptyEvent) }
        binding.toolbar.addRightIcon(R.drawable.ic_info_br, null).setOnClickListenerSafe { presenter.onEvent(DalneTecEvent.InfoButtonEvent) }
        presenter.onEvent(DalneTecEvent.EmptyEvent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for both request codes, and so is
        // an OK result that lacks its Amount extra.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // Each request code reads its own extra key, so a minimum-balance result never changes
            // the added value.
            REQUEST_MIN_BALANCE -> data.getParcelableExtra<Amount>("auto_add_min_balance_value")?.let { presenter.onEvent(DalneTecEvent.UpdateMinBalanceEvent(it)) }
            REQUEST_ADD_VALUE -> data.getParcelableExtra<Amount>("auto_add_add_value")?.let { presenter.onEvent(DalneTecEvent.UpdateValueToBeAddEvent(it)) }
        }
    }

    /**
     * The selector learns which amount it picks from the type's enum name.
     */
    private fun openAmountSelector(type: TransactionConfirmationType, requestCode: Int) =
        startActivityForResult(AmountSelectorActivity.createIntent(baseActivity, type.name), requestCode)

    /**
     * The negative button is always the cancel label; each button only forwards its event, and the
     * presenter decides what follows.
     */
    private fun showChoice(message: Int, positive: Int, onPositive: DalneTecEvent, onNegative: DalneTecEvent) {
        AlertDialog.Builder(baseActivity).setMessage(message)
            .setPositiveButton(positive) { _, _ -> presenter.onEvent(onPositive) }
            .setNegativeButton(R.string.action_cancel) { _, _ -> presenter.onEvent(onNegative) }
            .show()
    }

    override fun showProgress() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideProgress() {
        binding.swipeRefresh.isRefreshing = false
    }

    // The presenter calls this for a click on the minimum-balance row.
    override fun navigateToCards() = openAmountSelector(TransactionConfirmationType.AUTO_ADD_MONEY_MIN_BALANCE, REQUEST_MIN_BALANCE)

    /**
     * Picks the amount to add; its result returns under REQUEST_ADD_VALUE.
     */
    override fun openAmountPicker() = openAmountSelector(TransactionConfirmationType.AUTO_ADD_MONET_AUTO_ADD_VALUE, REQUEST_ADD_VALUE)

    override fun showIncompleteInfoError() =
        showChoice(R.string.auto_add_money_incomplete, R.string.auto_add_money_add_card, DalneTecEvent.IncompleteAddCardEvent, DalneTecEvent.IncompleteCancelEvent)

    override fun showUnsavedChanges() =
        showChoice(R.string.auto_add_money_unsaved, R.string.auto_add_money_save, DalneTecEvent.SaveChangesSaveEvent, DalneTecEvent.SaveChangesLeaveEvent)

    override fun showDisabledNotice() =
        showChoice(R.string.auto_add_money_disable_notice, R.string.auto_add_money_disable_confirm, DalneTecEvent.DisableConfirmErrorEvent, DalneTecEvent.DisableCancelErrorEvent)

    override fun showAutoAddOn() = binding.dalneTecToggle.setSwitchValue(true)

    override fun showAutoAddOff() = binding.dalneTecToggle.setSwitchValue(false)

    override fun showSelectedCards(cards: List<Card>) {
        // Items are the masked numbers in list order, so the tapped index picks the matching card
        // from the same list.
        cardDialog = AlertDialog.Builder(baseActivity).setTitle(R.string.auto_add_money_card)
            .setItems(cards.map { it.panMasked }.toTypedArray()) { _, which -> presenter.onEvent(DalneTecEvent.SelectedCardEvent(cards[which])) }
            .show()
    }

    override fun hideCardSelection() {
        cardDialog?.dismiss()
    }

    override fun showMinAmount(amount: Amount) = binding.minBalance.setActionText(CurrencyFormatter.formatAmount(amount))

    override fun showNoCards() {
        // With no card yet, the card screen opens in the ADD_CARD_TO_AUTO_ADD_MONEY flow.
        navigator.openDalneTecCard(baseActivity, AddCardFlow.ADD_CARD_TO_AUTO_ADD_MONEY, false)
    }

    override fun retryRequest(request: DalneTecRequest) {
        // Hands the request to the error screen the navigator opens.
        navigator.openDalneTecError(baseActivity, request)
    }

    override fun setSaveEnabled(enable: Boolean) {
        binding.saveChanges.isEnabled = enable
    }

    override fun showSettingsUnavailable() = showMessage(getString(R.string.auto_add_money_unavailable))

    // The info button's event ends here: it opens "how it works".
    override fun showRefreshing() = navigator.openDalneTecHowItWorks(baseActivity)

    /**
     * A missing card or amount shows as empty action text, and the toggle title takes the status
     * color from the view data.
     */
    override fun renderViewData(viewData: DalneTecSettingsViewData) {
        binding.dalneTecToggle.setSwitchValue(viewData.active)
        binding.setupCard.setActionText(viewData.card?.panMasked.orEmpty())
        binding.minBalance.setActionText(viewData.minBalance?.let { CurrencyFormatter.formatAmount(it) }.orEmpty())
        binding.moneyAdd.setActionText(viewData.valueToBeAdd?.let { CurrencyFormatter.formatAmount(it) }.orEmpty())
        binding.dalneTecToggle.setTitleTextColorAttr(viewData.statusColorRes)
    }

    override fun showSuccess(config: SuccessOperationConfig) {
        navigator.openSuccessScreen(baseActivity, config)
        // The host activity ends once the success screen is opened.
        baseActivity.finish()
    }

    /**
     * A reset only turns saving off.
     */
    override fun showReset() = setSaveEnabled(false)

    companion object {
        // Request codes matched in onActivityResult to pick which Amount extra to read.
        const val REQUEST_MIN_BALANCE = 1301
        const val REQUEST_ADD_VALUE = 1302
    }
}
