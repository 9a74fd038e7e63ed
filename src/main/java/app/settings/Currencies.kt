/*
 * Exposes a fixed list of four currency codes through the interface's companion object.
 */
package app.settings

interface Currencies {
    companion object CurrencyList {
        private val currencies = listOf("NOK", "SEK", "DKK", "HUF")
        fun getCurrencies(): List<String> {
            return currencies
        }
    }
}
