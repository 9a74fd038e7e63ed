/*
 * A ContactListItem copied from a contact, with its own type value.
 */
package app.invite.model

import com.melletix.data.model.contacts.Contact

class ContactSuggestionItem : ContactListItem {

    constructor(contact: Contact) : super(contact)

    override val type: Int
        get() = 1308221267
}
