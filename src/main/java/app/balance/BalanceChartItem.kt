/*
 * One balance chart row: name, signed amount, its display text and logged-user flag.
 */
package app.balance

data class BalanceChartItem(val name: String, val amount: Float, val amountFormatted: String, val isItLoggedUser : Boolean)
