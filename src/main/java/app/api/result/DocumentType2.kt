package app.api.result

/**
 * The stages of an identity verification: the selfie kinds and the document kinds. value is the
 * name the IDV server uses; label is the one the analytics events report.
 */
enum class DocumentType2(val value: String) {
    SELFIE("selfie"),
    SELFIE_WITH_CHALLENGE("selfie_with_challenge"),
    ID_CARD("idcard"),
    DRIVER_LICENSE("driverlicense"),
    RESIDENCE_PERMIT("residencepermit"),
    PASSPORT("passport"),
    HEALTH_INSURANCE_CARD("healthinsurancecard"),
    OTHER_TRUSTED_DOCUMENT("other_trusted_document");

    val label: String
        get() = value

    val type: String
        get() = value
}
