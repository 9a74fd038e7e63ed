/*
 * Copies the ATM withdrawal counters and the plastic card price and availability from a summary
 * response onto a card wrapper.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.GalvoRiaWrapper
import com.melletix.data.model.verse_card_mc.GalvoRiaSummaryResponse

internal class CardSummaryApplier(val response: GalvoRiaSummaryResponse) : (GalvoRiaWrapper) -> GalvoRiaWrapper {
    /**
     * Mutates the given wrapper in place and returns that same instance, so anyone holding the
     * original sees the new values.
     */
    override fun invoke(wrapper: GalvoRiaWrapper): GalvoRiaWrapper {
        wrapper.currentTotalWithdrawals = response.currentAtmWithdrawals
        wrapper.totalAtmWithdrawals = response.totalAtmWithdrawals
        wrapper.plasticPrice = response.plasticSummary.price
        wrapper.plasticCountryAvailable = response.plasticSummary.cardAvailable
        return wrapper
    }
}
