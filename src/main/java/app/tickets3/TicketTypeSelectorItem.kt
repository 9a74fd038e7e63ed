/*
 * Immutable row model for one ticket type: display strings, sold-out and hide flags, the
 * sold-count text and its color attribute, with value equality over all eight fields.
 */
package app.tickets3

import text.TextValue

class TicketTypeSelectorItem(
    val id: Int,
    val name: String,
    val description: String,
    val priceFormatted: String,
    val soldOut: Boolean,
    val shouldSelectorBeHidden: Boolean,
    val ticketsSoldFormatted: TextValue,
    val ticketsSoldTextColorAttr: Int
) {
    override fun toString(): String {
        return "TicketTypeSelectorItem(id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", priceFormatted=" + this.priceFormatted + ", soldOut=" + this.soldOut + ", shouldSelectorBeHidden=" + this.shouldSelectorBeHidden + ", ticketsSoldFormatted=" + this.ticketsSoldFormatted + ", ticketsSoldTextColorAttr=" + this.ticketsSoldTextColorAttr + ")"
    }

    /**
     * Folds the fields in declaration order with multiplier 31, letting Int overflow wrap. For
     * example, id 4 gives 4*31 + name.hashCode() = 124 + name.hashCode() after the second step. It
     * uses the same fields as equals, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var hash = this.id
        hash = hash * 31 + this.name.hashCode()
        hash = hash * 31 + this.description.hashCode()
        hash = hash * 31 + this.priceFormatted.hashCode()
        // Booleans contribute 1 or 0
        hash = hash * 31 + (if (soldOut) 1 else 0)
        hash = hash * 31 + (if (shouldSelectorBeHidden) 1 else 0)
        hash = hash * 31 + this.ticketsSoldFormatted.hashCode()
        hash = hash * 31 + this.ticketsSoldTextColorAttr
        return hash
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TicketTypeSelectorItem) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.description != other.description) {
            return false
        }
        if (this.priceFormatted != other.priceFormatted) {
            return false
        }
        if (this.soldOut != other.soldOut) {
            return false
        }
        if (this.shouldSelectorBeHidden != other.shouldSelectorBeHidden) {
            return false
        }
        // Relies on TextValue's own equals.
        if (this.ticketsSoldFormatted != other.ticketsSoldFormatted) {
            return false
        }
        if (this.ticketsSoldTextColorAttr != other.ticketsSoldTextColorAttr) {
            return false
        }
        return true
    }
}
