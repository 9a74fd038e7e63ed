/*
 * Drives a RecyclerView list that mixes gray header rows with contact rows, and tracks two lists
 * of contacts: selectedContacts and confirmedContacts. Selection and confirmation are not stored
 * on the rows; bindUser looks them up by position each time a row is bound, so any method that
 * changes the lists or the dataset must call notifyDataSetChanged to redraw. A tap on a contact
 * row goes from bindUser to selectContact, which updates both lists, reports the new count through
 * onSelect and refreshes that row's holder.
 */
package app.contacts8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.LabelViewHolder
import com.melletix.R
import com.melletix.utils.ListSyncAdapter
import com.melletix.utils.TransferListFilter
import app.extensions.isSameContact
import app.invite.model.ContactListItem
import app.typed.Typed
import groups.GroupListItemType

open class SelectableContactAdapter2(
  list: List<Typed>,
  private val onSelect: (ContactListItem, Int) -> Unit
) : ListSyncAdapter<Typed>(list) {
  /**
   * Matched by equals through contains and remove, so a contact counts once however many times it
   * is added.
   */
  var selectedContacts = mutableListOf<ContactListItem>()
  /**
   * selectContact adds here only for a newly selected contact for which isSameContact is true, and
   * deselecting removes it from both lists.
   */
  var confirmedContacts = mutableListOf<ContactListItem>()

  fun setItems(filteredContacts: List<Typed>) {
    dataset.clear()
    dataset.addAll(filteredContacts)
    notifyDataSetChanged()
  }

  /**
   * The id comes from the item's hashCode, so items that are equal under hashCode share an id.
   */
  override fun getItemId(position: Int): Long = dataset[position].hashCode().toLong()
  override fun getItemViewType(position: Int): Int = dataset[position].type

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Contact rows get their own holder, every other type a gray header row
    return if (viewType == 1308221216) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contact, parent, false)
      ContactViewHolder(view)
    } else {
      val view = LayoutInflater.from(parent.context).inflate(
        R.layout.row_simple_header_gray_background, parent, false
      )
      LabelViewHolder(view)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Only these two view types are bound, so rows of other types are left as inflated, even types
    // that isContactType accepts.
    when (holder.itemViewType) {
      HeaderItem.TYPE -> {
        // If the row is not a HeaderItem, the label is set with null.
        val header = dataset[position] as? HeaderItem
        (holder as LabelViewHolder).setLabel(header?.headerTitle)
      }
      1308221216 -> bindContactAt(holder, position)
    }
  }

  fun isSelectedAt(position: Int): Boolean {
    // A position past the end of the dataset counts as not selected, so no index error is thrown
    // there.
    if (dataset.size > position) {
      val listViewable = dataset[position]
      return isContactType(listViewable) && selectedContacts.contains(listViewable)
    }
    return false
  }

  fun isConfirmedAt(position: Int): Boolean {
    return dataset.size > position && isContactType(dataset[position]) && confirmedContacts.contains(dataset[position])
  }

  /**
   * Flips the contact's selection. For example, an unselected contact for which isSameContact is
   * true ends up in both lists, and activateSelection receives (true, true). A selected one is
   * removed from both lists and activateSelection receives (false, false).
   */
  fun selectContact(view: View, contact: ContactListItem, activateSelection: (Boolean, Boolean) -> Unit) {
    val wasSelected = selectedContacts.contains(contact)
    val selectUser = !wasSelected
    var confirmed = false
    if (wasSelected) {
      selectedContacts.remove(contact)
      confirmedContacts.remove(contact)
    } else {
      selectedContacts.add(contact)
      if (contact.isSameContact()) {
        confirmedContacts.add(contact)
        confirmed = true
      }
    }
    // The count passed on is the size after the change.
    onSelect(contact, selectedContacts.size)
    view.isSelected = selectUser
    activateSelection(selectUser, confirmed)
  }

  fun unconfirmContact(contact: ContactListItem) {
    // Only the confirmed list is changed, so the contact stays selected.
    TransferListFilter.removeByDestination(confirmedContacts.iterator(), contact.destination)
    notifyDataSetChanged()
  }

  /**
   * Only selects: contacts that are already selected are skipped, so toggleContact never deselects
   * here. It does not add to confirmedContacts.
   */
  open fun selectByDestinations(destinations: List<String>) {
    for (item in dataset) {
      if (item is ContactListItem) {
        if (destinations.contains(item.destination) && !selectedContacts.contains(item)) {
          toggleContact(item)
        }
      }
    }
    notifyDataSetChanged()
  }

  fun isContactSelected(contact: ContactListItem): Boolean {
    return selectedContacts.contains(contact)
  }

  /**
   * Unlike selectContact, selecting here never adds to confirmedContacts and makes no callback.
   */
  fun toggleContact(contact: ContactListItem) {
    if (selectedContacts.contains(contact)) {
      selectedContacts.remove(contact)
      confirmedContacts.remove(contact)
    } else {
      selectedContacts.add(contact)
    }
  }

  /**
   * Selects every contact item in the dataset and gives the resulting selection size both to
   * onAllSelected and as the return value.
   */
  open fun selectAll(onAllSelected: (Int) -> Unit): Int {
    for (item in dataset) {
      if (item is ContactListItem && !selectedContacts.contains(item)) {
        toggleContact(item)
      }
    }
    notifyDataSetChanged()
    onAllSelected(selectedContacts.size)
    return selectedContacts.size
  }

  fun removeUser(contact: ContactListItem) {
    val destination = contact.destination
    // The same destination is passed for the dataset and both selection lists, so the row and its
    // selection state are handled together.
    TransferListFilter.removeByDestination(dataset.iterator(), destination)
    TransferListFilter.removeByDestination(selectedContacts.iterator(), destination)
    TransferListFilter.removeByDestination(confirmedContacts.iterator(), destination)
    notifyDataSetChanged()
  }

  open fun clearSelection() {
    selectedContacts.clear()
    confirmedContacts.clear()
    notifyDataSetChanged()
  }

  fun bindContactAt(holder: RecyclerView.ViewHolder?, position: Int) {
    val item = dataset[position]
    if (item is ContactListItem) {
      bindUser(item, holder, position)
    }
  }

  private fun bindUser(contact: ContactListItem, holder: RecyclerView.ViewHolder?, position: Int) {
    // The state is read by position, which is why changes to the lists need notifyDataSetChanged
    // to show.
    val selectedAt = isSelectedAt(position)
    val confirmedAt = isConfirmedAt(position)
    val contactViewHolder = holder as? ContactViewHolder
    contactViewHolder?.bindContact(contact, selectedAt, confirmedAt)
    holder?.itemView?.isSelected = selectedAt
    // The click handler captures this contact and holder, so a rebind replaces it with the new
    // row's values.
    contactViewHolder?.bindListeners {
      selectContact(it, contact) { isSelected, isConfirmed ->
        contactViewHolder.updateState(isSelected, isConfirmed)
      }
    }
  }

  // View types whose rows can be selected as contacts
  private fun isContactType(listItemType: Typed): Boolean {
    return listItemType.type == 1308221216
      || listItemType.type == 1308221267
      || listItemType.type == 18462117
      || listItemType.type == GroupListItemType.TYPE
  }
}
