/*
 * Currency data copied to and from Currency by the mapper functions.
 */
package app.currency3

data class CurrencyEntity(val code: String = "",
                          val symbol: String? = null,
                          val name: String? = null)
