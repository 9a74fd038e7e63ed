package app.groups5

import app.currency2.GroupCurrencyStore
import app.groups6.GroupRepository as GroupRemoteRepository
import app.network.adapter.TransactionSignature
import app.push2.PushNotifier
import app.rx.subscribeQuietlyFlow
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.groups.AddExpenseRequest
import com.melletix.data.model.groups.AddMembersResponse
import com.melletix.data.model.groups.AutojoinResponse
import com.melletix.data.model.groups.DebtorsResponse
import com.melletix.data.model.groups.EditExpenseRequest
import com.melletix.data.model.groups.Group
import com.melletix.data.model.groups.GroupAddMembersRequest
import com.melletix.data.model.groups.GroupCreateRequest
import com.melletix.data.model.groups.GroupEditRequest
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.GroupExpenseHistory
import com.melletix.data.model.groups.GroupExpensesResponse
import com.melletix.data.model.groups.GroupInfo
import com.melletix.data.model.groups.GroupPublicDetail
import com.melletix.data.model.groups.GroupResponse
import com.melletix.data.model.groups.FenvoRioRequest
import com.melletix.data.model.groups.ManageExpenseRejectionRequest
import com.melletix.data.model.groups.MarkAsPaidRequest
import com.melletix.data.model.groups.MembersResponse
import com.melletix.data.model.groups.PaymentResponse
import com.melletix.data.model.groups.RemindRequest
import com.melletix.data.model.groups.debts.GroupDebt
import com.melletix.data.model.push_notifications.NotificationType
import com.melletix.data.model.settings.ImageResponse
import com.melletix.data.model.settings.PictureRequest
import io.reactivex.Flowable
import io.reactivex.Maybe
import settings.ImageRepository
import storage.cache.FileCache
import storage.cache.FileCacheFactory

/**
 * Repository for handling groups data.
 *
 * This class provides methods for interacting with group-related data,
 * such as retrieving groups, creating groups, adding expenses, and managing group members.
 * It uses FileCache to cache the list of groups.
 *
 * @property localRepository The FileCache instance for local group storage.
 * @property remoteRepository The GroupRemoteRepository instance for remote API calls.
 * @property imageRemoteRepository The ImageRepository instance for handling group images.
 * @property localExpensesRepository The GroupCurrencyStore instance for cached group currencies.
 */
