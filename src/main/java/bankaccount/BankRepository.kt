/*
 * Wraps bank account and section DAO calls in RxJava Maybe sources that run only when subscribed,
 * on the IO scheduler. The constructor takes both DAOs from one DaoProvider. The save methods
 * convert domain models to storage types, then re-emit the caller's input collection.
 */
package bankaccount

import bank2.toEntities
import bank2.toBankSectionList
import bank2.toSectionWithAccountsList
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankSection
import app.bank.api.BankAccountDao
import app.bank.api.BankSectionSyncer
import app.data.DaoProvider
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class BankRepository internal constructor(
        daoFactory: DaoProvider
) {

    companion object {
        fun create(): BankRepository = BankRepository(DaoProvider())
    }

    private val sectionDao: BankSectionSyncer = daoFactory.bankSectionSyncer
    private val accountDao: BankAccountDao = daoFactory.bankAccountDao

    /**
     * The DAO result is dropped, and map re-emits the given collection so callers keep working
     * with the domain items they saved.
     */
    fun saveAccounts(items: Collection<BankAccount>) = Maybe.fromCallable {
        accountDao.insertBankAccounts(items.toEntities()
                .toList())
    }.subscribeOn(Schedulers.io()).map { items }

    fun saveSections(items: Collection<BankSection>) = Maybe.fromCallable {
        sectionDao.saveBanks(items.toSectionWithAccountsList())
    }.subscribeOn(Schedulers.io()).map { items }

    fun getSections() = Maybe.fromCallable { sectionDao.banks().toBankSectionList() }.subscribeOn(Schedulers.io())

    fun removeAll() = Maybe.fromCallable { accountDao.deleteBankAccounts() }.subscribeOn(Schedulers.io())

    fun getAccountCount() = Maybe.fromCallable { accountDao.bankAccountsCount() }.subscribeOn(Schedulers.io())

    /**
     * If no account has this id, nothing is saved, yet the id is still emitted, so a missing
     * account looks the same as an update.
     */
    fun setAccountActive(bankAccountId: Long, active: Boolean) = Maybe.fromCallable {
        accountDao.bankAccount(bankAccountId)?.apply {
            this.active = active
            accountDao.saveBankAccount(this)
        }
        bankAccountId
    }.subscribeOn(Schedulers.io())
}
