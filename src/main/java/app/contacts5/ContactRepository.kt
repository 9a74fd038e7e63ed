package app.contacts5

import app.contacts7.ContactsApi
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.Contact
import io.reactivex.Maybe as j_2

/**
 * Each method makes exactly one ContactsApi call and returns it unchanged. Method names and the
 * calls they make differ, so check the call, not the name.
 */
class ContactRepository(private val api: ContactsApi) {
    companion object {
        fun create(): ContactRepository {
            return ContactRepository(ContactsApi.create())
        }
    }

    fun removeContact(userId: String): j_2<EmptyResponse> {
        return api.blockUser4(userId)
    }

    fun getContact(userId: String): j_2<Contact> {
        return api.getUser2(userId)
    }

    fun getContacts(): j_2<List<Contact>> {
        return api.getBlockedUsers()
    }

    /**
     * A null message is passed on as null.
     */
    fun messageContact(userId: String, message: String?): j_2<EmptyResponse> {
        return api.reportUser2(userId, message)
    }

    fun blockContact(userId: String): j_2<EmptyResponse> {
        return api.unblockUser(userId)
    }
}
