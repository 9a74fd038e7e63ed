/*
 * Loads the members of one group from the repository on a new thread and turns each member into a
 * list row: a YourBalanceListItem for the signed-in user and a ContactBalanceListItem for everyone
 * else, each flagged as admin or not. The rows go out through membersPipe and any failure goes out
 * through errorPipe; both are exposed as Flowables. Callers set groupId before calling
 * loadMembers3. The member list from the last successful load is kept so that findCurrentMember
 * can look up the signed-in user later.
 */
package app.group

import io.reactivex.subjects.PublishSubject
import app.analytics.AnalyticsTracker
import app.extensions.subscribeNewThreadObserveMain
import app.groups5.GroupRepository
import app.typed.Typed as ListItemType
import app.user.AuthManager
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.ParticipationMember
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import groups.ContactBalanceListItem
import groups.YourBalanceListItem

class GroupMembersStore(
    private val dataStore: GroupRepository,
    private val userDataStore: AuthManager,
    private val tracker: AnalyticsTracker
    ) {

    /**
     * Every read creates a new Flowable over the same PublishSubject, which only delivers to
     * current subscribers, so subscribe before calling loadMembers3 or that result is lost.
     */
    val membersFlowable: Flowable<List<ListItemType>>
        get() = membersPipe.toFlowable(BackpressureStrategy.BUFFER)

    val errorFlowable: Flowable<Throwable>
        get() = errorPipe.toFlowable(BackpressureStrategy.BUFFER)

    private val membersPipe: PublishSubject<List<ListItemType>> = PublishSubject.create()
    private val errorPipe: PublishSubject<Throwable> = PublishSubject.create()

    private var members: List<ParticipationMember>? = null

    private fun currentUserId(): String = userDataStore.id()

    var groupId: String? = null

    var description: String? = null

    var title: String? = null

    var amount: Amount? = null

    /**
     * Caches the raw list in members as a side effect; a null isAdmin counts as not admin; e.g.
     * members [A, me, B] gives [ContactBalance(A), YourBalance(me), ContactBalance(B)].
     */
    private fun buildItems(members: List<ParticipationMember>): ArrayList<ListItemType> {
        this.members = members
        val items = ArrayList<ListItemType>()

        for (m in members) {
            val contact = Contact(m)
            val isAdmin = m.isAdmin == true
            if (m.userId == currentUserId()) {
                val item = YourBalanceListItem(contact, isAdmin = isAdmin)
                items.add(item)
            } else {
                val item = ContactBalanceListItem(contact, admin = isAdmin)
                items.add(item)
            }
        }
        return items
    }

    /**
     * Returns null before the first successful load or when the signed-in user's id is not among
     * the cached members.
     */
    fun findCurrentMember(): ParticipationMember? {
        return members?.firstOrNull { it.userId == currentUserId() }
    }

    fun loadMembers3() {
        // A null groupId is sent as an empty string; the mapping to rows runs off the main thread
        // and results are delivered on the main thread.
        dataStore.getMembers(groupId ?: "")
            .map { buildItems(it.members) }
            .subscribeNewThreadObserveMain()
            .subscribe({ membersPipe.onNext(it) }, { errorPipe.onNext(it) })
    }

    /**
     * Sends a single event whose one attribute records whether all participants were chosen.
     */
    fun trackAllParticipants(allParticipants: Boolean) {
        val attributes = LinkedHashMap<String, Any>()
        attributes["all_participants"] = allParticipants
        tracker.trackEventAttributes(
            "group_add_expense_next_click",
            attributes
    )
    }

    companion object {
        /**
         * The defaults let callers build the store with no arguments, while tests can pass their
         * own collaborators.
         */
        fun create(
                dataStore: GroupRepository = GroupRepository.create(),
                userDataStore: AuthManager = AuthManager.create(),
                tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): GroupMembersStore {
            return GroupMembersStore(dataStore, userDataStore, tracker)
        }
    }
}
