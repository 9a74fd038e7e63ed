/*
 * Confirms and sends a monthly account statement to the email on the user's profile. setInfo must
 * supply the statement's year and month before createPrimaryAction runs, because the lateinit info
 * is read only when the profile arrives.
 */
package app.statement

import app.analytics.AnalyticsTracker
import app.confirmation.ConfirmationPresenter
import app.extensions.observeOnMain
import app.profile3.ProfileRepository
import app.rx.addTo
import app.transaction.TransactionRepository2
import statements.StatementInfo

class AccountStatementPresenter internal constructor(
    ui: AccountStatementView,
    private val profileDataStore: ProfileRepository,
    private val transactionsDataStore: TransactionRepository2,
    private val analyticsTracker: AnalyticsTracker
) : ConfirmationPresenter<AccountStatementPresenter.AccountStatementView>(ui) {

    private lateinit var info: StatementInfo

    fun setInfo(info: StatementInfo) {
        this.info = info
    }

    /**
     * Shows the profile email on the main thread; errors go to manageGenericError, and the
     * subscription is kept in disposables.
     */
    fun loadEmail() {
        profileDataStore.getProfile()
            .observeOnMain()
            .subscribe({ profile ->
                ui.showEmail(profile.email)
            }, ui::manageGenericError)
            .addTo(disposables)
    }

    override fun createPrimaryAction(): io.reactivex.Maybe<*> {
        // The send click is tracked only once the profile loads, so a failed profile fetch records
        // no event; the chain is returned without being subscribed.
        return profileDataStore.getProfile()
            .doOnSuccess { analyticsTracker.trackRaw("acc_statement_send_click") }
            .flatMap { profile ->
                transactionsDataStore.sendMonthlyStatement(info.year, info.month, profile.email)
            }
    }

    interface AccountStatementView : ConfirmationPresenter.ConfirmationView {
        fun showEmail(email: String)
    }

    companion object Factory {
        fun create(ui: AccountStatementView) = AccountStatementPresenter(
            ui,
            ProfileRepository.create(),
            TransactionRepository2.create(),
            AnalyticsTracker.getInstance()
        )
    }
}
