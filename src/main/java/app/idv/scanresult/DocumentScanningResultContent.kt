/*
 * Holds nullable personal fields read from a document scan; zipCode defaults to null.
 */
package app.idv.scanresult

data class DocumentScanningResultContent(
    val firstName: String?,
    val lastName: String?,
    val birthDate: Long?,
    val address: String?,
    val city: String?,
    val zipCode: String? = null,
)
