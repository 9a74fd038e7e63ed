/*
 * Groups an optional event with its container and image views, all defaulting to null.
 */
package app.invite.item

import android.view.View

import com.melletix.data.model.event.Event

data class EventViewAction(
        val containerView: View? = null,
        val eventImageView: View? = null,
        val event: Event? = null
)
