/*
 * Each method hands one call to ContactsApi and returns its Maybe unchanged. The calls differ from
 * the names: removeContact blocks the user, getContacts lists blocked users, messageContact
 * reports the user with the message, and blockContact unblocks the user.
 */
package app.contacts5

import app.contacts7.ContactsApi
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.Contact
import io.reactivex.Maybe

class ContactRepository(private val api: ContactsApi) {
    companion object {
        fun create(): ContactRepository {
            return ContactRepository(ContactsApi.create())
        }
    }

    fun removeContact(userId: String): Maybe<EmptyResponse> {
        return api.blockUser(userId)
    }

    fun getContact(userId: String): Maybe<Contact> {
        return api.getUser(userId)
    }

    fun getContacts(): Maybe<List<Contact>> {
        return api.blockedUsers()
    }

    fun messageContact(userId: String, message: String?): Maybe<EmptyResponse> {
        return api.reportUser(userId, message)
    }

    fun blockContact(userId: String): Maybe<EmptyResponse> {
        return api.unBlockUser(userId)
    }
}
