package contacts

import adapter.delegate.ListItem
import app.extensions.formattedPhone
import app.home.cells.PermissionButtonAdapter.PermissionButtonModel
import app.home.cells.SpacerDelegate.SpacerModel
import app.home.cells.StatusAdapter.StatusModel
import app.home.cells.TitleDelegate.TitleModel
import com.melletix.R
import com.melletix.bluerocket.delegate.ContactCellDelegate
import com.melletix.bluerocket.delegate.ContactCellDelegate.ContactModel
import com.melletix.data.model.contacts.Contact
import text.ResourceText
import text.TextValue2

object ContactRowFactory {

    private fun permissionButton() = PermissionButtonModel(
        id = "contacts_permission_button"
    )

    private fun emptyContactsItem() =
        StatusModel(
            id = "empty_view",
            message = ResourceText(id = R.string.nocontact_load_hint),
            icon = R.drawable.empty_contacts
        )

    /**
     * listId carries the contact id to keep rows distinct; selection is looked up by contact id
     * only.
     */
    fun contactCell(contact: Contact, selectedContacts: List<SelectedContact>) = ContactModel(
        listId = "contact_${contact.id}",
        type = ContactCellDelegate.Type.FULL_CONTACT,
        contactId = contact.id,
        name = contact.name,
        thumbnail = contact.thumbnail,
        selected = selectedContacts.containsContactId(contact.id),
        username = contact.username,
        phoneNumber = contact.formattedPhone(),
        riddenOptions = true
    )

    /**
     * contactId is empty here, so selection is matched by phone number. The fixed listId allows
     * one such row per list.
     */
    fun notInVersePhoneCell(phoneNumber: String, selectedContacts: List<SelectedContact>) = ContactModel(
        listId = "list_id_not_in_verse_phone_number",
        type = ContactCellDelegate.Type.NOT_IN_VERSE_PHONE_NUMBER,
        contactId = "",
        name = phoneNumber,
        thumbnail = null,
        selected = selectedContacts.containsPhoneNumber(phoneNumber),
        phoneNumber = phoneNumber,
        riddenOptions = true
    )

    fun bottomSpaceItem() = SpacerModel(
        id = "bottom_space_delegate",
        spacerDimen = R.dimen.contacts_bottom_space
    )
    /**
     * The spacer comes before the status so the message keeps the same gap as in initialItems.
     */
    fun noContactFoundItems(): List<ListItem> = listOf(
        spacerItem(),
        StatusModel(
            id = "empty_view",
            message = ResourceText(id = R.string.app_search_no_contact_found),
            icon = R.drawable.empty_contacts
        )
    )

    /**
     * Rendered in this order: permission button, spacer, then the empty-contacts hint.
     */
    fun initialItems(): List<ListItem> = listOf(
        permissionButton(),
        spacerItem(),
        emptyContactsItem()
    )
    /**
     * The title doubles as the item id, so two headers with the same title share an id.
     */
    fun sectionHeader(title: String) = TitleModel(title, TextValue2(title))
    /**
     * Every call returns the same id, so spacers are told apart only by position.
     */
    fun spacerItem() = SpacerModel(id = "spacer_id", spacerDimen = R.dimen.spacing_10x)
}
