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
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import okhttp3.ResponseBody

/**
 * All paths share the v17 prefix. Changing one changes the request sent by the matching
 * ReferralService method. Every call takes the full header map as its first argument.
 */
interface ReferralEndpoints {

    @f_2("v17/referrals/status")
    fun getReferralStatus(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ReferralResponse>>

    @o_2("v17/referrals/pending")
    fun createPendingReferral(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: PendingReferralRequest): j_2<a0_2<EmptyResponse>>

    @o_2("v17/suggested_friends/exclude")
    fun excludeSuggestedFriends(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 request: ReferRequest): j_2<a0_2<EmptyResponse>>

    /**
     * Typed as a raw ResponseBody, unlike the other calls that return EmptyResponse.
     * ReferralService ignores this content.
     */
    @o_2("v17/referrals/claim")
    fun claimReward(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ResponseBody>>

    @f_2("v17/contacts/referable")
    fun getReferableContacts(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ContactsResponse>>

    @f_2("v17/mgm_source")
    fun getReferralSource(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ReferralSourceResponse>>

    @f_2("v17/suggested_friends")
    fun getSuggestedFriends(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<List<SuggestedFriend>>>

    /**
     * The parameter named destinations holds a CheckDestinationsRequest wrapping the list, not the
     * list itself.
     */
    @o_2("v17/referrals/validations")
    fun validateReferable(@retrofit2.http.HeaderMap headers: Map<String, String>, @a_2 destinations: CheckDestinationsRequest): j_2<a0_2<CheckUserPhoneResponse>>

    @f_2("v17/referrals")
    fun getReferralsList(@retrofit2.http.HeaderMap headers: Map<String, String>): j_2<a0_2<ReferralsListResponse>>
}
