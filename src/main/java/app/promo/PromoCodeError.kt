package app.promo

/**
 * Only number and the three resource ids must be given.
 */
data class PromoCodeError(
    val number: String, val icon: Int, val title: Int, val message: Int,
    val reward: String? = null, val action: Int? = null,
    val actionCallback: () -> Unit = {}
)
