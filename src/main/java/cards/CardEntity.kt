/*
 * Holds one payment card as a flat record in which every field has a default, so an instance can
 * be built with no arguments.
 */
package cards

/**
 * Apart from id, paymentServiceProvider is the only text field that is non-null, and it defaults
 * to an empty string.
 */
data class CardEntity(
    val id: String = "",
    val cardNetwork: String? = null,
    val cardholderName: String? = null,
    val expirationMonth: Int = 0,
    val expirationYear: Int = 0,
    val panMasked: String? = null,
    val defaultCard: Boolean = false,
    val active: Boolean = false,
    val name: String? = null,
    val alias: String? = null,
    val verified: Boolean = false,
    val unverifiedLimitAmount: Int = 0,
    val unverifiedLimitAsset: String? = null,
    val isDalneTecTokenized: Boolean = false,
    val isDalneTecActive: Boolean = false,

    val paymentServiceProvider: String = ""

)
