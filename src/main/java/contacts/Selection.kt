/*
 * Extension functions over a list of SelectedContact, where each entry's type says whether its
 * value is a contact id or a phone number. Lookups and toggles match on type and value together,
 * while removeSelection matches on value alone. The mutators change the list in place and return
 * it for chaining. Conversions turn selections into SelectedMember rows, using the full contact
 * list for id entries, or into prefixed keys.
 */
package contacts

import app.selectedmembers.SelectedMember
import com.melletix.bluerocket.delegate.ContactCellDelegate.Model as ContactModel
import com.melletix.data.model.contacts.Contact
import com.melletix.presentation.contactsnew.SelectedContactType

fun List<SelectedContact>.containsPhoneNumber(phoneNumber: String): Boolean =
    filter { it.type == SelectedContactType.BY_PHONE_NUMBER }.any { it.value == phoneNumber }

fun List<SelectedContact>.containsContactId(contactId: String): Boolean =
    filter { it.type == SelectedContactType.BY_CONTACT_ID }.any { it.value == contactId }

fun MutableList<SelectedContact>.removeSelection(value: String): MutableList<SelectedContact> {
    // Only the first entry whose value matches is removed, whatever its type.
    val toRemove = this.find { it.value == value }
    if (toRemove != null) remove(toRemove)
    return this
}

fun MutableList<SelectedContact>.toggleSelection(
    type: SelectedContactType,
    value: String
): MutableList<SelectedContact> {
    val existing = find { it.type == type && it.value == value }
    if (existing != null) remove(existing) else add(SelectedContact(type, value))
    return this
}

fun MutableList<SelectedContact>.toggleFromModel(model: ContactModel): MutableList<SelectedContact> {
    // A missing id or number becomes an empty string, which is then toggled like any other value.
    val type = SelectedContactType.fromDelegateType(model.type)
    val value = when (type) {
        SelectedContactType.BY_CONTACT_ID -> model.contactId
        SelectedContactType.BY_PHONE_NUMBER -> model.phoneNumber
    }.orEmpty()

    return toggleSelection(type, value)
}

fun List<SelectedContact>.toListItems(
    fullListOfContacts: List<Contact>
): List<SelectedMember> =
    map { selected ->
        when (selected.type) {
            SelectedContactType.BY_CONTACT_ID -> {
                // first throws NoSuchElementException if the selected id is not in
                // fullListOfContacts.
                val contact = fullListOfContacts.first { it.id == selected.value }
                SelectedMember(
                    userId = contact.id,
                    primaryText = contact.name,
                    avatarUrl = contact.getThumbnail()
                )
            }
            SelectedContactType.BY_PHONE_NUMBER -> {
                // A phone selection has no contact, so the number serves as both userId and
                // phoneNumber.
                SelectedMember(
                    userId = selected.value,
                    phoneNumber = selected.value
                )
            }
        }
    }

/**
 * For example, BY_PHONE_NUMBER "+1 555" gives "phone:+1555", and BY_CONTACT_ID "42" gives "id:42".
 */
fun SelectedContact.toKey(): String = when (type) {
    SelectedContactType.BY_CONTACT_ID -> contactIdKey(value)
    SelectedContactType.BY_PHONE_NUMBER -> phoneKey(value)
}

fun List<SelectedContact>.toKeys() = map { it.toKey() }
