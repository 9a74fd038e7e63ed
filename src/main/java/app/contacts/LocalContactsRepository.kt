/*
 * Extends ContactsRepository with two extra operations. One builds a phone-to-picture map from the
 * cached contacts, and the other saves a single contact through a separate ContactRepository. The
 * inherited members receive the same kinds of collaborators as the base class. The factory creates
 * the cache with the same contacts.info name the base factory uses.
 */
package app.contacts

import app.contacts2.ContactRepository
import app.contacts2.ContactsReader
import app.contacts3.ContactsRepository as RemoteContactsRepository
import app.user.AuthManager
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import io.reactivex.Maybe
import storage.cache.FileCache
import storage.cache.FileCacheFactory

class LocalContactsRepository(
    private val localRepository: ContactRepository,
    phoneContactsLocalRepository: ContactsReader,
    remoteRepository: RemoteContactsRepository,
    cacheRepository: FileCache<ContactsResponse>,
    userDataStore: AuthManager
) : ContactsRepository(
    phoneContactsLocalRepository,
    remoteRepository,
    cacheRepository,
    userDataStore
) {

    // Maps each cached contact's phone to its picture URL.
    fun getAvatarMap(): Maybe<Map<String, String>> =
        getCachedContacts().map { response ->
            val avatarMap = HashMap<String, String>()
            val sections = response.sections
            if (sections != null) {
                // Sections or contacts that are null are skipped. The same applies to a contact
                // missing either its phone or its picture URL.
                for (section in sections) {
                    val contacts = section.contacts
                    if (contacts != null) {
                        for (contact in contacts) {
                            val phone = contact.phone
                            val pictureUrl = contact.pictureUrl
                            if (phone != null && pictureUrl != null) {
                                // When two contacts share a phone, the later one's URL replaces
                                // the earlier one.
                                avatarMap[phone] = pictureUrl
                            }
                        }
                    }
                }
            }
            return@map avatarMap
        }

    fun addLocalContact(contact: Contact?): Maybe<Contact> {
        if (contact != null) {
            // Only the first component of what saveContact emits is passed on.
            return localRepository.saveContact(contact).map { it.first }
        }
        // A null contact is reported as an IllegalStateException through the Maybe instead of
        // being thrown.
        return Maybe.error(IllegalStateException())
    }

    companion object Factory {
        fun create(): LocalContactsRepository {
            val localRepository = ContactRepository.create()
            val phoneContactsReader = ContactsReader()
            val remoteRepository = RemoteContactsRepository.create()
            val cacheRepository =
                FileCacheFactory.create<ContactsResponse>("contacts.info")
            val userDataStore = AuthManager.create()
            return LocalContactsRepository(
                localRepository,
                phoneContactsReader,
                remoteRepository,
                cacheRepository,
                userDataStore
            )
        }
    }
}
