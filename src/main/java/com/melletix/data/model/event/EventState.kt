/*
 * Names the possible event states as plain constants with no attached data.
 */
package com.melletix.data.model.event

enum class EventState {
    HOSTING, GUEST, CANCELLED, ONGOING, CAN_JOIN, PURCHASE_DEADLINE_ON, JOINED, NO_MONEY,
    MASS_REFUND_AVAILABLE, HAS_JOINED, HAS_INVITED, CAN_INVITE, REFUNDED, REMOVED, MASS_REFUNDED,
    SOLD_OUT, ORGANIZER
}
