package app.promo

/**
 * Only errorId and the three resource ids must be given.
 */
data class PromoCodeError(
    val errorId: String, val iconRes: Int, val titleRes: Int, val descriptionRes: Int,
    val descriptionArg: String? = null, val buttonTextRes: Int? = null,
    val buttonOnClick: () -> Unit = {}
)
