/*
 * Shows event guests in a RecyclerView. Rows whose contact is null become a watching-count row,
 * and every other row becomes a guest cell. updateGuests diffs the new list against the held
 * dataset before replacing it. The event and the watching count are stored separately and read at
 * bind time, so guest rows stay unbound until setEvent has supplied an event.
 */
package app.soltetec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.base.PagedAdapter
import app.events.guests.WatchingViewHolder

import com.melletix.R
import com.melletix.bluerocket.view.contact.ContactCell
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact

internal class GuestListAdapter(
    private val onEventOptionsClick: (view: View, contact: EventContact) -> Unit,
    private val onContactClick: (contact: EventContact) -> Unit
) : PagedAdapter<EventContact>(ArrayList()) {

    private var watchingCount = 0
    private var event: Event? = null

    override fun getItemViewType(position: Int): Int {
        // View type 1 marks a placeholder with no contact. onCreateViewHolder and onBindViewHolder
        // both branch on these same two numbers.
        return if (dataset[position].contact == null) 1 else 0
    }

    fun setEvent(event: Event?) {
        this.event = event
    }

    fun setWatchingCount(watchingCount: Int) {
        // Only stores the value. Nothing here notifies the adapter, so the watching row shows the
        // new count on its next bind.
        this.watchingCount = watchingCount
    }

    fun updateGuests(elements: ArrayList<EventContact>) {
        // The diff must be computed before dataset is cleared, because the callback holds dataset
        // itself as its old list. Clearing first would make it compare against an empty list.
        val diffResult = DiffUtil.calculateDiff(GuestDiffCallback(dataset, elements))
        dataset.clear()
        dataset.addAll(elements)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val guest = dataset[position]

        when (holder.itemViewType) {
            0 -> {
                // With no event set, the guest row is left unbound and keeps whatever its view
                // last showed.
                if (event != null) {
                    (holder as GuestViewHolder).bind(
                        guest,
                        onEventOptionsClick,
                        onContactClick,
                        event
                    )
                }
            }
            1 -> (holder as WatchingViewHolder).bindCount(watchingCount)
            else -> {
                if (event != null) {
                    (holder as GuestViewHolder).bind(
                        guest,
                        onEventOptionsClick,
                        onContactClick,
                        event
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Every view type other than 1 gets a guest cell, matching the else branch in
            // onBindViewHolder.
            1 -> WatchingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_watching, parent, false)
            )
            else -> GuestViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_guest_v2, parent, false) as ContactCell
            )
        }
    }

    companion object
}
