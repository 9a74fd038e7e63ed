/*
 * Maps a refreshed contacts response into a bundle via the shared builder.
 */
package app.bundle

import com.melletix.data.model.contacts.ContactsResponse

internal object ContactsRefreshMapper : (ContactsResponse) -> ContactsBundle {

  override fun invoke(response: ContactsResponse) = ContactListBuilder.buildContactList(response)
}
