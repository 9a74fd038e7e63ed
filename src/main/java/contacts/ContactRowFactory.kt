/*
 * Builds the row models for a contacts list: full contact cells, a single cell for a bare phone
 * number, section headers, spacers, and status rows for the initial and no-match states. Whether a
 * cell is checked is decided by the SelectedContact helpers, by contact id for full contacts and
 * by exact phone string for bare numbers. List ids are fixed strings, or derived from the contact
 * id or title, and serve as row identities.
 */
package contacts

import adapter.delegate.ListItem
import app.extensions.formattedPhone
import app.home.cells.PermissionButtonAdapter.PermissionButtonModel
import app.home.cells.SpacerDelegate.Model as SpacerModel
import app.home.cells.StatusAdapter.StatusModel
import app.home.cells.TitleDelegate.Model as TitleModel
import com.melletix.R
import com.melletix.bluerocket.delegate.ContactCellDelegate
import com.melletix.bluerocket.delegate.ContactCellDelegate.Model as ContactModel
import com.melletix.data.model.contacts.Contact
import text.ResourceText
import text.TextValue2

object ContactRowFactory {

    private fun permissionButton() = PermissionButtonModel(
        listId = "contacts_permission_button"
    )

    private fun emptyContactsItem() =
        StatusModel(
            listId = "empty_view",
            detail = ResourceText(R.string.nocontact_load_hint),
            resId = R.drawable.empty_contacts
        )

    /**
     * The list id comes from the contact id, so id "42" gives "contact_42", and the cell is
     * checked when a BY_CONTACT_ID entry holds "42".
     */
    fun contactCell(contact: Contact, selectedContacts: List<SelectedContact>) = ContactModel(
        listId = "contact_${contact.id}",
        type = ContactCellDelegate.Type.FULL_CONTACT,
        contactId = contact.id,
        name = contact.name,
        thumbnail = contact.getThumbnail(),
        selected = selectedContacts.containsContactId(contact.id),
        verseTag = contact.username,
        phoneNumber = contact.formattedPhone(),
        showCheckbox = true
    )

    /**
     * The fixed list id means one such row per list. The contact id is empty, and the number
     * serves as both name and phone. The check state compares the raw string, so "555 1234" does
     * not match a stored "5551234".
     */
    fun notInVersePhoneCell(phoneNumber: String, selectedContacts: List<SelectedContact>) = ContactModel(
        listId = "list_id_not_in_verse_phone_number",
        type = ContactCellDelegate.Type.NOT_IN_VERSE_PHONE_NUMBER,
        contactId = "",
        name = phoneNumber,
        thumbnail = null,
        selected = selectedContacts.containsPhoneNumber(phoneNumber),
        phoneNumber = phoneNumber,
        showCheckbox = true
    )

    fun bottomSpaceItem() = SpacerModel(
        listId = "bottom_space_delegate",
        height = R.dimen.contacts_bottom_space
    )
    fun noContactFoundItems(): List<ListItem> = listOf(
        spacerItem(),
        StatusModel(
            listId = "empty_view",
            detail = ResourceText(R.string.app_search_no_contact_found),
            resId = R.drawable.empty_contacts
        )
    )

    /**
     * The initial state is the permission button, a spacer and the empty-contacts hint, in that
     * order.
     */
    fun initialItems(): List<ListItem> = listOf(
        permissionButton(),
        spacerItem(),
        emptyContactsItem()
    )
    /**
     * The title serves as both list id and displayed text, so duplicate titles give duplicate ids.
     */
    fun sectionHeader(title: String) = TitleModel(title, TextValue2(title))
    fun spacerItem() = SpacerModel(listId = "spacer_id", height = R.dimen.spacing_10x)
}
