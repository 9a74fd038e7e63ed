/*
 * Mutable source-of-income record; id defaults to empty and name to null.
 */
package app.income2

data class SourceOfIncomeEntity(
    var id: String = "",
    var name: String? = null
)
