/*
 * Loads contacts that can be invited, turns them into sectioned contact bundles with the inviter
 * reward attached, and publishes them on a shared subject that the UI observes. referableList and
 * uploadContactsAndReferrals both push their results into that subject and route any failure to a
 * shared error subject, so callers read results through observeReferable and observeErrors rather
 * than from a return value. referralData instead returns a one-shot result: the referral status
 * plus past referrals and pending invites, flattened into a list with group headers and sorted for
 * display. The remaining methods delegate directly to the referral data store.
 */
package app.invite

import app.bundle.ContactListBuilder
import app.bundle.ContactsBundle
import app.contacts.ContactsRepository
import app.referral2.ReferralRepository
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.ContactsSection
import com.melletix.data.model.contacts.ContactsSectionType
import com.melletix.data.model.contacts.SuggestedFriend
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.invite.ReferralsListResponse
import com.melletix.presentation.invite.adapter.ReferralAdapterViewType
import com.melletix.utils.formatTimeAgo
import invite.ReferralBundle
import invite.ReferralContact
import invite.ReferralFriendsSection
import invite.ReferralSection
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class InviteRepository(
    private val dataStore: ReferralRepository,
    private val contactsDataStore: ContactsRepository
) {

    /**
     * Both subjects live in the companion, so every InviteRepository instance reads and writes the
     * same two pipes.
     */
    companion object Factory {
        private val errorPipe: PublishSubject<Throwable> = PublishSubject.create<Throwable>()
        /**
         * A BehaviorSubject replays its latest bundle to each new subscriber; it is a var so that
         * resetReferablePipe can swap it out.
         */
        private var referablePipe: BehaviorSubject<ContactsBundle> = BehaviorSubject.create<ContactsBundle>()

        fun create(): InviteRepository {
            return InviteRepository(ReferralRepository.create(), ContactsRepository.create())
        }
    }

    /**
     * Flowables already returned by observeReferable stay attached to the old subject, so
     * observeReferable must be called again after a reset to see new bundles.
     */
    fun resetReferablePipe() {
        referablePipe = BehaviorSubject.create()
    }

    /**
     * Fetches the remote referables, puts suggested friends in front, pairs the result with the
     * most recent referral status, and builds sections carrying the inviter reward. Because of
     * withLatestFrom, a contacts result that arrives before observeReferralStatus has emitted
     * anything is dropped and nothing is published.
     */
    fun referableList(disposables: CompositeDisposable, suggestedFriendsHeader: String){
        dataStore.getRemoteReferables()
            .toFlowable()
            .flatMap { withSuggestedFriends(it, suggestedFriendsHeader).toFlowable() }
            .withLatestFrom(dataStore.observeReferralStatus(),
                { contacts: ContactsResponse, referralStatus: ReferralResponse -> contacts to referralStatus })
            .map { (contactsResponse, referralStatus) ->
                ContactListBuilder.buildContactList(contactsResponse, { contact, _ ->
                    // Suggested friends with a known friend count get their own section type
                    val numberOfVerseFriends = if (contact is SuggestedFriend) contact.numberOfVerseFriends else null
                    when {
                        numberOfVerseFriends != null -> {
                            // For example, a suggested friend with numberOfVerseFriends = 3
                            // becomes a ReferralFriendsSection with a count of 3, while any other
                            // contact falls back to a plain ReferralSection.
                            ReferralFriendsSection(contact = contact,
                                reward = referralStatus.referralRewardInviterAmountFormatted
                                , numberOfFriendsInVerse = numberOfVerseFriends)
                        }
                        else -> ReferralSection(contact, reward = referralStatus.referralRewardInviterAmountFormatted)
                    } }) }
            .subscribe({ referablePipe.onNext(it) }, { errorPipe.onNext(it) })
            .addTo(disposables)
    }

    fun sendInvite(phone: String,
                   type: String,
                   isSuggestedFriend: Boolean): Maybe<EmptyResponse> {
        return dataStore.sendInvite(phone, type, isSuggestedFriend)
    }

    /**
     * Changes the given response in place by inserting the suggestions as the first section. If
     * the suggestion list is empty, or sections is null, the response is returned unchanged.
     */
    private fun withSuggestedFriends(contactsResponse: ContactsResponse, suggestedFriendsHeader: String): Maybe<ContactsResponse> {
        return dataStore.getSuggestedFriends().map{ suggestedFriends ->
            if(suggestedFriends.isNotEmpty())
                contactsResponse.sections?.add(0, ContactsSection(
                        title = suggestedFriendsHeader,
                        contacts = ArrayList<Contact>(suggestedFriends),
                        key = ContactsSectionType.RECOMMENDED_CONTACTS.name))
            contactsResponse
        }
    }

    fun observeReferable(): Flowable<ContactsBundle> {
        // Because of the buffering, a slow consumer queues bundles instead of failing with a
        // backpressure error.
        return referablePipe.toFlowable(BackpressureStrategy.BUFFER)
            .onBackpressureBuffer()
    }

    /**
     * A PublishSubject does not replay, so errors emitted before anything subscribes are lost;
     * each error is printed once per subscriber.
     */
    fun observeErrors() : Flowable<Throwable> {
        return errorPipe.toFlowable(BackpressureStrategy.BUFFER)
            .doOnNext { it.printStackTrace() }
    }

    fun observeReferralStatus(): Flowable<ReferralResponse> {
        return dataStore.observeReferralStatus()
    }

    /**
     * Unlike referableList, this path adds no suggested friends and no reward, and it publishes
     * without waiting for a referral status.
     */
    fun uploadContactsAndReferrals(disposables: CompositeDisposable) {
        contactsDataStore.uploadAddressBookIfNeeded()
            .flatMap { dataStore.getRemoteReferables() }
            .map { ContactListBuilder.buildContactList(it, { contact, _ -> ReferralSection(contact) }) }
            .observeOn(Schedulers.computation())
            .subscribe({ referablePipe.onNext(it) }, { errorPipe.onNext(it) })
            .addTo(disposables)
    }

    /**
     * This completes empty if either the status or the past-referral Maybe completes empty.
     */
    fun referralData() : Maybe<ReferralBundle> {
        return Maybe.zip(
                dataStore.getRemoteReferralStatus(),
                dataStore.getRemotePastReferrals()
                    .map(::toReferralItems),
                { status, items -> status to items })
            .map { (status, items) -> ReferralBundle(status, items)}
    }

    /**
     * Flattens referrals and pending invites into one list, adds one header item for each group
     * that has entries, then sorts so that the headers land in front of their groups.
     */
    private fun toReferralItems(referralsResponse: ReferralsListResponse): List<ReferralContact> {
        var hasHeaderPending = false
        var hasHeaderInProgress = false
        var hasHeaderCompleted = false

        val referralListItems = referralsResponse.referrals?.map { referral ->
            val referralState = ReferralAdapterViewType.fromName(referral.state)

            when (referralState) {
                ReferralAdapterViewType.PENDING ->
                    hasHeaderPending = true
                ReferralAdapterViewType.COMPLETED ->
                    hasHeaderCompleted = true
                ReferralAdapterViewType.IN_PROGRESS,
                ReferralAdapterViewType.CLAIMABLE ->
                    hasHeaderInProgress = true
                else -> {}
            }

            // The view type is the ordinal of the state's enum value; a missing reward becomes 0.
            ReferralContact(referralState.ordinal,
                    referral,
                    formatTimeAgo(referral.createdAtTimestamp),
                    referralsResponse.reward ?: 0L)
        }?.toMutableList()

        // Pending invites are always treated as PENDING, no matter what state they report.
        val pendingInvitesListItems = referralsResponse.pendingInvites?.map { referral ->
            hasHeaderPending = true
            ReferralContact(ReferralAdapterViewType.PENDING.ordinal,
                    referral,
                    formatTimeAgo(referral.createdAtTimestamp),
                    referralsResponse.reward ?: 0L)
        }

        // If referrals is null, pending invites are discarded, and the method returns an empty
        // list.
        if (pendingInvitesListItems != null && referralListItems != null) {
            referralListItems.addAll(pendingInvitesListItems)
        }

        if (hasHeaderInProgress) {
            referralListItems?.add(ReferralContact(ReferralAdapterViewType.HEADER_IN_PROGRESS.ordinal))
        }

        if (hasHeaderPending) {
            referralListItems?.add(ReferralContact(ReferralAdapterViewType.HEADER_PENDING.ordinal))
        }

        if (hasHeaderCompleted) {
            referralListItems?.add(ReferralContact(ReferralAdapterViewType.HEADER_COMPLETED.ordinal))
        }

        // For example, two COMPLETED entries with timestamps 100 and 200 sort as 200, then 100.
        // Within the same view type, entries with a null timestamp sort after those that have one.
        referralListItems?.let { referrals ->
            if (referrals.size <= 1)
                return@let

            // The view types are declared in list order, so each header comes first in its group;
            // within a group the newest referral comes first.
            referrals.sortWith(Comparator { itemOne, itemTwo ->
                compareValues(itemOne.viewType, itemTwo.viewType).takeIf { it != 0 }
                    ?: compareValues(itemTwo.referral?.createdAtTimestamp, itemOne.referral?.createdAtTimestamp) })
        }

        // A null referrals list gives an empty list.
        return referralListItems.orEmpty()
    }

    fun checkUserPhones(destinations: List<String>): Maybe<CheckUserPhoneResponse> {
        return dataStore.checkUserPhone(destinations)
    }
}
