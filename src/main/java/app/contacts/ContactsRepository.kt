/*
 * Supplies the contact list from three sources: a file cache, a remote service and the device
 * address book. A version hash is read from the address book on the io scheduler and compared
 * through AuthManager. When the check reports a difference, the phone contacts are uploaded, the
 * hash is read again and stored as registrationCode, and the remote list is fetched again. Remote
 * results pass through the cache save before they reach callers, and an empty remote list also
 * starts the upload path.
 */
package app.contacts

import app.bootstrap.AppHolder
import app.contacts2.ContactsReader
import app.contacts3.ContactsRepository as RemoteContactsRepository
import app.user.AuthManager
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.PhoneContact
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import storage.cache.FileCache
import storage.cache.FileCacheFactory

open class ContactsRepository(
    private val phoneContactsLocalRepository: ContactsReader,
    private val remoteRepository: RemoteContactsRepository,
    private val cacheRepository: FileCache<ContactsResponse>,
    private val userDataStore: AuthManager
) {
    // Cached contacts first, then the remote ones.
    private fun concatContactsSources(): Flowable<ContactsResponse> =
        Maybe.concat(getCachedContacts(), fetchRemoteContacts())

    /**
     * Maybe.just emits on the subscribing thread, so observeOn is what moves the address book read
     * onto the io scheduler.
     */
    private fun readAddressBookPhoneContacts(): Maybe<List<PhoneContact>> =
        Maybe.just(AppHolder.application)
            .observeOn(Schedulers.io())
            .map { phoneContactsLocalRepository.readPhoneContacts(it) }

    /**
     * After a successful upload, the hash is read again and stored as registrationCode. An error
     * anywhere in this chain clears the session, and the error is still passed on.
     */
    private fun sendAddressBook(phoneContacts: List<PhoneContact>): Maybe<EmptyResponse> =
        remoteRepository.uploadAddressBook(phoneContacts)
            .flatMap { fetchAddressBookVersion() }
            .map { contact ->
                userDataStore.registrationCode = contact
                EmptyResponse()
            }
            .doOnError { userDataStore.clearSession() }

    /**
     * An empty response with both Facebook flags false is passed as the default. The loaded value
     * is rebuilt from its three fields into a new ContactsResponse.
     */
    fun getCachedContacts(): Maybe<ContactsResponse> =
        cacheRepository.loadOrDefault(
            ContactsResponse(
                facebookLinked = false,
                facebookFriendPermission = false,
                sections = ArrayList(emptyList())
            )
        ).map { response ->
            ContactsResponse(
                facebookLinked = response.facebookLinked,
                facebookFriendPermission = response.facebookFriendPermission,
                sections = response.sections
            )
        }

    fun loadContacts(): Maybe<ContactsResponse> = fetchRemoteContacts()

    fun fetchRemoteContacts(): Maybe<ContactsResponse> =
        remoteRepository.getContacts()
            .flatMap { response ->
                // An empty server list triggers an address book upload before fetching again.
                if (response.sections?.isEmpty() == true) {
                    // When no upload is needed, uploadAddressBookIfNeeded completes empty. This
                    // branch then completes with no contacts and nothing reaches the cache save.
                    syncAddressBookAndContacts()
                } else {
                    Maybe.just(response)
                }
            }
            .flatMap { contactsResponse ->
                cacheRepository.save(contactsResponse)
            }

    fun fetchContactsForUser(username: String): Maybe<List<Contact>> =
        remoteRepository.findContactsByUsername(username)

    fun checkUserPhones(destinations: List<String>): Maybe<CheckUserPhoneResponse> =
        remoteRepository.checkUserPhones(destinations)

    fun syncAddressBookAndContacts(): Maybe<ContactsResponse> =
        uploadAddressBookIfNeeded().flatMap {
            fetchRemoteContacts()
        }

    fun uploadAddressBookIfNeeded(): Maybe<EmptyResponse> =
        fetchAddressBookVersion()
            .flatMap { version -> Maybe.just(userDataStore.differsFromStoredEmail(version)) }
            .flatMap { differs ->
                if (differs) {
                    readAddressBookPhoneContacts()
                        .flatMap { phoneContacts -> sendAddressBook(phoneContacts) }
                } else {
                    Maybe.empty<EmptyResponse>()
                }
            }

    /**
     * Emits either the synced remote list alone, or the cached list followed by the remote one, so
     * a subscriber may receive up to two values.
     */
    fun observeContacts(): Flowable<ContactsResponse> =
        fetchAddressBookVersion()
            .toFlowable()
            .flatMap { version ->
                if (userDataStore.differsFromStoredEmail(version)) {
                    syncAddressBookAndContacts().toFlowable()
                } else {
                    concatContactsSources()
                }
            }

    fun fetchAddressBookVersion(): Maybe<String> =
        Maybe.just(AppHolder.application)
            .observeOn(Schedulers.io())
            .map { phoneContactsLocalRepository.readVersionHash(it) }

    companion object Factory {
        fun create(): ContactsRepository {
            val phoneContactsLocalRepository = ContactsReader()
            val remoteRepository = RemoteContactsRepository.create()
            // LocalContactsRepository.Factory creates its cache with the same contacts.info name.
            val cacheRepository =
                FileCacheFactory.create<ContactsResponse>("contacts.info")
            val userDataStore = AuthManager.create()
            return ContactsRepository(
                phoneContactsLocalRepository,
                remoteRepository,
                cacheRepository,
                userDataStore
            )
        }
    }
}
