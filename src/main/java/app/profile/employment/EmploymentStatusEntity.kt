/*
 * Holds an employment status's id and name as mutable properties.
 */
package app.profile.employment

data class EmploymentStatusEntity(
    var id: String,
    var name: String
)
