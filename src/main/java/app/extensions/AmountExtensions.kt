/*
 * Formats an Amount's value and currency into strings by delegating to two CurrencyFormatter
 * routines.
 */
package app.extensions

import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter

fun Amount.formatAmount(): String {
    return CurrencyFormatter.formatCurrencyMinor(value, currency)
}

fun Amount.formatAmountWithCurrency(): String {
    return CurrencyFormatter.formatCurrencyNoSymbol(value, currency)
}
