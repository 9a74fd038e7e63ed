/*
 * Bundles one event with its joined and invited guest lists and a flag for showing the invited
 * ones.
 */
package app.soltetec

import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact

data class SolteTecParams(
    val event: Event,
    val joined: List<EventContact>,
    val invited: List<EventContact>,
    val showInvited: Boolean,
)
