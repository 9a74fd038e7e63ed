// Stand-in for the identity-verification SDK (not served by Maven Central): the document types a
// capture stage can ask for, as this app names them; value is the name the IDV server and the
// analytics events use.
package app.api.result

enum class DocumentType(val value: String) {
    IDCARD("idcard"), PASSPORT("passport"), DRIVERLICENSE("driverlicense"), RESIDENCEPERMIT("residencepermit"),
    HEALTHINSURANCECARD("healthinsurancecard");

    val type: String
        get() = value

    val apiName: String
        get() = value
}

/** OnboardingClient's name for the same document kinds. */
