/*
 * Mutable balance record: an integer id, a Long amount and a nullable asset string.
 */
package app.balance2

data class BalanceEntity(
    var id: Int = 0,
    var balance: Long = 0L,
    var asset: String? = null
)
