/*
 * Adapter over ReferralService in which each method makes exactly one service call and returns its
 * Maybe. Arguments go through unchanged. Only getPastReferrals reshapes the stream; every other
 * method passes the service's emptiness and errors straight to the caller.
 */
package app.referral2

import app.referral.ReferralService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.SuggestedFriend
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.invite.ReferralSourceResponse
import com.melletix.data.model.invite.ReferralsListResponse
import io.reactivex.Maybe

/**
 * Maps repository operation names onto ReferralService calls whose names often differ:
 * resetReferrals uses claimReward, and checkUserPhone uses validateReferable.
 */
class ReferralRemoteRepository(
        private val referralApi: ReferralService
) {
    fun getReferral(): Maybe<ReferralResponse> {
        return referralApi.referralStatus()
    }

    fun getReferralSources(): Maybe<ReferralSourceResponse> {
        return referralApi.referralSource()
    }

    /**
     * Contacts come from the service's referable endpoint and are not filtered here.
     */
    fun getContacts(): Maybe<ContactsResponse> {
        return referralApi.referable()
    }

    fun resetReferrals(): Maybe<EmptyResponse> {
        return referralApi.claimReward()
    }

    fun getSuggestedFriends(): Maybe<List<SuggestedFriend>> {
        return referralApi.suggestedFriendList()
    }

    fun checkUserPhone(destinations: List<String>): Maybe<CheckUserPhoneResponse> {
        return referralApi.validateReferable(destinations)
    }

    /**
     * Creates a pending referral for a single number. type and isSuggestedFriend are forwarded
     * without validation.
     */
    fun sendInvite(telephone: String, type: String, isSuggestedFriend: Boolean): Maybe<EmptyResponse> {
        return referralApi.createPendingReferral(telephone, type, isSuggestedFriend)
    }

    /**
     * Although the name suggests sending, this bulk call reaches the service's
     * excludeSuggestedFriends endpoint with the same destinations list.
     */
    fun sendInvites(destinations: List<String>): Maybe<EmptyResponse> {
        return referralApi.excludeSuggestedFriends(destinations)
    }

    fun getPastReferrals(): Maybe<ReferralsListResponse> {
        // If the service completes without a value, this emits a ReferralsListResponse built
        // around an empty mutable list, so a successful call always yields one item. Errors still
        // propagate unchanged.
        return referralApi.referralsList().switchIfEmpty(Maybe.just(ReferralsListResponse(mutableListOf())))
    }

    companion object Factory {
        /**
         * Each call builds a new ReferralService through ReferralService.create().
         */
        fun create(): ReferralRemoteRepository {
            return ReferralRemoteRepository(referralApi = ReferralService.create())
        }
    }
}
