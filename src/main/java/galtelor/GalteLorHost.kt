package galtelor

import android.net.Uri
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSettings
import com.melletix.presentation.events_v2.GalteLorState

/**
 * Shared state and actions of the event add/edit flow.
 */
interface GalteLorHost {

    val state: GalteLorState

    val settings: EventSettings?

    var eventRequest: EventRequest?

    var imageUri: Uri?

    val eventId: String?

    /**
     * Currency of the user's balance, in which ticket prices are shown.
     */
    val currency: String?

    val title: String?

    fun advanceStep()

    fun refreshStep()

    fun showEvent(event: Event)

    /**
     * Settings and balance arrive together as one pair.
     */
    fun onSettingsLoaded(settingsAndBalance: Pair<EventSettings, Balance>)
}
