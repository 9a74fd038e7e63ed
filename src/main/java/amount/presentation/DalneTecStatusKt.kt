/*
 * Maps a DalneTecResponse to its display state. An empty response gives New, active == true gives
 * Enabled, and anything else, including a null active flag, gives Disabled.
 */
package amount.presentation

import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.utils.CurrencyFormatter

internal fun DalneTecResponse.toDalneTecStatus(): DalneTecStatus {
    return when {
        this.isEmpty() -> DalneTecStatus.New
        active == true -> {
            val amountToAdd = this.amount
            val currency = this.asset
            val minBalance = this.minBalanceAmount
            // Amounts appear only when amount, asset and minimum balance are all present. Both are
            // formatted without a symbol in the same asset.
            if (amountToAdd != null && currency != null && minBalance != null) {
                DalneTecStatus.Enabled(
                    amountToAdd = CurrencyFormatter.formatCurrencyNoSymbol(
                        amountToAdd,
                        currency
                    ),
                    minBalance = CurrencyFormatter.formatCurrencyNoSymbol(minBalance, currency)
                )
            } else {
                // If any of the three fields is missing, the result is Enabled with no amount
                // texts.
                DalneTecStatus.Enabled()
            }
        }
        else -> DalneTecStatus.Disabled
    }
}
