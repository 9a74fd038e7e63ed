/*
 * Holds one section's account type and optional title, without its accounts.
 */
package bank2

data class BankSectionEntity(
    val type: Int,
    val title: String?,
)
