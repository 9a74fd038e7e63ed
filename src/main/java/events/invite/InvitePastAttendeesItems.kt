/*
 * Builds the row models for the invite-past-attendees list: a fixed title, one event cell per past
 * event, an empty-state row and a bottom spacer, each with a string id for its delegate. The
 * presenter places them in that order, and the empty state takes the place of event cells when
 * there are none.
 */
package events.invite

import analytics.EventBucketer
import app.home.cells.EmptyStateAdapter
import app.home.cells.EventCellAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import com.melletix.R
import com.melletix.data.model.event.InvitePastAttendeesEvent
import text.PluralText
import text.RawText
import text.ResourceText

object InvitePastAttendeesItems {

    fun titleItem(): TitleDelegate.Model =
            TitleDelegate.Model(
                    "title_list_id",
                    title = ResourceText(R.string.events_invite_past_attendees_recent_subtitle)
            )

    fun spacerItem(): SpacerDelegate.Model =
            SpacerDelegate.Model(
                    "spacer",
                    R.dimen.events_list_bottom_padding
            )

    fun emptyStateItem(): EmptyStateAdapter.Model =
            EmptyStateAdapter.Model(
                    "empty_state",
                    title = ResourceText(R.string.events_invite_past_attendees_empty_title),
                    subtitle = ResourceText(R.string.events_invite_past_attendees_empty_subtitle)
            )

    /**
     * The cell id comes from list position, so the first event gets "event_cell_0". The image
     * prefers the thumbnail URL and falls back to the full URL, and the default image is bucketed
     * from the event id.
     */
    fun eventItem(position: Int, event: InvitePastAttendeesEvent): EventCellAdapter.Model =
            EventCellAdapter.Model(
                    "event_cell_$position",
                    event.id,
                    eventName = RawText(event.name),
                    attendeesText = PluralText(R.plurals.events_invite_past_attendees_count, event.joined),
                    eventImage = event.imageThumbnailUrl ?: event.imageUrl,
                    defaultEventImage = EventBucketer.bucketFor(event.id)
            )

}
