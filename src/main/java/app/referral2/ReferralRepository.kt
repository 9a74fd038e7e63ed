/*
 * Sits between the remote referral repository and four FileCache stores, one each for status,
 * sources, contacts and past referrals. Remote reads that have a store write their result into it.
 * Status reads can be served from the cache first, with the remote fetch used as the fallback or
 * the follow-up. Invites, phone checks, resets and suggested friends go straight to the remote
 * side without caching.
 */
package app.referral2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.SuggestedFriend
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.invite.ReferralSourceResponse
import com.melletix.data.model.invite.ReferralsListResponse
import io.reactivex.Flowable
import io.reactivex.Maybe
import storage.cache.FileCache
import storage.cache.FileCacheFactory
import app.rx.logLifecycle

class ReferralRepository(
        private val remoteRepo: ReferralRemoteRepository,
        private val localRepo: FileCache<ReferralResponse>,
        private val sourceLocalRepo: FileCache<ReferralSourceResponse>,
        private val contactsLocalRepo: FileCache<ContactsResponse>,
        private val localPastReferralsCacheRepo: FileCache<ReferralsListResponse>
) {
    fun getLocalReferralStatus(): Maybe<ReferralResponse> {
        return localRepo.load()
    }

    /**
     * onErrorComplete turns a failed cache read into an empty one. Either a missing or an
     * unreadable cache then falls back to the remote fetch, which also refreshes the cache. A
     * cache hit emits the stored value and makes no remote call.
     */
    fun getReferralStatus(): Maybe<ReferralResponse> {
        return getLocalReferralStatus().onErrorComplete()
                .switchIfEmpty(getRemoteReferralStatus())
    }

    fun getEmptyLocalReferral(): Maybe<ReferralResponse> {
        return localRepo.loadOrDefault(ReferralResponse.EMPTY_REFERRAL_RESPONSE)
    }

    /**
     * Because the flatMap uses a result selector, a save that completes empty leaves the whole
     * stream empty, and a save error fails it even though the fetch succeeded.
     */
    fun getRemoteReferralStatus(): Maybe<ReferralResponse> {
        // Caches the remote response and emits it unchanged
        return remoteRepo.getReferral()
                .flatMap({ localRepo.save(it) }, { response, _ ->
                    response
                })
    }

    /**
     * This emits whatever sourceLocalRepo.save emits, not the remote value through a selector as
     * getRemoteReferralStatus does.
     */
    fun getReferralSource(): Maybe<ReferralSourceResponse> {
        return remoteRepo.getReferralSources()
                .flatMap { sourceLocalRepo.save(it) }
    }

    fun sendInvite(telephone: String, type: String, isSuggestedFriend: Boolean): Maybe<EmptyResponse> {
        return remoteRepo.sendInvite(telephone, type, isSuggestedFriend)
    }

    /**
     * Unlike getReferralStatus, the local side here is the defaulted load, and the result type is
     * Flowable rather than Maybe.
     */
    fun observeReferralStatus(): Flowable<ReferralResponse> {
        // concat subscribes to the sources one after another. The cached-or-default value is
        // emitted first, and the remote fetch starts only after that. A subscriber can see up to
        // two items, and an error in either source ends the Flowable.
        return Maybe.concat(
                getEmptyLocalReferral(),
                getRemoteReferralStatus()
        )
    }

    fun getRemoteReferables(): Maybe<ContactsResponse> {
        // As with the sources, the result is the output of contactsLocalRepo.save.
        return remoteRepo.getContacts()
                .flatMap { contactsLocalRepo.save(it) }
    }

    fun checkUserPhone(destinations: List<String>): Maybe<CheckUserPhoneResponse> {
        return remoteRepo.checkUserPhone(destinations)
    }

    fun resetReferrals(): Maybe<EmptyResponse> {
        return remoteRepo.resetReferrals()
    }

    fun sendInvites(destinations: List<String>): Maybe<EmptyResponse> {
        return remoteRepo.sendInvites(destinations)
    }

    /**
     * The refetch of suggested friends runs only if sendInvites emits a value; an empty or failed
     * send skips it.
     */
    fun excludeSuggestedFriends(destinations: List<String>): Maybe<List<Contact>> {
        return sendInvites(destinations).flatMap { getSuggestedFriends() }
    }

    fun getRemotePastReferrals(): Maybe<ReferralsListResponse> {
        // Since remote past referrals default to an empty list, every successful fetch is saved.
        // logLifecycle wraps the combined stream.
        return remoteRepo.getPastReferrals()
                .flatMap({localPastReferralsCacheRepo.save(it)},{response, _ ->
                    response }).logLifecycle()
    }

    fun getSuggestedFriends(): Maybe<List<SuggestedFriend>> {
        return remoteRepo.getSuggestedFriends()
    }

    companion object Factory {
        /**
         * Each store is bound to its own file name, so the four caches never share storage.
         */
        fun create(): ReferralRepository {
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
