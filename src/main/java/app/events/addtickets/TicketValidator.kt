/*
 * Checks ticket form input: title, description, quantity and price. Quantity and price return a
 * pair of a validity flag and a ValidatorResult reason. For those two, empty text gives (false,
 * NO_ERROR), so a blank field is invalid without any error being reported. Text that fails to
 * parse gives (false, GENERIC). Otherwise the result is the first range check that fails, in a
 * fixed order. The class holds no state beyond its two length limits.
 */
package app.events.addtickets

import com.melletix.presentation.events_v2.add_edit.event_add_tickets.ValidatorResult
import com.melletix.utils.CurrencyFormatter
import java.math.BigDecimal

class TicketValidator {

    companion object {
        private const val TICKET_TITLE_MAX_LENGTH = 22
        private const val TICKET_DESCRIPTION_MAX_LENGTH = 300
    }

    /**
     * Needs at least one non-whitespace character, but the 22-character limit is checked on the
     * untrimmed text. For example, a 21-character title plus two trailing spaces (23 characters)
     * is rejected.
     */
    fun isTitleValid(titleText: String?): Boolean {
        if (titleText == null) return false

        val trimmedLength = titleText.trim().length
        return trimmedLength != 0 && titleText.length <= TICKET_TITLE_MAX_LENGTH
    }

    /**
     * A null description counts as length 0, so it is valid; only text longer than 300 characters
     * fails.
     */
    fun isDescriptionValid(descriptionText: String?): Boolean {
        val descriptionLength = descriptionText?.length ?: 0
        return descriptionLength <= TICKET_DESCRIPTION_MAX_LENGTH
    }

    fun validateQuantity(
            quantityText: String,
            maxTicketsAvailable: Int,
            minTicketsAvailable: Int,
            ticketsSold: Int
    ): Pair<Boolean, ValidatorResult> {
        if (quantityText.isEmpty()) return Pair(false, ValidatorResult.NO_ERROR)

        val quantity = try {
            // Parsed as a Double, so "10.5" is accepted and compared against the Int bounds.
            quantityText.toDouble()
        } catch (e: NumberFormatException) {
            return Pair(false, ValidatorResult.GENERIC)
        }
        // Order decides which reason is reported: quantity 3 with 5 sold and a minimum of 4 gives
        // LESS_THAN_ALREADY_SOLD, not MIN_EXCEEDED. Values equal to the minimum or maximum pass.
        return when {
            quantity < ticketsSold -> {
                Pair(false, ValidatorResult.LESS_THAN_ALREADY_SOLD)
            }
            quantity < minTicketsAvailable -> {
                Pair(false, ValidatorResult.MIN_EXCEEDED)
            }
            quantity > maxTicketsAvailable -> {
                Pair(false, ValidatorResult.MAX_EXCEEDED)
            }
            else -> {
                Pair(true, ValidatorResult.NO_ERROR)
            }
        }
    }

    fun validatePrice(
            priceText: String,
            maxTicketPrice: Number,
            minTicketPrice: Double,
            minimumFee: BigDecimal
    ): Pair<Boolean, ValidatorResult> {
        if (priceText.isEmpty()) return Pair(false, ValidatorResult.NO_ERROR)

        val price = try {
            CurrencyFormatter.parseAmountToDouble(priceText)
        } catch (e: NumberFormatException) {
            // Only a NumberFormatException from the parse is mapped to GENERIC.
            return Pair(false, ValidatorResult.GENERIC)
        }
        // The minimum and maximum are inclusive, but a price equal to minimumFee is rejected: with
        // a fee of 1.00, price 1.00 gives PRICE_LOWER_OR_EQUAL_TO_FEE. A price that is below both
        // the minimum and the fee reports MIN_EXCEEDED, because that check comes first.
        return when {
            price < minTicketPrice -> Pair(false, ValidatorResult.MIN_EXCEEDED)
            price > maxTicketPrice.toDouble() -> Pair(false, ValidatorResult.MAX_EXCEEDED)
            price <= minimumFee.toDouble() -> Pair(false, ValidatorResult.PRICE_LOWER_OR_EQUAL_TO_FEE)
            else -> Pair(true, ValidatorResult.NO_ERROR)
        }
    }
}
