package app.api.result

/**
 * The side of an identity document, written from its callers: value is the side as sent to the
 * IDV server (OnboardingClient), extraKey the result-intent extra that carries the side's image
 * back from DocumentCapturerActivity.
 */
enum class DocumentSide(val value: String) {
    FRONT("front"),
    BACK("back");

    val extraKey: String
        get() = "documentSide_$value"
}
