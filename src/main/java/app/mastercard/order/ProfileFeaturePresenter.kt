/*
 * Drives a screen that shows whether the cashify architecture flag is on. renderArchitectureFlag
 * switches the view between its enabled and disabled states. onCloseClicked loads the profile
 * feature flags and reports whether the flag name is present, or passes any error to
 * showFatalError. onDoneClicked closes the screen.
 */
package app.mastercard.order

import app.base.GenericErrorListener
import app.base.Presenter
import app.profile3.ProfileRepository
import app.rx.addTo

class ProfileFeaturePresenter(
  ui: ProfileFeatureView,
  private val profileDataStore: ProfileRepository
) : Presenter<ProfileFeaturePresenter.ProfileFeatureView>(ui) {

  fun renderArchitectureFlag(architectureFlag: Boolean) {
    when (architectureFlag) {
      true -> ui.showCashifyEnabled()
      false -> ui.showCashifyDisabled()
    }
  }

  fun onCloseClicked() {
    profileDataStore.featureFlags()
      .subscribe(
        { ui.setCashifyArchitecture(it.contains("cashify_architecture_android")) },
        { ui.showFatalError(it) }
      )
      .addTo(disposables)
  }

  fun onDoneClicked() {
    ui.closeScreen()
  }

  interface ProfileFeatureView : GenericErrorListener {
    fun showCashifyEnabled()
    fun showCashifyDisabled()
    fun setCashifyArchitecture(enabled: Boolean)
    fun closeScreen()
  }

  companion object Factory {
    fun create(ui: ProfileFeatureView): ProfileFeaturePresenter {
      return ProfileFeaturePresenter(ui, ProfileRepository.create())
    }
  }
}
