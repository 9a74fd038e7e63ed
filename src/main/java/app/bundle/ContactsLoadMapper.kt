/*
 * Converts a contacts response into a bundle using the shared list builder.
 */
package app.bundle

import com.melletix.data.model.contacts.ContactsResponse

internal object ContactsLoadMapper : (ContactsResponse) -> ContactsBundle {

  override fun invoke(response: ContactsResponse) = ContactListBuilder.buildContactList(response)
}
