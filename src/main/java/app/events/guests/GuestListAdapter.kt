/*
 * Supplies a paged guest list to a RecyclerView with two row kinds: entries that have a contact
 * get a guest row, and entries without one get a row showing watchingCount. The secondary
 * constructor sets the event and callbacks that onBindViewHolder passes to GuestViewHolder.
 * replaceAll swaps the whole backing list.
 */
package app.events.guests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.PagedAdapter
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact

class GuestListAdapter(list: ArrayList<EventContact>) : PagedAdapter<EventContact>(list) {

  var watchingCount: Int = 0
  var event: Event? = null
  var onItemClick: (view: View, guest: EventContact) -> Unit = {_, _ ->  }
  var onContactClick: (contact: EventContact) -> Unit = {}

  constructor(
      list: ArrayList<EventContact>,
      watching: Int,
      event: Event,
      onClick: (view: View, guest: EventContact) -> Unit,
      onContactClick: (contact: EventContact) -> Unit
  ) : this(list) {
    this.watchingCount = watching
    this.event = event
    this.onItemClick = onClick
    this.onContactClick = onContactClick
  }

  companion object {}

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * Type 1 marks an entry without a contact; its row shows the shared watchingCount, not data from
   * the entry itself.
   */
  override fun getItemViewType(position: Int): Int {
    return when {
      items[position].contact == null -> 1
      else -> 0
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> GuestViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_guest, parent, false))
      1 -> WatchingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_watching, parent, false))
      else -> GuestViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_guest, parent, false))
    }
  }

  fun replaceAll(elements: ArrayList<EventContact>) {
    this.items.clear()
    this.items.addAll(elements)
    // Every row is refreshed, because the old and new lists are never compared.
    this.notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)
    val guest = items[position]
    when (holder.itemViewType) {
      // While event is null, guest rows are not bound, so a recycled holder keeps whatever it
      // showed before.
      0 -> event?.let { (holder as GuestViewHolder).bind(it, guest, onItemClick, onContactClick) }
      1 -> (holder as WatchingViewHolder).bindCount(watchingCount)
      else -> event?.let { (holder as GuestViewHolder).bind(it, guest, onItemClick, onContactClick) }
    }
  }
}
