package selfieprocess

/**
 * What a selfie capture is for; it picks the upload the video goes to (a new selfie, an
 * authentication clip, or the segments of a selfie with a document challenge).
 */
enum class SelfieProcessType {
    ADD_SELFIE,
    AUTHENTICATE,
    ADD_SELFIE_WITH_DOC_CHALLENGE
}

/** The type named by the launch extra, by enum name, any case; ADD_SELFIE for an unknown name. */
fun toSelfieProcessType(name: String): SelfieProcessType =
    SelfieProcessType.values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: SelfieProcessType.ADD_SELFIE
