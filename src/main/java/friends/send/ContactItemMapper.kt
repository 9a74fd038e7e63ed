/*
 * Function object that turns a Contact into a ContactListItem; it is handed to ContactListBuilder
 * when building the sectioned list.
 */
package friends.send

import app.invite.model.ContactListItem
import com.melletix.data.model.contacts.Contact

object ContactItemMapper : (Contact, String?) -> ContactListItem {

    override fun invoke(contact: Contact, label: String?): ContactListItem {
        return ContactListItem(contact)
    }

}
