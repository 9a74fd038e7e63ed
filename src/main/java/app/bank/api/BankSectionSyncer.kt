/*
 * Template for syncing bank sections: subclasses supply the section listing and the two save
 * steps, while saveBanks drives them per section in a fixed accounts-then-section order.
 */
package app.bank.api

import bank2.BankAccountEntity
import bank2.BankSectionEntity
import bank2.BankSectionWithAccounts

abstract class BankSectionSyncer {

    abstract fun banks(): List<BankSectionWithAccounts>

    abstract fun saveBankAccounts(bankAccounts: List<BankAccountEntity>)

    abstract fun saveBankSection(bankSection: BankSectionEntity)

    // Stores each section's accounts, then the section itself.
    fun saveBanks(bankSections: List<BankSectionWithAccounts>) {
        bankSections.forEach {
            saveBankAccounts(it.accounts)
            saveBankSection(it.section)
        }
    }
}
