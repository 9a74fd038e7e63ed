/*
 * Presenter for the round-up screen. It loads the default wallet on init, tracks the toggle state
 * and the chosen wallet, and saves both with editWallet. The fields walletInfo, roundUpEnabled,
 * walletLoaded and saveEnabled are shared state. The load or a wallet selection must set them
 * before the selector or the save can act. After a save, walletLoaded decides whether the success
 * dialog is shown or the screen is finished.
 */
package app.wallet.ui

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.wallet2.WalletRepository
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletEditRequest
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.roundup.RoundUpSettingsData
import success.SuccessOperationConfig
import text.ResourceText

class RoundUpPresenter2(
    ui: RoundUpView,
    private val walletsDataStore: WalletRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<RoundUpPresenter2.RoundUpView>(ui) {

    /**
     * Set by the load in init or by onWalletSelected. Before either, onWalletSelectorClick and
     * saveChanges do nothing.
     */
    lateinit var walletInfo: WalletInfo
    /**
     * Starts from the loaded wallet's round-up flag and changes with each toggle. saveChanges
     * sends it as the active value.
     */
    var roundUpEnabled = false
    /**
     * Only onWalletSelected sets this to true; the init load leaves it false. So a save made after
     * only a toggle change finishes the screen instead of showing the success dialog.
     */
    private var walletLoaded = false
    /**
     * Mirrors the save button's visibility; only setSaveEnabled changes it.
     */
    private var saveEnabled = false

    fun init() {
        walletsDataStore
            .getDefaultWallet()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ walletInfo ->
                this.walletInfo = walletInfo
                // A wallet with no roundUp data counts as disabled.
                roundUpEnabled = walletInfo.roundUp?.active ?: false
                ui.showSavedWallet(walletInfo)
            }, {
                ui.manageGenericError(it)
            })
            .addTo(disposables)
    }

    fun onEnableClick() {
        ui.setToggleChecked(true)
        ui.setEnableButtonEnabled(true)
    }

    fun onToggleChanged(checked: Boolean) {
        analyticsTracker.trackEvent("round_up_main_toggle_click")
        this.roundUpEnabled = checked
        ui.setToggleChecked(checked)
        // Switching off hides the settings only while nothing is marked for saving. For example,
        // switching off right after load hides them. Switching off after a wallet selection shows
        // the save button instead.
        if (!checked and !saveEnabled) {
            ui.hideRoundUpSettings()
        } else {
            setSaveEnabled(true)
        }
    }

    fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
        ui.setSaveButtonVisible(enabled)
    }

    fun onWalletSelected(walletInfo: WalletInfo) {
        this.walletInfo = walletInfo
        setSaveEnabled(true)
        walletLoaded = true
        ui.showWalletInfo(walletInfo)
    }

    /**
     * saveChanges reads this after the save returns, to choose between the dialog and finishing.
     */
    fun isWalletLoaded() = walletLoaded

    fun refreshView() {
        // setSaveEnabled changes only the button's visibility, so this call is what syncs the
        // button's enabled state with saveEnabled.
        ui.setSaveButtonEnabled(saveEnabled)
    }

    fun onWalletSelectorClick() {
        analyticsTracker.trackEvent("round_up_main_wallet_selector_click")
        // The click event is tracked before this guard, so it is logged even when no wallet is set
        // yet.
        if (!::walletInfo.isInitialized) return
        ui.openWalletSelector(walletInfo.id)
    }

    fun saveChanges() {
        if (!::walletInfo.isInitialized) return
        // Sends the wallet's current alias and emoji back unchanged, so only the round-up flag
        // changes.
        walletsDataStore.editWallet(
            walletInfo.id,
            WalletEditRequest(
                walletInfo.alias,
                walletInfo.emoji,
                RoundUpSettingsData(active = roundUpEnabled)
            )
        )
            .subscribeNewThreadObserveMain()
            .subscribe({ wallet ->
                if (isWalletLoaded()) {
                    // Only an enabled save is tracked here; disabling is tracked in
                    // onRoundUpDisableConfirmed.
                    if (roundUpEnabled) analyticsTracker.trackEvent("round_up_enabled")
                    showSaveSuccess(wallet)
                } else {
                    ui.finishScreen()
                }

            }, ui::manageGenericError)
            .addTo(disposables)
    }

    fun showSaveSuccess(walletInfo: WalletInfo) {

        // A null emoji or alias becomes an empty string in the subtitle arguments.
        val config = SuccessOperationConfig(
            title = ResourceText(R.string.roundup_main_change_wallet_success_title),
            description = ResourceText(
                R.string.roundup_main_change_wallet_success_subtitle,
                arrayOf(
                    walletInfo.emoji ?: "",
                    walletInfo.alias ?: ""
                )
            ),
            primaryAction = ResourceText(R.string.roundup_success_cta),
            image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_blue),
            primaryActionEventName = "round_up_main_select_success_screen"
        )

        ui.showDialog(config)
    }

    /**
     * Logs two events, then saves whatever roundUpEnabled holds at that moment.
     */
    fun onRoundUpDisableConfirmed() {
        analyticsTracker.trackEvent("round_up_main_confirmation_disable_click")
        analyticsTracker.trackEvent("round_up_disabled")
        saveChanges()
    }

    interface RoundUpView : GenericErrorListener {
        fun setToggleChecked(checked: Boolean)
        fun setSaveButtonEnabled(checked: Boolean)
        fun openWalletSelector(walletId: String)
        fun finishScreen()
        fun showWalletInfo(walletInfo: WalletInfo)
        fun hideLoading()
        fun showLoading()
        fun hideRoundUpSettings()
        fun showDialog(config: SuccessOperationConfig)
        fun setSaveButtonVisible(visible: Boolean)
        fun showSavedWallet(walletInfo: WalletInfo)
        fun setEnableButtonEnabled(enabled: Boolean)
    }

    companion object {

        /**
         * Wires the presenter to the repository from WalletRepository.create() and the shared
         * analytics tracker.
         */
        fun create(ui: RoundUpView): RoundUpPresenter2 =
            RoundUpPresenter2(ui, WalletRepository.create(), AnalyticsTracker.getInstance())
    }
}
