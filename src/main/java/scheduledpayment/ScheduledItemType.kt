/*
 * Marks a list row kind with the fixed type number 1586.
 */
package scheduledpayment

import app.typed.Typed

class ScheduledItemType : Typed {
    override val type: Int
        get() = 1586

    companion object
}
