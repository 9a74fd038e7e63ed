package com.melletix.presentation.events_v2.add_edit.success

/**
 * Why the event success screen is shown: an event created or edited, or tickets bought (with or
 * without the right to invite guests).
 */
enum class EventSuccessUseCase {
    UNKNOWN,
    EVENT_CREATED,
    EVENT_EDITED,
    TICKETS_BOUGHT_CAN_INVITE,
    TICKETS_BOUGHT_CANNOT_INVITE
}
