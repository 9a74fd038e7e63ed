/*
 * Holds the auto add money settings shown on screen and turns them into a DalneTecRequest.
 * statusColorRes picks a theme attribute from the active flag, and createDefault gives a
 * zero-valued start state.
 */
package app.dalnetec

import com.melletix.R
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.data.model.groups.Amount

data class DalneTecSettingsViewData(
    val active: Boolean,
    val minBalance: Amount?,
    val valueToBeAdd: Amount?,
    val card: Card?,
    val firstUse: Boolean
) {

    /**
     * R.attr values are theme attribute ids, so callers must resolve them against the theme to get
     * a color.
     */
    val statusColorRes: Int
        get() = if (active) R.attr.verse_main else R.attr.disabled_text_color

    /**
     * Returns null unless both amounts are set. The card is optional, and the active flag comes
     * from the argument, not from the active property.
     */
    fun toDalneTecRequest(active: Boolean): DalneTecRequest? {
        if (minBalance != null && valueToBeAdd != null) {
            // A missing card, or a card with a null id, is sent as card id 0.
            val cardId = card?.id?.toLong() ?: 0L
            // The asset comes only from minBalance's currency; valueToBeAdd's currency is not
            // sent.
            return DalneTecRequest(
                cardId = cardId,
                minBalanceAmount = minBalance.value,
                asset = minBalance.currency,
                amount = valueToBeAdd.value,
                active = active
            )
        }
        return null
    }

    companion object {
        /**
         * Both amounts are non-null zeros, so calling toDalneTecRequest on this default returns a
         * request with amounts 0 and card id 0, not null.
         */
        fun createDefault(): DalneTecSettingsViewData = DalneTecSettingsViewData(
            active = false,
            minBalance = Amount(0L, ""),
            valueToBeAdd = Amount(0L, ""),
            card = null,
            firstUse = false
        )
    }
}
