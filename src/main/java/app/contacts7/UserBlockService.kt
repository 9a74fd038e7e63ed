/*
 * Declares the Retrofit endpoints under v17/users for blocking, unblocking, reporting and fetching
 * contacts. The caller supplies the header map on every call, and each method returns a Maybe of
 * the full Retrofit Response, so the HTTP status stays visible next to the body.
 */
package app.contacts7

import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.users.BlockUserRequest
import com.melletix.data.model.users.ReportUserRequest
import io.reactivex.Maybe
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface UserBlockService {

    @POST("v17/users/blocked")
    fun blockUser(
        @HeaderMap headers: Map<String, String>,
        @Body body: BlockUserRequest
    ): Maybe<Response<ResponseBody>>

    /**
     * Retrofit substitutes the id into the path and URL-encodes it, instead of sending it in a
     * request body.
     */
    @DELETE("v17/users/blocked/{user_id}")
    fun deleteBlockedUser(
        @HeaderMap headers: Map<String, String>,
        @Path("user_id") id: String
    ): Maybe<Response<ResponseBody>>

    @GET("v17/users/contact/{user_id}")
    fun getContact(
        @HeaderMap headers: Map<String, String>,
        @Path("user_id") id: String
    ): Maybe<Response<Contact>>

    @POST("v17/users/reports")
    fun reportUser(
        @HeaderMap headers: Map<String, String>,
        @Body body: ReportUserRequest
    ): Maybe<Response<ResponseBody>>

    /**
     * This uses the same path as blockUser, and only the HTTP method tells the two apart: GET
     * lists the blocked users, while POST adds one.
     */
    @GET("v17/users/blocked")
    fun getBlockedUsersList(
        @HeaderMap headers: Map<String, String>
    ): Maybe<Response<List<Contact>>>
}
