/*
 * Adapts a mixed Typed list into a RecyclerView. getItemViewType returns each item's own type.
 * onCreateViewHolder maps that type to a holder kind, and onBindViewHolder casts the item back and
 * binds it. Creation sends any unmatched type to a gray header LabelViewHolder, while binding does
 * nothing for unmatched types. So an item such as SpacerItem gets a header row with no label set.
 * List changes always end with notifyDataSetChanged, which rebinds every visible row.
 */
package app.contacts8

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.isSameContact
import app.extensions.setLayoutSize
import app.invite.model.ContactListItem
import app.base.LabelViewHolder
import app.typed.Typed
import com.melletix.R
import com.melletix.bluerocket.view.cells.InfoCell
import scheduledpayment.ScheduleViewHolder
import scheduledpayment.ScheduledItemType

open class ContactsAdapter(
    list: List<Typed>,
    private val onSelect: (ContactListItem) -> Unit,
    private val onListItemSelect: ((Typed) -> Unit) = {},
    private val onProfileSelect: ((ContactListItem) -> Unit)? = null,
) : com.melletix.utils.ListSyncAdapter<Typed>(
    list) {

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Remove the given contact from [items] and refresh the list.
     */
    fun removeContact(contact: ContactListItem) {
        // Every item the TransferListFilter iterator pass matches against this destination is
        // removed from items in place before the refresh.
        val dest = contact.destination
        com.melletix.utils.TransferListFilter.removeByDestination(
            items.iterator(),
            dest,
        )
        notifyDataSetChanged()
    }

    /**
     * Replace the current item list with [filteredContacts] and refresh the UI.
     */
    fun updateItems(filteredContacts: List<Typed>) {
        // Clearing before adding means the new list fully replaces the old one; passing an empty
        // list leaves the adapter empty.
        items.clear()
        items.addAll(filteredContacts)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        // Branches on the holder's view type, which is the type of the item the holder was created
        // for.
        val itemViewType = holder.itemViewType
        when (itemViewType) {
            // scheduled item
            1586 -> {
                (items[i] as? ScheduledItemType)?.let {
                    (holder as ScheduleViewHolder).bind(it, onListItemSelect)
                }
            }

            HeaderItem.TYPE -> {
                (holder as LabelViewHolder).setLabel((items[i] as? HeaderItem)?.headerTitle)
            }

            // bank transfer item
            1586360717 -> {
                (items[i] as? BankTransferItem)?.let {
                    (holder as BankTransferViewHolder).bind(it, onListItemSelect)
                }
            }
            // add item
            100814619 -> {
                (holder as AddItemViewHolder).bind(items[i] as? AddItem, onListItemSelect)
            }

            // contact
            1308221216 -> {
                // If the item at this position is not a ContactListItem, binding stops and the row
                // keeps whatever it last showed.
                val b = items[i] as? ContactListItem ?: return
                val holder = holder as? ContactViewHolder2

                holder?.bind(b)
                // With a profile callback, avatar taps and row taps are separate actions. Without
                // one, the whole item view selects the contact.
                if (onProfileSelect != null) {
                    holder?.setOnAvatarClickListener{
                        onProfileSelect?.invoke(b)
                    }
                    holder?.setOnSelectListener {
                        // The row is marked pressed before onSelect runs.
                        holder.itemView.isPressed = true
                        onSelect(b)
                    }

                    // index 0, 1, 2, 3
                    if (i >= 0 && i < 4) {
                        // Only positions 0 to 3 ask for the tooltip, e.g. a contact at position 5
                        // never triggers it.
                        holder?.loadIcon()
                    }
                } else {
                    holder?.itemView?.setOnClickListener { onSelect(b) }
                }
                // This runs after bind, which had cleared loading, so matching contacts end up
                // showing the spinner.
                if (b.isSameContact()) {
                    // Show row-level loading in the existing ProgressBar.
                    holder?.setLoading(true)
                }
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // scheduled item
            1586 -> {
                // Scheduled and bank transfer rows are built in code as InfoCell views sized by
                // setLayoutSize, not inflated from XML.
                val cell = InfoCell(parent.context)
                cell.setLayoutSize()
                ScheduleViewHolder(cell)
            }

            // contact
            1308221216 -> {
                ContactViewHolder2(
                    LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_contact, parent, false))
            }

            // bank transfer item
            1586360717 -> {
                val cell = InfoCell(parent.context)
                cell.setLayoutSize()
                BankTransferViewHolder(cell)
            }

            // add item
            100814619 -> {
                AddItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_qr_pay, parent, false))
            }
            else -> {
                // Fallback for every other view type, including HeaderItem.TYPE.
                LabelViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_simple_header_gray_background, parent, false)
                )
            }
        }
    }
}
