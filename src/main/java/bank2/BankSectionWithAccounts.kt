/*
 * Pairs a section with all of its accounts and with their active subset.
 */
package bank2

data class BankSectionWithAccounts(
    val section: BankSectionEntity,
    val accounts: List<BankAccountEntity>,
    val activeAccounts: List<BankAccountEntity>
)
