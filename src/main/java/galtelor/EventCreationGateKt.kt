/*
 * Decides whether a new event may be created: only the ADD flow with a known basic limit can be
 * blocked, and only when no creations remain.
 */
package galtelor

import com.melletix.data.model.event.EventSettings
import com.melletix.presentation.events_v2.GalteLorState

/**
 * Resolves [EventCreationGate] for an event-add/edit flow.
 */
fun resolveCreationGate(
    eventSettings: EventSettings?,
    state: GalteLorState,
): EventCreationGate {
    val basic = eventSettings?.eventCreationLimits?.basic
    if (state != GalteLorState.ADD || basic == null) return EventCreationGate.Allowed

    val maxAllowed = basic.maxAllowed
    // LimitExceeded carries maxAllowed, not the remaining count.
    return if (basic.remaining < 1) EventCreationGate.LimitExceeded(maxAllowed) else EventCreationGate.Allowed
}
