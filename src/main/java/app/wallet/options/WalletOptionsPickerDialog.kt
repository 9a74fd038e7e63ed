package app.wallet.options

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import app.extensions.asObservable
import app.extensions.debouncedClicks
import app.navigation.AppNavigator
import app.res.ViewIds
import app.rx.addTo
import com.melletix.R
import com.melletix.view.SettingsView

class WalletOptionsPickerDialog : BasePresenterBottomSheet<WalletOptionsPresenter>(),
  WalletOptionsPresenter.OptionsView {

  private val walletNavigator: AppNavigator = AppNavigator.getInstance()

  companion object {
    fun create(): WalletOptionsPickerDialog {
      return WalletOptionsPickerDialog()
    }
  }

  override val presenter: WalletOptionsPresenter =
    WalletOptionsPresenter.create(this)

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initViews()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflating through this wrapper gives the sheet's views AppTheme attributes, whatever theme
    // the host uses.
    val ctw = ContextThemeWrapper(activity, R.style.AppTheme)
    val localInflater = inflater.cloneInContext(ctw)
    return localInflater.inflate(R.layout.fragment_wallet_list_options_picker, container, false)
  }

  private fun initViews() {
    // This runs from onActivityCreated, after onCreateView has returned, because requireView
    // throws before the view exists.
    requireView().findViewById<SettingsView>(ViewIds.createWalletOption)
      .debouncedClicks()
      .asObservable()
      .D0({ presenter.onCreateClicked() }, { manageGenericError(it) }).addTo(disposables)

    requireView().findViewById<SettingsView>(ViewIds.walletInfoOption)
      .debouncedClicks()
      .asObservable()
      .D0({ presenter.onInfoClicked() }, { manageGenericError(it) }).addTo(disposables)
  }

  override fun openInfo() {
    // The cast throws when the dialog is no longer attached to an activity.
    walletNavigator.openWalletInfo(activity as Activity)
    // This avoids the IllegalStateException a plain dismiss raises once the host has saved its
    // state.
    dismissAllowingStateLoss()
  }

  override fun openCreate() {
    walletNavigator.openPaymentMethods(activity as Activity)
    dismissAllowingStateLoss()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
