/*
 * Backs the bank section of the profile. loadIban reads the local profile and shows its IBAN
 * formatted. setupStatementsButton makes the statements entry visible only when the feature flags
 * contain the statements flag. The click handlers log an analytics event before opening their
 * screen. Both subscriptions are added to disposables and send errors to manageGenericError.
 */
package app.profile.bank

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.BasePresenter.BaseView
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import com.melletix.utils.IbanUtils

class ProfileBankPresenter(
        ui: ProfileBankView,
        private val profileDataStore: ProfileRepository,
        private val analyticsTracker: AnalyticsTracker) : BasePresenter<ProfileBankPresenter.ProfileBankView>(ui) {

    fun loadIban() {

        profileDataStore.localProfile().subscribeNewThreadObserveMain()
            .subscribe({ profile ->
                profile.iban?.let {
                    onIbanLoaded(it)
                }
            }, { error ->
                ui.manageGenericError(error)
            })
            .addTo(disposables)
    }

    private fun onIbanLoaded(iban: String) {
        val formattedIban = IbanUtils.format(iban)

        ui.showIban(formattedIban)
    }

    /**
     * Uses the same formatter as onIbanLoaded, so the result matches what showIban displays.
     */
    fun formatIban(iban: String): String {
        return IbanUtils.format(iban)
    }

    fun setupStatementsButton() {
        profileDataStore.featureFlags()
            .map(StatementsFlagFilter).subscribeNewThreadObserveMain()
            .subscribe({ visible ->
                ui.setStatementsVisible(visible)
            }, { error ->
                ui.manageGenericError(error)
            })
            .addTo(disposables)
    }

    fun onStatementsClick() {
        analyticsTracker.trackEvent("settings_screen_acc_statement_click")
        ui.openStatements()
    }

    interface ProfileBankView : BaseView {

        fun openStatements()

        fun openAccountDetails()

        fun showIban(iban: String)

        fun manageGenericError(throwable: Throwable, messageId: Int? = null, indefinite: Boolean = false)

        fun setStatementsVisible(visible: Boolean)
    }

    fun onAccountDetailsClick() {
        analyticsTracker.trackEvent("account_details_info_click")
        ui.openAccountDetails()
    }

    companion object {

        fun create(ui: ProfileBankView): ProfileBankPresenter {
            // Wires in the default repository and the tracker returned by
            // AnalyticsTracker.getInstance.
            return ProfileBankPresenter(ui, ProfileRepository.create(), AnalyticsTracker.getInstance())
        }
    }
}
