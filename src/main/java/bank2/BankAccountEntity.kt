/*
 * Holds one bank account's fields; the mapper extensions convert it to and from BankAccount.
 */
package bank2

data class BankAccountEntity(
    val id: Long = -1L,
    val defaultBankAccount: Boolean = false,
    val accountNumberMasked: String? = null,
    var active: Boolean = true,
    val name: String? = null,
    val alias: String? = null,
    val type: Int = -1,
    val beneficiary: String? = null,
    val currency: String? = null,
) {
    /**
     * The no-argument form sets id to 0, not the -1 default.
     */
    constructor() : this(0L, false, null, true, null, null)
}
