package app.referral2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.SuggestedFriend
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.invite.ReferralSourceResponse
import com.melletix.data.model.invite.ReferralsListResponse
import io.reactivex.Flowable as f_2
import io.reactivex.Maybe as j_2
import storage.cache.FileCache
import storage.cache.FileCacheFactory
import app.rx.logLifecycle

/**
 * Pairs one remote source with four file caches, one per response type. Remote results are passed
 * to the matching cache's save, and only getLocalReferralStatus and getEmptyLocalReferral read a
 * cache back.
 */
class ReferralRepository(
        private val remoteRepo: ReferralRemoteRepository,
        private val localRepo: FileCache<ReferralResponse>,
        private val sourceLocalRepo: FileCache<ReferralSourceResponse>,
        private val contactsLocalRepo: FileCache<ContactsResponse>,
        private val localPastReferralsCacheRepo: FileCache<ReferralsListResponse>
) {
    fun getLocalReferralStatus(): j_2<ReferralResponse> {
        return localRepo.load()
    }

    fun getReferralStatus(): j_2<ReferralResponse> {
        return getLocalReferralStatus().onErrorComplete()
                .switchIfEmpty(getRemoteReferralStatus())
    }

    /**
     * Passes EMPTY_REFERRAL_RESPONSE as the default, so this path can yield a response before
     * anything has been saved to referral.info.
     */
    fun getEmptyLocalReferral(): j_2<ReferralResponse> {
        return localRepo.loadOrDefault(ReferralResponse.EMPTY_REFERRAL_RESPONSE)
    }

    fun getRemoteReferralStatus(): j_2<ReferralResponse> {
        // Caches the remote response and emits it unchanged
        return remoteRepo.getReferral()
                .flatMap({ localRepo.save(it) }, { response, _ ->
                    response
                })
    }

    fun getReferralSource(): j_2<ReferralSourceResponse> {
        return remoteRepo.getReferralSources()
                .flatMap { sourceLocalRepo.save(it) }
    }

    fun sendInvite(telephone: String, type: String, isSuggestedFriend: Boolean): j_2<EmptyResponse> {
        return remoteRepo.sendInvite(telephone, type, isSuggestedFriend)
    }

    /**
     * Unlike getReferralStatus, the local side here is the defaulted load, and the result type is
     * f_2 rather than j_2.
     */
    fun observeReferralStatus(): f_2<ReferralResponse> {
        return j_2.concat(
                getEmptyLocalReferral(),
                getRemoteReferralStatus()
        )
    }

    fun getRemoteReferables(): j_2<ContactsResponse> {
        return remoteRepo.getContacts()
                .flatMap { contactsLocalRepo.save(it) }
    }

    fun checkUserPhone(destinations: List<String>): j_2<CheckUserPhoneResponse> {
        return remoteRepo.checkUserPhone(destinations)
    }

    fun resetReferrals(): j_2<EmptyResponse> {
        return remoteRepo.resetReferrals()
    }

    fun sendInvites(destinations: List<String>): j_2<EmptyResponse> {
        return remoteRepo.sendInvites(destinations)
    }

    fun excludeSuggestedFriends(destinations: List<String>): j_2<List<Contact>> {
        // The lambda ignores the invite result and requests suggested friends, so these are
        // fetched after the invites are sent.
        return sendInvites(destinations).flatMap { getSuggestedFriends() }
    }

    fun getRemotePastReferrals(): j_2<ReferralsListResponse> {
        // Same save-and-return-response shape as getRemoteReferralStatus, with logLifecycle
        // applied to the result.
        return remoteRepo.getPastReferrals()
                .flatMap({localPastReferralsCacheRepo.save(it)},{response, _ ->
                    response }).logLifecycle()
    }

    fun getSuggestedFriends(): j_2<List<SuggestedFriend>> {
        return remoteRepo.getSuggestedFriends()
    }

    companion object Factory {
        fun create(): ReferralRepository {
            // Each cache gets its own file name, so the four response types stay in separate
            // files.
            return ReferralRepository(
                    remoteRepo = ReferralRemoteRepository.create(),
                    localRepo = FileCacheFactory.create("referral.info"),
                    sourceLocalRepo = FileCacheFactory.create("referral.source"),
                    contactsLocalRepo = FileCacheFactory.create("referral.referables.info"),
                    localPastReferralsCacheRepo = FileCacheFactory.create("past_referrals")
            )
        }
    }
}
