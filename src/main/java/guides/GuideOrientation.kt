package guides

/** The orientation of the document guide; value is what the analytics events carry. */
enum class GuideOrientation(val value: String) {
    VERTICAL("vertical"),
    HORIZONTAL("horizontal")
}
