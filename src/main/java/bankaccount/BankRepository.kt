package bankaccount

import bank2.BankAccountMapper
import bank2.BankSectionMapper
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankSection
import app.bank.api.BankAccountDao
import app.bank.api.BankSectionSyncer
import app.data.DaoProvider
import io.reactivex.Maybe as j_2
import io.reactivex.schedulers.Schedulers

class BankRepository internal constructor(
        daoFactory: DaoProvider
) {

    companion object {
        /**
         * The constructor is internal, so code outside this module must go through create().
         */
        fun create(): BankRepository = BankRepository(DaoProvider())
    }

    private val sectionDao: BankSectionSyncer = daoFactory.sectionDao
    private val accountDao: BankAccountDao = daoFactory.accountDao

    /**
     * The result is the input items, not anything the DAO returns.
     */
    fun saveAccounts(items: Collection<BankAccount>) = j_2.u {
        accountDao.insertBankAccounts(BankAccountMapper.toEntities(items)
                .toList())
    }.O(Schedulers.io()).x { items }

    fun saveSections(items: Collection<BankSection>) = j_2.u {
        sectionDao.saveSections(BankSectionMapper.toSectionWithAccountsList(items))
    }.O(Schedulers.io()).x { items }

    fun getSections() = j_2.u { BankSectionMapper.toBankSectionList(sectionDao.loadBankSections()) }.O(Schedulers.io())

    fun getAccountCount() = j_2.u { accountDao.countBankAccounts() }.O(Schedulers.io())

    /**
     * The result is the id passed in, whatever the stored account holds.
     */
    fun setAccountActive(bankAccountId: Long, active: Boolean) = j_2.u {
        // The entity that was read is saved back, so only isActive is changed.
        accountDao.getBankAccount(bankAccountId).apply {
            isActive = active
            accountDao.saveBankAccount(this)
        }
        bankAccountId
    }.O(Schedulers.io())
}
