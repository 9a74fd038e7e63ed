/*
 * Runs the delete-account screen. init loads the cached constants, which decide whether the help
 * link shows. It also resolves feature flags, from the caller or from the profile repository, into
 * a stored enabled switch. onDeleteAccount combines the local balance with the deletable-account
 * answer. When the switch is on, that answer decides; when it is off, only a zero balance allows
 * the confirmation. Every subscription is added to the shared disposables. If onDeleteAccount runs
 * before the flags arrive, it sees the default false switch.
 */
package app.deleteaccount

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.user.AuthManager
import balance.BalanceRepository
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.login.DeletableAccountResponse
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.CookieSettings
import io.reactivex.Maybe

class DeleteAccountPresenter constructor(
    ui: DeleteAccountView,
    private val dataStore: SettingsRepository,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val balanceDataStore: BalanceRepository,
    private val userDataStore: AuthManager,
) : BasePresenter<DeleteAccountPresenter.DeleteAccountView>(ui) {

    /**
     * Stays null until the constants Maybe succeeds, so getHelpAndCookieSettings returns two nulls
     * before then.
     */
    private var constants: Constants? = null
    private var flags: List<String>? = null
    /**
     * Changes only when a flag list is emitted, and onDeleteAccount reads it when the zipped
     * result arrives.
     */
    private var deleteAccountEnabled: Boolean = false


    fun init(flags: Array<String>?) {
        // doOnSuccess stores the constants before showHelpLink runs. An empty Maybe triggers
        // neither callback, so constants stay null and the help link visibility is never set.
        dataStore.getCachedConstants()
            .filter { true }
            .doOnSuccess { constants = it }
            .subscribeNewThreadObserveMain()
            .subscribe({ showHelpLink(it) }, { ui.showError(it) })
            .addTo(disposables)
        manageFlags(flags)
    }

    // Flags passed in take precedence over the ones stored in the profile
    private fun manageFlags(flags: Array<String>?) {
        // A non-null array wins even when it is empty: an empty array becomes an empty list, which
        // turns delete_account off without asking the profile.
        val flagsSource =
            flags?.let { flagsArray -> Maybe.just(flagsArray).map { it.toList() } } ?: profileDataStore.featureFlags()

        flagsSource
            .subscribeNewThreadObserveMain()
            .subscribe(
                { setFlags(it); updateDeleteAccountFlag(it) },
                { ui.showError(it) }
            )
            .addTo(disposables)
    }

    fun setFlags(flags: List<String>?) {
        this.flags = flags
    }

    fun onDeleteAccount() {
        // zip emits only when both sources emit. If either completes empty, neither handler runs
        // and the screen shows nothing.
        Maybe.zip(
            balanceDataStore.getLocalBalance(),
            userDataStore.getDeletableAccount(),
            { balance, deletableAccount -> Pair(balance, deletableAccount) })
            .observeOnMain()
            .subscribe({
                // With the flag on and isDeletable true, a balance of 500 still reaches the
                // confirmation. With the flag off, the same 500 leads to showDeleteBlocked.
                if (isDeleteAccountEnabled()) {
                    deleteIfDeletable(it.second, it.first)
                } else {
                    checkBalanceForDelete(it.first)
                }
            }, { ui.showError(it) })
            .addTo(disposables)


    }

    fun onCancel() {
        ui.closeScreen()
    }

    fun getHelpAndCookieSettings(): Pair<String?, CookieSettings?> {
        return Pair(constants?.helpWebview, constants?.cookieSettings)
    }

    fun onHelpClick(data: String?, cookieSettings: CookieSettings?) {
        analyticsTracker.trackEvent("help_click")
        ui.openHelpPage(data, cookieSettings)
    }

    private fun deleteIfDeletable(deletable: DeletableAccountResponse, balance: Balance) {
        // Tracked before the isDeletable check, so it is logged for both outcomes.
        // checkBalanceForDelete tracks only on a zero balance.
        analyticsTracker.trackEvent("account_delete")
        if (deletable.isDeletable) {
            ui.showDeleteConfirmation(balance.balance, balance.asset)
        } else {
            ui.showNotDeletable()
        }
    }

    private fun checkBalanceForDelete(balance: Balance) {
        // Only an exact zero passes; any positive or negative balance is blocked.
        if (balance.balance == 0L) {
            analyticsTracker.trackEvent("account_delete")
            ui.showDeleteConfirmation(balance.balance, balance.asset)
        } else {
            ui.showDeleteBlocked()
        }
    }

    fun isDeleteAccountEnabled(): Boolean {
        return deleteAccountEnabled
    }

    private fun showHelpLink(constants: Constants) {
        val url = constants.helpWebview
        // Depends only on nullness, so an empty helpWebview string still makes the link visible.
        ui.setHelpLinkVisible(url != null)
    }

    private fun updateDeleteAccountFlag(flags: List<String>) {
        // Requires an exact, case-sensitive match of the list entry.
        deleteAccountEnabled = flags.contains("delete_account")
    }


    interface DeleteAccountView : BasePresenter.BaseView {
        fun showError(
            throwable: Throwable,
            messageId: Int? = null,
            indefinite: Boolean = false
        )


        fun closeScreen()
        fun setHelpLinkVisible(visible: Boolean)
        fun showDeleteBlocked()
        fun openHelpPage(data: String?, cookieSettings: CookieSettings?)
        fun showDeleteConfirmation(balance: Long, asset: String)
        fun showNotDeletable()
    }

    companion object Factory {
        /**
         * Builds the presenter from each repository's create and the tracker's getInstance; the
         * constructor accepts other instances.
         */
        fun createPresenter(ui: DeleteAccountView): DeleteAccountPresenter {
            return DeleteAccountPresenter(
                ui,
                SettingsRepository.create(),
                ProfileRepository.create(),
                AnalyticsTracker.getInstance(),
                BalanceRepository.create(),
                AuthManager.create()
            )
        }
    }
}
