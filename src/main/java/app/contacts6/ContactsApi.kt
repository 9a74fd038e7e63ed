/*
 * Declares four Retrofit endpoints under the v17 contacts and check_users paths. Each method takes
 * a caller-supplied header map and returns an RxJava Maybe wrapping the raw Retrofit Response, so
 * HTTP status and body both reach the caller. One GET fetches the contact list, and three POSTs
 * send a request object as the body.
 */
package app.contacts6

import com.melletix.data.model.contacts.AddressBookRequest
import com.melletix.data.model.contacts.CheckDestinationsRequest
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.UsernameSearchRequest
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import okhttp3.ResponseBody

interface ContactsApi {

    @retrofit2.http.GET("v17/contacts")
    fun getContacts(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ContactsResponse>>

    @POST("v17/contacts/addressbook")
    fun sendAddressBook(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: AddressBookRequest
    ): Maybe<Response<ResponseBody?>>

    @POST("v17/contacts/username")
    fun searchByUsername(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: UsernameSearchRequest
    ): Maybe<Response<List<Contact>?>>

    /**
     * The body's wrapped type is nullable, so a successful response may carry no
     * CheckUserPhoneResponse.
     */
    @POST("v17/check_users")
    fun checkUsers(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body destinations: CheckDestinationsRequest
    ): Maybe<Response<CheckUserPhoneResponse?>>
}
