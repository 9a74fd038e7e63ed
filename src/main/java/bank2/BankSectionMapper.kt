/*
 * Converts between BankSection and BankSectionWithAccounts. Going to BankSection keeps only the
 * active accounts, while the reverse direction stores both the full list and the active-only list.
 */
package bank2

import com.melletix.data.model.bank_accounts.BankSection

fun Collection<BankSectionWithAccounts>.toBankSectionList(): List<BankSection> {
    return this.map { it.toBankSection() }
}

private fun BankSectionWithAccounts.toBankSection(): BankSection {
    return BankSection(section.title, activeAccounts.toBankAccounts().toList())
}

private fun BankSection.toSectionWithAccounts(): BankSectionWithAccounts {
    // The section type is taken from the first account, so an empty section gets -1.
    val type = accounts.firstOrNull()?.bankAccountType ?: -1
    val section =
        BankSectionEntity(type, title)
    val accountList = accounts.toEntities().toList()
    val activeAccountList = accounts.filter { it.isActive }
        .toEntities()
        .toList()
    return BankSectionWithAccounts(
        section, accountList, activeAccountList
    )
}

fun Collection<BankSection>.toSectionWithAccountsList(): List<BankSectionWithAccounts> {
    return this.map { it.toSectionWithAccounts() }
}
