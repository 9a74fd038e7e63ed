/*
 * Returns its Int argument unchanged, as a static method for Java callers.
 */
package scheduledpayment.recurrence

object IdentityThree {
    @JvmStatic
    fun identity(value: Int) = value
}
