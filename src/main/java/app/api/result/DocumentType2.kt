package app.api.result

/** The kinds of identity document; value is the type as sent to the IDV server. */
enum class DocumentType2(val value: String) {
    ID_CARD("id_card"),
    PASSPORT("passport"),
    DRIVER_LICENSE("driver_license"),
    RESIDENCE_PERMIT("residence_permit"),
    HEALTH_INSURANCE_CARD("health_insurance_card");

    val type: String
        get() = value
}
