package process

/** The kind of selfie video a capture uploads: a new selfie, an authentication, a selfie with a document challenge. */
enum class SelfieProcessType {
    ADD_SELFIE,
    AUTHENTICATE,
    ADD_SELFIE_WITH_DOC_CHALLENGE
}

/** The type named by value (an enum name); throws IllegalArgumentException for any other text. */
fun toSelfieProcessType(value: String): SelfieProcessType = SelfieProcessType.valueOf(value)
