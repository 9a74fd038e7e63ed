/*
 * Loads a list of names from the profile repository's featureFlags call and passes it to the
 * account-list view. Failures go to the view's generic error handler, and a retry click only asks
 * the view to show its retry state.
 */
package app.wallet.options

import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo

class AccountListPresenter(
    ui: AccountListView,
    private val profileDataStore: ProfileRepository
) : Presenter<AccountListPresenter.AccountListView>(ui) {

    companion object Factory {
        fun create(ui: AccountListView): AccountListPresenter =
            AccountListPresenter(ui, ProfileRepository.create())
    }

    interface AccountListView : GenericErrorListener {
        fun showRetry()
        fun showAccountNames(names: List<String>)
    }

    fun loadAccountNames() {
        // The subscription is added to the presenter's disposables, so it is tracked with the
        // presenter's other work rather than left running on its own.
        profileDataStore.featureFlags()
            .subscribeNewThreadObserveMain()
            .subscribe({ accountNames ->
                ui.showAccountNames(accountNames)
            }, ui::manageGenericError)
            .addTo(disposables)
    }

    fun onRetryClicked() {
        ui.showRetry()
    }
}
