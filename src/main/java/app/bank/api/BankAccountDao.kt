/*
 * Contract for storing bank account entities: counting, id lookup that may yield null, bulk
 * insertion, saving and clearing all.
 */
package app.bank.api

import bank2.BankAccountEntity

interface BankAccountDao {

    fun bankAccountsCount(): Int

    fun bankAccount(bankAccountId: Long): BankAccountEntity?

    fun insertBankAccounts(bankAccounts: List<BankAccountEntity>): List<Long>

    fun saveBankAccount(bankAccount: BankAccountEntity): Int

    fun deleteBankAccounts(): Int
}
