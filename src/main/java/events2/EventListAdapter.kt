/*
 * Shows events split by header rows in a RecyclerView. Each Typed item's type value selects its
 * row. Event rows inflate row_event and bind through EventViewHolder, with a bucket from
 * EventBucketer and the shared click consumer. The three header types share a simple header layout
 * and differ only in their title string. updateItems replaces the whole list and redraws
 * everything.
 */
package events2

import android.view.LayoutInflater
import android.view.ViewGroup
import analytics.EventBucketer
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleDetailViewHolder
import app.invite.item.EventViewAction
import app.typed.Typed
import com.melletix.R
import com.melletix.presentation.event.list.EventListItemType.TYPE_EVENT
import com.melletix.presentation.event.list.EventListItemType.TYPE_HEADER_HOSTING
import com.melletix.presentation.event.list.EventListItemType.TYPE_HEADER_PAST
import com.melletix.presentation.event.list.EventListItemType.TYPE_HEADER_UPCOMING
import com.melletix.utils.ListSyncAdapter
import io.reactivex.functions.Consumer
import java.util.ArrayList

class EventListAdapter constructor(private val onClickAction: Consumer<EventViewAction>) :
    ListSyncAdapter<Typed>(ArrayList()) {

    override fun getItemCount(): Int = items.size

    /**
     * Returns the item's type value, which onCreateViewHolder then receives as viewType.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * True for any row that is not an event and is not the last, so headers get dividers; with 3
     * items, position 2 never gets one.
     */
    fun isDividerNeeded(position: Int): Boolean =
        position < items.size - 1 && TYPE_EVENT.ordinal != items[position].type

    fun isLastItem(position: Int) = items.size - 1 == position

    fun updateItems(events: List<Typed>) {
        items.clear()
        items.addAll(events)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below rely on the view type, so each type must pair with the holder that
        // onCreateViewHolder made for it.
        val itemType = holder.itemViewType
        when {
            itemType == TYPE_EVENT.ordinal -> {
                val eventListItem = items[position] as EventListItem

                (holder as EventViewHolder).bind(
                    eventListItem,
                    EventBucketer.bucketFor(eventListItem.event.id),
                    onClickAction
                )
            }
            itemType == TYPE_HEADER_HOSTING.ordinal -> (holder as TitleDetailViewHolder)
                .setTitleResource(R.string.events_list_header_1)
            itemType == TYPE_HEADER_UPCOMING.ordinal -> (holder as TitleDetailViewHolder)
                .setTitleResource(R.string.events_list_header_2)
            itemType == TYPE_HEADER_PAST.ordinal -> (holder as TitleDetailViewHolder)
                .setTitleResource(R.string.events_list_header_3)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == TYPE_EVENT.ordinal -> EventViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_event, parent, false)
            )
            viewType == TYPE_HEADER_HOSTING.ordinal || viewType == TYPE_HEADER_UPCOMING.ordinal || viewType == TYPE_HEADER_PAST.ordinal ->
                TitleDetailViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header, parent, false)
                )
            else -> TitleDetailViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header, parent, false)
            )
        }
    }
}
