/*
 * Wraps ReferralEndpoints in calls that take plain arguments, build the request bodies and add
 * defaultHeaders(). Each method passes its Retrofit call to invokeApiCall from ApiService and maps
 * the result. Three calls discard the result and emit a fresh EmptyResponse, and the rest cast the
 * result to the expected model. Instances come only from create(), which builds a new ApiConfig.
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
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

class ReferralService private constructor(apiConfig: ApiConfig) : ApiService(apiConfig) {

    /**
     * The ResponseBody is replaced with an EmptyResponse, so callers learn only that the call
     * emitted.
     */
    fun claimReward(): Maybe<EmptyResponse> =
        invokeApiCall { createService(apiClass).claimReward(defaultHeaders()) }
            .map { EmptyResponse() }

    /**
     * referralId may be null and is passed unchanged into PendingReferralRequest along with type
     * and the privacy-policy flag.
     */
    fun createPendingReferral(referralId: String?, type: String, agreedPrivacyPolicy: Boolean): Maybe<EmptyResponse> =
        invokeApiCall {
            createService(apiClass).createPendingReferral(defaultHeaders(), PendingReferralRequest(referralId, type, agreedPrivacyPolicy))
        }
            .map { EmptyResponse() }

    fun excludeSuggestedFriends(destinations: List<String>): Maybe<EmptyResponse> =
        invokeApiCall {
            createService(apiClass).excludeSuggestedFriends(defaultHeaders(), ReferRequest(destinations))
        }
            .map { EmptyResponse() }

    /**
     * createService uses this class to build the endpoint interface, and each method reads it when
     * called.
     */
    override val apiClass: Class<ReferralEndpoints> = ReferralEndpoints::class.java

    fun referable(): Maybe<ContactsResponse> =
        invokeApiCall { createService(apiClass).getReferableContacts(defaultHeaders()) }
            .map { it as ContactsResponse }

    fun referralSource(): Maybe<ReferralSourceResponse> =
        invokeApiCall {
            createService(apiClass).getReferralSource(defaultHeaders())
        }
            .map { it as ReferralSourceResponse }

    fun referralStatus(): Maybe<ReferralResponse> =
        invokeApiCall { createService(apiClass).getReferralStatus(defaultHeaders()) }
            .map { it as ReferralResponse }

    fun referralsList(): Maybe<ReferralsListResponse> =
        invokeApiCall { createService(apiClass).getReferralsList(defaultHeaders()) }
            .map { it as ReferralsListResponse }


    fun suggestedFriendList(): Maybe<List<SuggestedFriend>> =
        invokeApiCall { createService(apiClass).getSuggestedFriends(defaultHeaders()) }
            .map { it as List<SuggestedFriend> }

    fun validateReferable(destinations: List<String>): Maybe<CheckUserPhoneResponse> =
        invokeApiCall {
            createService(apiClass).validateReferable(defaultHeaders(), CheckDestinationsRequest(destinations))
        }
            .map { it as CheckUserPhoneResponse }

    companion object {
        /**
         * The constructor is private, so this is the only way to obtain a service.
         */
        fun create() = ReferralService(ApiConfig.create())
    }
}
