/*
 * Maps an address-book sync response into a bundle via the shared builder.
 */
package app.bundle

import com.melletix.data.model.contacts.ContactsResponse

internal object ContactsUploadMapper : (ContactsResponse) -> ContactsBundle {

  override fun invoke(response: ContactsResponse) = ContactListBuilder.buildContactList(response)
}
