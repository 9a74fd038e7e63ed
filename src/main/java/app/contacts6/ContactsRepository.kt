/*
 * Exposes the ContactsApi endpoints as Maybe streams on top of ApiService. Each public method
 * first builds any request object. It then passes invokeApiCall a lambda that creates a
 * ContactsApi service, calls one endpoint with defaultHeaders(), and maps the emitted value
 * through a private converter that takes Any. Instances come only from the companion create(),
 * which supplies ApiConfig.create().
 */
package app.contacts6

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.AddressBookRequest
import com.melletix.data.model.contacts.CheckDestinationsRequest
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.UsernameSearchRequest
import io.reactivex.Maybe
import retrofit2.http.Body

/**
 * The constructor is private; create() builds instances from ApiConfig.create().
 */
class ContactsRepository private constructor(config: ApiConfig) :
    ApiService(config) {

    override val apiClass: Class<ContactsApi> = ContactsApi::class.java

    fun contacts(): Maybe<ContactsResponse> {
        return invokeApiCall {
            // A service object is created on every call from apiClass.
            createService(apiClass).getContacts(defaultHeaders())
        }.map { toContactsResponse(it) }
    }

    fun sendContacts(@Body request: AddressBookRequest): Maybe<EmptyResponse> {
        return invokeApiCall {
            createService(apiClass).sendAddressBook(defaultHeaders(), request)
        }.map { toEmptyResponse(it) }
    }

    /**
     * The destinations list goes into the request unchanged; an empty list is still sent.
     */
    fun checkUserPhones(destinations: List<String>): Maybe<CheckUserPhoneResponse> {
        val request = CheckDestinationsRequest(destinations)
        return invokeApiCall {
            createService(apiClass).checkUsers(defaultHeaders(), request)
        }.map { toCheckUserPhoneResponse(it) }
    }

    fun searchUsername(username: String): Maybe<List<Contact>> {
        val request = UsernameSearchRequest(username)
        return invokeApiCall {
            createService(apiClass).searchByUsername(defaultHeaders(), request)
        }.map { toContactList(it) }
    }

    /**
     * Because the companion is named, Java callers reach the factory as
     * ContactsRepository.ContactsRepositoryFactory.create().
     */
    companion object ContactsRepositoryFactory {
        fun create(): ContactsRepository {
            return ContactsRepository(ApiConfig.create())
        }
    }

    /**
     * This is an unchecked cast, so a value that is not a ContactsResponse throws
     * ClassCastException inside map, and the Maybe ends with that error.
     */
    private fun toContactsResponse(response: Any): ContactsResponse {
        return response as ContactsResponse
    }

    /**
     * The value is discarded, so any successful emission becomes a fresh EmptyResponse.
     */
    private fun toEmptyResponse(it: Any) = EmptyResponse()

    private fun toCheckUserPhoneResponse(it: Any): CheckUserPhoneResponse = it as CheckUserPhoneResponse

    /**
     * This is a safe cast, so a non-List value becomes an empty list; because of type erasure, the
     * element types are not checked.
     */
    private fun toContactList(it: Any): List<Contact> = (it as? List<Contact>).orEmpty()
}