class GroupRepository constructor(
    private val localRepository: FileCache<ArrayList<Group>>,
    private val remoteRepository: GroupRemoteRepository,
    private val imageRemoteRepository: ImageRepository,
    private val localExpensesRepository: GroupCurrencyStore
) {

    /**
     * Reference to the group refresh event subscription.
     */
    private var groupRefreshSubscription: PushNotifier.Listener? = null

    /**
     * Reference to the groups refresh event subscription.
     */
    private var groupsRefreshSubscription: PushNotifier.Listener? = null

    /**
     * Retrieves a specific group details, falling back to the remote group if it is not cached.
     * @param groupId The ID of the group.
     * @return A Maybe emitting the group details.
     */
    fun getGroup(groupId: String) : Maybe<Group> {
        // findGroupById yields Group.EMPTY_GROUP, not an empty result, when the id is missing or
        // the cache is empty. The predicate below compares against that same sentinel, so the
        // sentinel and this check must change together, and getRemoteGroup(groupId) is built here
        // on every call.
        return findGroupById(groupId)
            .filter { it != Group.EMPTY_GROUP }
            .switchIfEmpty(getRemoteGroup(groupId))
    }

    /**
     * Retrieves a specific group from the cached groups.
     * @param groupId The ID of the group.
     * @return A Maybe emitting the group, or the empty group if it is not cached.
     */
    private fun findGroupById(groupId: String) : Maybe<Group> {
        // When several cached groups share an id, the first one in list order is used. A miss maps
        // to the shared Group.EMPTY_GROUP instance.
        return getLocalGroups().map { groups ->
            groups.firstOrNull { it.id == groupId } ?: Group.EMPTY_GROUP
        }
    }

    /**
     * Creates a new group.
     * @param group The request body containing group details.
     * @return A Maybe emitting the info about created group.
     */
    fun createGroup(group: GroupCreateRequest) : Maybe<GroupInfo> {
        return remoteRepository.createGroup(group);
    }

    /**
     * Edits the details of a group.
     * @param id The ID of the group.
     * @param group The edit request body.
     * @return A Maybe emitting the info about the edited group.
     */
    fun editGroup(id: String, group: GroupEditRequest) : Maybe<GroupInfo> {
        return remoteRepository.updateGroup(id, group)
    }

    /**
     * Retrieves the details of a group.
     * @param id The ID of the group.
     * @return A Maybe emitting the group details.
     */
    fun getRemoteGroup(id: String) : Maybe<Group> {
        return remoteRepository.getGroup(id)
    }

    /**
     * Retrieving the cached list of groups
     *
     * @return The mutable list of groups
     */
    fun getLocalGroups(): Maybe<ArrayList<Group>> {
        // A new empty list is created as the default on each call, so callers never share one
        // default instance.
        return localRepository.loadOrDefault(arrayListOf())
    }

    /**
     * Fetches the groups from the remote repository and caches them locally.
     */
    fun getRemoteGroups(): Maybe<ArrayList<Group>> {
        // The response list is copied into an ArrayList because the cache holds ArrayList<Group>.
        // This same list is the one handed to localRepository.save.
        return remoteRepository.getGroups().map { res ->
            ArrayList(res.groups)
        }.flatMap { groups ->
            localRepository.save(groups)
        }
    }

    /**
     * Emits the cached groups first, then the remote ones
     *
     * @return The list of groups
     */
    fun getAllGroups() : Flowable<ArrayList<Group>> {
        // The local source is passed before the remote one. getRemoteGroups also writes what it
        // fetches into localRepository.
        return Maybe.concat(
            getLocalGroups(),
            getRemoteGroups()
        )
    }

    /**
     * Retrieving list of groups with refresh
     *
     * @return List of groups
     */
    fun getGroupsWithRefresh(): Maybe<ArrayList<Group>> {
        // Unlike getRemoteGroups, this does not save the result to localRepository.
        // getGroupsWithoutRefresh differs from it only by passing false.
        return remoteRepository.getGroups(true).map { res ->
            ArrayList(res.groups)
        }
    }

    /**
     * Retrieving list of groups without refresh
     *
     * @return List of groups
     */
    fun getGroupsWithoutRefresh(): Maybe<ArrayList<Group>> {
        return remoteRepository.getGroups(false).map { res ->
            ArrayList(res.groups)
        }
    }

    /**
     * Adds an expense to the specified group
     *
     * @param groupId The ID of the group
     * @param request The request body containing expense details
     *
     * @return The added expense
     */
    fun addExpense(
        groupId: String,
        request: AddExpenseRequest
    ): Maybe<GroupExpense> {
        return remoteRepository.addExpense(groupId, request)
    }

    /**
     * Retrieves the expenses of a group and caches the group currency.
     * @param groupId The ID of the group.
     * @return A Maybe emitting the list of group expenses.
     */
    fun getGroupExpenses(groupId: String, pageInfo: PageInfo): Maybe<GroupExpensesResponse> {
        // Only the first expense of the page sets the stored currency for the group. An empty page
        // or a null currency leaves any earlier stored value unchanged.
        return remoteRepository.getExpenses(groupId, pageInfo).doOnSuccess { response ->
            response.expenses.firstOrNull()?.currency?.let { currency ->
                localExpensesRepository.setCurrency(groupId, currency)
            }
        }
    }

    /**
     * Retrieves the details of a specific expense.
     * @param groupId The ID of the group.
     * @param expenseId The ID of the expense.
     * @return A Maybe emitting the expense details.
     */
    fun getGroupExpense(groupId: String, expenseId: String): Maybe<GroupExpense> {
        return remoteRepository.getExpense(groupId, expenseId)
    }

    /**
     * Retrieves the debts of a group.
     * @param groupId The ID of the group.
     * @return A Maybe emitting the list of group debts.
     */
    fun getGroupDebts(groupId: String): Maybe<List<GroupDebt>> {
        return remoteRepository.getGroupDebts(groupId)
    }

    /**
     * Retrieves the history of an expense.
     * @param groupId The ID of the group.
     * @param expenseId The ID of the expense.
     * @return A Maybe emitting the expense history.
     */
    fun getExpenseHistory(groupId: String, expenseId: String): Maybe<GroupExpenseHistory> {
        return remoteRepository.getExpenseHistory(groupId, expenseId)
    }

    /**
     * Retrieves the public detail for a group.
     * @param groupToken token of the group.
     * @return A Maybe containing the detail of the requested group.
     */
    fun getGroupPublicDetail(groupToken : String): Maybe<GroupPublicDetail> {
        return remoteRepository.getPublicGroup(groupToken)
    }

    /**
     * Retrieves the members of a group.
     * @param groupId The ID of the group.
     * @return A Maybe emitting the list of group members.
     */
    fun getMembers(groupId: String): Maybe<MembersResponse> {
        return remoteRepository.getMembers(groupId)
    }

    /**
     * Retrieves the list of debtors of a group.
     * @param groupId The ID of the group.
     * @return A Maybe emitting the list of debtors.
     */
    fun getDebtors(groupId: String): Maybe<DebtorsResponse> {
        return remoteRepository.getDebtors(groupId)
    }

    /**
     * Reminds debtors to settle their debts.
     * @param groupId The ID of the group.
     * @param request The remind request body.
     * @return A Maybe emitting the list of debtors.
     */
    fun remindDebtors(groupId: String, request : RemindRequest): Maybe<DebtorsResponse> {
        return remoteRepository.remindDebtors(groupId, request)
    }

    /**
     * Retrieves the details of a payment.
     * @param groupId The ID of the group.
     * @param paymentId The ID of the payment.
     * @return A Maybe emitting the payment details.
     */
    fun getPayment(groupId: String, paymentId: String): Maybe<PaymentResponse> {
        return remoteRepository.getPayment(groupId, paymentId)
    }

    /**
     * Updates the payment status to paid.
     * @param id The ID of the payment.
     * @param request The MarkAsPaidRequest body.
     * @return A Maybe emitting the empty response.
     */
    fun markExpenseAsPaid(id: String, request: MarkAsPaidRequest): Maybe<EmptyResponse> {
        return remoteRepository.markAsPaid(id, request)
    }

    /**
     * Retrieves the detail of an expense.
     * @param groupId The ID of the group.
     * @param expenseId The ID of the expense.
     * @return A Maybe emitting the detail of the expense.
     */
    fun getExpenseDetails(groupId: String, expenseId: String): Maybe<GroupExpense> {
        return remoteRepository.getGroupExpense(groupId, expenseId)
    }

    /**
     * Settles the expenses within a group.
     * @param id The ID of the group.
     * @param settleRequest The settle request body.
     * @return A Maybe emitting the settled group.
     */
    fun settleGroup(
        id: String,
        settleRequest: FenvoRioRequest,
        pin: String? = null,
        signature: TransactionSignature? = null) : Maybe<GroupResponse> {

        // pin and signature default to null and are forwarded unchanged, so a plain settle and a
        // signed settle share this one call.
        return remoteRepository.settleGroup(id, settleRequest, pin, signature)
    }

    /**
     * Edits an existing expense.
     * @param groupId The ID of the group.
     * @param expenseId The ID of the expense.
     * @param request The request body containing expense details to edit.
     * @return A Maybe emitting the updated group expense.
     */
    fun editExpense(
        groupId: String,
        expenseId: String,
        request: EditExpenseRequest
    ): Maybe<GroupExpense> {
        return remoteRepository.editExpense(groupId, expenseId, request)
    }

    /**
     * Adds members to a group.
     * @param groupId The ID of the group.
     * @param addMembersRequest The payload containing user IDs to add.
     * @return A Maybe completing when members are successfully added.
     */
    fun addMembers(
        groupId: String,
        addMembersRequest: GroupAddMembersRequest
    ): Maybe<List<AddMembersResponse>> {
        return remoteRepository.addMembers(groupId, addMembersRequest)
    }

    /**
     * Allows current user to join the group with provided token.
     * @param groupToken The token of group.
     * @return A Maybe completing when the user successfully joined the group.
     */
    fun autojoinGroup(groupToken: String): Maybe<AutojoinResponse> {
        return remoteRepository.autojoinGroup(groupToken)
    }

    /**
     * Removes a member from a group.
     * @param groupId The ID of the group.
     * @param memberId The ID of the member to be removed.
     * @return A Maybe completing when the member is successfully removed.
     */
    fun removeMember(groupId: String, memberId: String): Maybe<EmptyResponse> {
        return remoteRepository.removeMember(groupId, memberId)
    }

    /**
     * Leaves a group.
     * @param groupId The ID of the group.
     * @return A Maybe completing when the group is successfully left.
     */
    fun leaveGroup3(groupId: String): Maybe<EmptyResponse> {
        // clearData2 empties the whole groups cache and every stored currency, not just the
        // entries for groupId.
        return remoteRepository.exitGroup(groupId).doOnSuccess {
            clearData2()
        }
    }

    /**
     * Returns the currency for the specified group if it's cached.
     * @param id The ID of the group.
     * @return The cached currency, or null if it is not cached.
     */
    fun getCachedCurrency(id: String): String? {
        // This reads only what getGroupExpenses stored. It returns null until an expense page with
        // a currency has been loaded for this id, and again after clearData2.
        return localExpensesRepository.getCurrency(id)
    }

    /**
     * Returns back the member to the group.
     * @param groupId The ID of the group.
     * @return A Maybe completing when the group is successfully unarchived.
     */
    fun unarchiveGroup3(groupId: String): Maybe<EmptyResponse> {
        // This calls remoteRepository.leaveGroup and then clears all cached groups and currencies,
        // as archiveGroup3 and leaveGroup3 also do.
        return remoteRepository.leaveGroup(groupId).doOnSuccess {
            clearData2()
        }
    }

    /**
     * Remove the member from the group.
     * @param groupId The ID of the group.
     * @return A Maybe completing when the group is successfully archived.
     */
    fun archiveGroup3(groupId: String): Maybe<EmptyResponse> {
        return remoteRepository.deleteGroup(groupId).doOnSuccess {
            clearData2()
        }
    }

    /**
     * Removes file cache and group cached expenses.
     */
    fun clearData2() {
        // clearData2 returns Unit, so callers cannot wait for clear() to finish or see its errors.
        // A read straight after this call may still see the old cache.
        localRepository.clear().subscribeQuietlyFlow()
        // This clears through the GroupCurrencyStore class, not through the
        // localExpensesRepository field this repository was built with.
        GroupCurrencyStore.clearInstance()
    }

    /**
     * Deletes an expense.
     * @param groupId The ID of the group.
     * @param expenseId The ID of the expense.
     * @return A Maybe completing when the expense is successfully deleted.
     */
    fun deleteExpense(groupId: String, expenseId: String): Maybe<EmptyResponse> {
        return remoteRepository.deleteExpense(groupId, expenseId)
    }

    /**
     * Rejects an expense within a group.
     * @param groupId The ID of the group.
     * @param expenseId The ID of the expense.
     * @param rejectionRequest The request body containing rejection details.
     * @return A Maybe emitting the rejected expense group.
     */
    fun rejectExpense(
        groupId: String,
        expenseId: String,
        rejectionRequest: ManageExpenseRejectionRequest
    ): Maybe<GroupExpense> {
        return remoteRepository.manageExpenseRejection(groupId, expenseId, rejectionRequest)
    }

    /**
     * Uploads group picture
     * @param pictureRequest group picture
     * @return the url of uploaded group picture
     */
    fun uploadGroupPicture(pictureRequest: PictureRequest): Maybe<ImageResponse> {
        return imageRemoteRepository.uploadPicture(pictureRequest)
    }

    /**
     * Subscribes to the group refresh event.
     * @param groupId Specific group id required to be refreshed.
     * @param listener The listener to be invoked when the event is triggered.
     */
    fun subscribeGroupRefresh(groupId: String, listener: () -> Unit) {
        // Only one reference is kept. A second call unsubscribes the previous listener before
        // replacing it, so cancelGroupRefreshSubscription unsubscribes the only active listener.
        cancelGroupRefreshSubscription()
        this.groupRefreshSubscription = PushNotifier.subscribe(NotificationType.REFRESH_GROUP) {
            // Every REFRESH_GROUP event reaches this callback. Events for any other group id are
            // dropped here and never reach listener.
            if (it.id == groupId) {
                listener()
            }
        }
    }

    /**
     * Subscribes to the groups refresh event.
     * @param listener The listener to be invoked when the event is triggered.
     */
    fun subscribeGroupsRefresh(listener: () -> Unit) {
        // One reference is kept here too. Subscribing twice leaves only the newest listener
        // reachable through cancelGroupsRefreshSubscription.
        this.groupsRefreshSubscription = PushNotifier.subscribe(NotificationType.REFRESH_GROUPS) {
            listener()
        }
    }

    /**
     * Cancels the subscription to the group refresh event.
     */
    fun cancelGroupRefreshSubscription() {
        // The field is not reset after unsubscribing, so a second cancel passes the same listener
        // to unsubscribe again.
        groupRefreshSubscription?.let {
            PushNotifier.unsubscribe(it)
        }
    }

    /**
     * Cancels the subscription to the groups refresh event.
     */
    fun cancelGroupsRefreshSubscription() {
        // The field is not reset after unsubscribing, so a later cancel passes the same listener
        // to unsubscribe again.
        groupsRefreshSubscription?.let {
            PushNotifier.unsubscribe(it)
        }
    }

    /**
     * The companion is named GroupRepositoryFactory, so GroupRepository.create() and
     * GroupRepository.GroupRepositoryFactory.create() reach the same function.
     */
    companion object GroupRepositoryFactory {
        fun create(): GroupRepository {
            // The groups cache uses the file key "groups", and the currency store is the shared
            // instance from getInstance(). The last argument is positional; Kotlin accepts that
            // only because it sits in its declared fourth position.
            return GroupRepository(
                localRepository = FileCacheFactory.create("groups"),
                remoteRepository = GroupRemoteRepository.create(),
                imageRemoteRepository = ImageRepository.create(),
                GroupCurrencyStore.getInstance()
            )
        }
    }
}
