/*
 * Wraps an Event as an event-type list row and works out its day number and short month name in
 * the device locale at creation. The companion supplies comparators that sort items by event time,
 * earliest first or latest first.
 */
package events2

import app.typed.Typed
import com.melletix.data.model.event.Event
import com.melletix.presentation.event.list.EventListItemType.TYPE_EVENT
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale

class EventListItem(val event: Event) : Typed {

    val day: String
    val month: String

    override val type: Int
        get() = TYPE_EVENT.ordinal

    /**
     * Both strings are formatted once at construction, so a later locale change does not update
     * them.
     */
    init {
        val date = Date(event.eventTimeInMillis)
        day = SimpleDateFormat("d", Locale.getDefault()).format(date)
        month = SimpleDateFormat("MMM", Locale.getDefault()).format(date)
    }

    companion object EventListItemComparators {

        fun ascendingComparator(): Comparator<EventListItem> {
            return Comparator { o1, o2 -> compareAscending(o1, o2) }
        }

        private fun compareAscending(o1: EventListItem, o2: EventListItem): Int =
            o1.event.eventTime.compareTo(o2.event.eventTime)

        fun descendingComparator(): Comparator<EventListItem> {
            return Comparator { o1, o2 -> compareDescending(o1, o2) }
        }

        /**
         * Swapping the operands reverses the ascending order.
         */
        private fun compareDescending(o1: EventListItem, o2: EventListItem): Int =
            o2.event.eventTime.compareTo(o1.event.eventTime)

    }
}
