/*
 * Adapter for a selectable contact list with headers, plain contacts, action cells and referral
 * rows that can be ticked. Both holder methods switch on the same view-type constants. Referral
 * rows read their selected and confirmed state from the inherited adapter and send taps through
 * selectContact, which reports back to the holder's updateState.
 */
package app.contacts8

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.LabelViewHolder
import app.contacts.select.ContactRowHolder
import app.invite.model.ContactListItem
import app.typed.Typed

import com.melletix.R
import com.melletix.bluerocket.view.cells.ActionCell

import invite.ReferralSection

/**
 * The list is cast to List<Typed> unchecked so it can go to the parent adapter, and the
 * suppression silences that warning.
 */
@Suppress("UNCHECKED_CAST")
open class SelectableContactAdapter<T : ReferralSection>(list: List<T>, onSelect: (ContactListItem, Int) -> Unit, private val onRowSelected: (Typed) -> Unit = EmptyRowSelectHandler) : SelectableContactAdapter2(list as List<Typed>, onSelect) {

    /**
     * Default for onRowSelected, so an action row can be bound with a handler that does nothing.
     */
    object EmptyRowSelectHandler: (Typed) -> Unit {
        override fun invoke(p1: Typed) {
        }
    }

    private fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val referralSection = items[position] as? ReferralSection ?: return
        val isSelected = isSelectedAt(position)
        val isConfirmed = isConfirmedAt(position)
        (holder as? ContactRowHolder)?.bindSelectable(referralSection, isSelected, isConfirmed)
        // Content is bound before the row state, so the click wiring below overrides whatever a
        // recycled holder had.
        bindRowState(referralSection, holder as? ContactRowHolder, isSelected)
    }

    private fun bindRowState(item: ReferralSection, holder: ContactRowHolder?, isSelected: Boolean) {
        holder?.itemView?.isSelected = isSelected
        // A checked item is shown locked, with no listener, no clickability and no checkbox.
        // Unchecked items get the checkbox back and send taps to selectContact.
        if (item.isChecked) {
            holder?.itemView?.isClickable = false
            holder?.itemView?.setOnClickListener(null)
            holder?.hideCheckBox()
        } else {
            holder?.showCheckBox()
            holder?.itemView?.isClickable = true
            holder?.bindListeners { selectContact(it, item, holder::updateState) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // header row
            HeaderItem.TYPE -> {
                val header = items[position] as? HeaderItem
                (holder as LabelViewHolder).setLabel(header?.headerTitle)
            }
            // TYPE_CONTACT
            1308221216 -> bindContactAt(holder, position)
            // TYPE_CONTACT_CELL_ACTION
            1308221268 -> (holder as ActionViewHolder).bind(onRowSelected)
            // referral section row
            18462117 -> bindItem(holder, position)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // TYPE_CONTACT
            1308221216 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contact, parent, false)
                ContactViewHolder(view)
            }
            // referral section row
            18462117 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contact, parent, false)
                ContactRowHolder(view)
            }
            // TYPE_CONTACT_CELL_ACTION
            1308221268 -> {
                // The action cell is built in code from the parent's context rather than inflated
                // from a layout.
                val cell = ActionCell(parent.context)
                ActionViewHolder(cell)
            }
            // Default
            else -> {
                val rowItem = LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header_gray_background, parent, false)
                LabelViewHolder(rowItem)
            }
        }
    }
}
