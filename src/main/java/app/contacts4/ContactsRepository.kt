/*
 * Forwards every contact call with its arguments straight to the injected source and returns that
 * source's Maybe unchanged, adding no caching, threading or error handling.
 */
package app.contacts4

import app.contacts5.ContactRepository
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.Contact
import io.reactivex.Maybe

class ContactsRepository(private val remote: ContactRepository) {

    companion object {

        /**
         * Factory that wires the default source; the constructor accepts any other.
         */
        fun create(): ContactsRepository {
            return ContactsRepository(ContactRepository.create())
        }

    }

    fun getContacts(): Maybe<List<Contact>> {
        return remote.getContacts()
    }

    fun getContact(userId: String): Maybe<Contact> {
        return remote.getContact(userId)
    }

    /**
     * A null message is passed through unchanged to messageContact.
     */
    fun sendMessage(userId: String, message: String?): Maybe<EmptyResponse> {
        return remote.messageContact(userId, message)
    }

    fun blockUser(userId: String): Maybe<EmptyResponse> {
        return remote.removeContact(userId)
    }

    fun unblockUser(userId: String): Maybe<EmptyResponse> {
        return remote.blockContact(userId)
    }
}
