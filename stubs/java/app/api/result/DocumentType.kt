// Stand-in for the identity-verification SDK (not served by Maven Central): the document types a
// capture stage can ask for, as this app names them.
package app.api.result

enum class DocumentType {
    IDCARD, PASSPORT, DRIVERLICENSE, RESIDENCEPERMIT
}
