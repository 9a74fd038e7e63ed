/*
 * Outcome of a descriptor check, where only Accepted reports isOk() as true.
 */
package rules

sealed class CheckStatus(private val ok: Boolean) {
    fun isOk() = ok

    class Invalid(private val error: String) : CheckStatus(false)
    object Rejected : CheckStatus(false)
    object Accepted : CheckStatus(true)
}
