/*
 * Bottom sheet with add money, move money and settings actions for the WalletInfo it was created
 * with. Debounced clicks on each option go to the presenter, which calls back openAddMoney,
 * openMoveMoney or openSettings. Each of those asks AppNavigator to open the wallet selector in
 * the matching send mode, or the wallet settings, and then dismisses the sheet. Click
 * subscriptions are made in onActivityCreated, after the view exists, and join the sheet's
 * disposables; stream errors go to manageGenericError. Build the sheet with create, because
 * walletInfo is read from its arguments.
 */
package app.wallet.options

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import app.extensions.debouncedClicks
import app.state.toFlowable
import app.navigation.AppNavigator
import app.res.ViewIds
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.presentation.multiwallets.WalletSendMoneyMode
import com.melletix.view.SettingsView

class WalletOptionsSheet : BasePresenterBottomSheet<WalletMoreActionsPresenter>(),
    WalletMoreActionsPresenter.WalletMoreActionsView {

    /**
     * Read from the arguments create() sets, which the system keeps when it re-creates the sheet.
     */
    private val walletInfo by lazy { requireArguments().getSerializable("arg.wallet_info") as WalletInfo }

    /**
     * The navigator singleton is fetched when the fragment is constructed.
     */
    private val walletRouter = AppNavigator.getInstance()

    /**
     * Created with this sheet as its view, so presenter callbacks land on the open methods below.
     */
    override val presenter: WalletMoreActionsPresenter = WalletMoreActionsPresenter.create(this)

    private fun initViews() {
        // requireView throws if it is called before onCreateView returns, which is why this runs
        // from onActivityCreated.
        requireView().findViewById<SettingsView>(ViewIds.addMoneyOption).debouncedClicks()
            .subscribe({onFirstOptionSelected(it)}, { manageGenericError(it) })
            .addTo(disposables)
        requireView().findViewById<SettingsView>(ViewIds.moveMoneyOption).debouncedClicks()
            .subscribe({onSecondOptionSelected(it)}, { manageGenericError(it) })
            .addTo(disposables)
        requireView().findViewById<SettingsView>(ViewIds.settingsOption).debouncedClicks()
            .subscribe({onThirdOptionSelected(it)}, { manageGenericError(it) })
            .addTo(disposables)
    }

    private fun onFirstOptionSelected(any: Any) {
        presenter.onAddMoneyClicked()
    }

    private fun onSecondOptionSelected(any: Any) {
        presenter.onMoveMoneyClicked()
    }

    private fun onThirdOptionSelected(any: Any) {
        presenter.onSettingsClicked()
    }

    override fun openAddMoney() {
        // The cast fails if the sheet is not attached to an activity when the presenter calls
        // back.
        walletRouter.openWalletSelector(activity as Activity, walletInfo, WalletSendMoneyMode.ADD_MONEY)
        // Allowing state loss lets the sheet close even after the host has saved its state, where
        // a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun openMoveMoney() {
        walletRouter.openWalletSelector(activity as Activity, walletInfo, WalletSendMoneyMode.MOVE_MONEY)
        dismissAllowingStateLoss()
    }

    override fun openSettings() {
        walletRouter.openWalletSettings(activity as Activity, walletInfo)
        dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // pass our custom Theme to the inflater
        val inflaterThemed = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
        return inflaterThemed.inflate(R.layout.fragment_wallet_detail_options_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the wallet under the same key walletInfo reads, so the lazy lookup finds it.
         */
        fun create(walletInfo: WalletInfo) = WalletOptionsSheet().apply {
            arguments = Bundle().apply { putSerializable("arg.wallet_info", walletInfo) }
        }
    }
}
