package balance3

import balance.BalanceRepository
import app.base.Presenter
import com.melletix.data.model.balance.Balance
import app.extensions.observeOnMain
import rx.addToDisposables

class BalancePresenter(ui: BalanceView,
                       private val balanceDataStore: BalanceRepository) : Presenter<BalancePresenter.BalanceView>(ui)
{
    private var balance: Balance? = null

    fun refresh()
    {
        fetchBalance()
    }

    fun fetchBalance()
    {
        // A failed read leaves the stored balance as it was.
        balanceDataStore.getLocalBalance().observeOnMain().subscribe({ retrievedBalance ->

            renderBalance(retrievedBalance)

        }) {

            // Errors are ignored
        }.addToDisposables(disposables)
    }

    fun pushBalanceToView()
    {
        // Before the first successful load both arguments are null, because balance is only set in
        // renderBalance.
        ui.showBalanceAmount(balance?.balance, balance?.asset)
    }

    fun renderBalance(retrievedBalance: Balance)
    {
        // Kept so pushBalanceToView can resend the amount later.
        balance = retrievedBalance

        ui.showBalanceDetails(retrievedBalance)
    }

    interface BalanceView: Presenter.ViewHost
    {
        fun showBalanceDetails(balance: Balance): Unit
        fun showBalanceAmount(balance: Long?, asset: String?): Unit
    }

    companion object
    {
        fun create(ui: BalanceView): BalancePresenter
        {
            return BalancePresenter(ui, BalanceRepository.create())
        }
    }

}
