/*
 * Shows event rows that allow at most one selected event at a time. Each row is an EventView
 * wrapped in a holder, and tapping a row updates the adapter's selected event id and passes it, or
 * null when cleared, to onClick. The adapter also keeps the holder currently showing the check so
 * it can uncheck it later. Binding sets each row's check mark by comparing ids, so a recycled view
 * matches the selection.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import text.TextValue
import text.resolveText
import com.melletix.R
import eventview.EventView

class EventCellAdapter(
  private val onClick: (String?) -> Unit
) : AbstractDelegate<EventCellAdapter.Model, EventCellAdapter.EventCellHolder>(
  R.layout.view_event_cell,
  { data -> data is EventCellAdapter.Model }) {
  // region Private Properties
  private var selectedEventId: String? = null
  // The row to uncheck when a different row is tapped.
  private var selectedHolder: EventCellAdapter.EventCellHolder? = null
  // endregion

  // region Public Properties
  // endregion

  // region Lifecycle
  override fun bindViewHolder(holder: EventCellHolder, data: Model, position: Int, payloads: List<Any>) {
    // toggleSelection must run before select, because select reads the check state that
    // toggleSelection just set.
    holder.bind(
      data = data,
      selectedId = selectedEventId,
      onClick = {
        toggleSelection(it)
        select(it)
        onClick(selectedEventId)
      }
    )

    // Keeps selectedHolder pointing at the view that now shows the selected event after rows are
    // recycled.
    if (holder.isCellChecked) {
      selectedHolder = holder
    }
  }
  // endregion

  // region Overridden
  override fun createViewHolder(parent: ViewGroup): EventCellHolder {
    return parent.context
      .run(::EventView)
      .setLayoutSize()
      .run(::EventCellHolder)
  }
  // endregion

  // region Private Methods
  private fun isSelected(holder: EventCellAdapter.EventCellHolder): Boolean {
    // Both must match, since a recycled holder can equal selectedHolder while showing another
    // event.
    return selectedHolder == holder
      && selectedEventId == holder.eventId
  }

  private fun toggleSelection(holder: EventCellAdapter.EventCellHolder) {
    // With A selected, tapping A unchecks it and the id becomes null. Tapping B unchecks A, checks
    // B and stores B's id.
    if (isSelected(holder)) {
      holder.toggleChecked()
    } else {
      selectedHolder?.isCellChecked = false
      holder.isCellChecked = true
    }
  }

  private fun select(holder: EventCellAdapter.EventCellHolder) {
    if (holder.isCellChecked) {
      selectedEventId = holder.eventId
      selectedHolder = holder

    } else {
      selectedEventId = null
      selectedHolder = null

    }
  }
  // endregion

  // region Public Methods
  // endregion

  // region Inner Classes
  class EventCellHolder(
    private val cell: EventView
  ) : DelegateViewHolder(cell) {
    // region Private Properties
    // endregion

    // region Public Properties
    lateinit var eventId: String

    var isCellChecked: Boolean
      get() = cell.checked
      set(value) { cell.checked = value }
    // endregion

    // region Lifecycle
    // endregion

    // region Overridden
    // endregion

    // region Private Methods
    // endregion

    // region Public Methods
    fun toggleChecked() {
      isCellChecked = !isCellChecked
    }

    fun bind(
      data: Model,
      selectedId: String?,
      onClick: (EventCellHolder) -> Unit
    ) {
      eventId = data.eventId
      cell.setEventName(data.eventName.resolveText(cell.resources))
      cell.setAttendees(data.attendeesText.resolveText(cell.resources))
      cell.setAvatar(data.eventImage, data.defaultEventImage)
      cell.setOnClickListener { onClick(this) }
      // A null selectedId leaves this cell unchecked.
      cell.checked = selectedId == data.eventId
    }
    // endregion

    // region Inner Classes
    // endregion
  }

  data class Model(
    override val listId: String,
    val eventId: String,
    val eventName: TextValue,
    val attendeesText: TextValue,
    val eventImage: String?,
    val defaultEventImage: Int
  ) : ListItem
  // endregion

  // region Companion Object
  // endregion
}
