/*
 * Holds a relationship-nature id and optional name; the defaults allow a no-argument instance.
 */
package relationship

data class NatureOfRelationshipEntity(
    val id: String = "",
    val name: String? = null
)
