/*
 * Retrofit declarations for the referral, suggested-friend and contact endpoints, all under the
 * v17 path. Each call takes the caller's headers as a map and returns an RxJava Maybe of the raw
 * Retrofit Response, so status and body are unwrapped elsewhere. ReferralService builds this
 * interface and supplies its default headers to every call.
 */
package app.referral

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.CheckDestinationsRequest
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.SuggestedFriend
import com.melletix.data.model.invite.PendingReferralRequest
import com.melletix.data.model.invite.ReferRequest
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.invite.ReferralSourceResponse
import com.melletix.data.model.invite.ReferralsListResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import okhttp3.ResponseBody

interface ReferralEndpoints {

    /**
     * HeaderMap adds every entry of the map as a request header, so each method's headers depend
     * entirely on what the caller passes.
     */
    @GET("v17/referrals/status")
    fun getReferralStatus(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ReferralResponse>>

    @POST("v17/referrals/pending")
    fun createPendingReferral(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: PendingReferralRequest): Maybe<Response<EmptyResponse>>

    @POST("v17/suggested_friends/exclude")
    fun excludeSuggestedFriends(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body request: ReferRequest): Maybe<Response<EmptyResponse>>

    @POST("v17/referrals/claim")
    fun claimReward(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ResponseBody>>

    @GET("v17/contacts/referable")
    fun getReferableContacts(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ContactsResponse>>

    @GET("v17/mgm_source")
    fun getReferralSource(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ReferralSourceResponse>>

    @GET("v17/suggested_friends")
    fun getSuggestedFriends(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<List<SuggestedFriend>>>

    /**
     * This is a POST that returns a result model, whereas the other two posts with a body return
     * EmptyResponse.
     */
    @POST("v17/referrals/validations")
    fun validateReferable(@retrofit2.http.HeaderMap headers: Map<String, String>, @Body destinations: CheckDestinationsRequest): Maybe<Response<CheckUserPhoneResponse>>

    @GET("v17/referrals")
    fun getReferralsList(@retrofit2.http.HeaderMap headers: Map<String, String>): Maybe<Response<ReferralsListResponse>>
}
