/*
 * Exposes group, member, expense, debt and payment operations of a remote API as RxJava Maybe
 * streams. Every method follows one path: it hands invokeApiCall a lambda that creates a GroupApi
 * client from apiClass and calls one endpoint with headers, then maps the untyped result to a
 * concrete model. Six methods drop the result and emit a new EmptyResponse instead of casting.
 * settleGroup is the only call that needs an order of steps: it stores a pin and signature on the
 * inherited base before invoking, and it reads headers instead of defaultHeaders().
 */
package app.groups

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
import com.melletix.data.model.groups.GroupsListResponse
import com.melletix.data.model.groups.ManageExpenseRejectionRequest
import com.melletix.data.model.groups.MarkAsPaidRequest
import com.melletix.data.model.groups.MembersResponse
import com.melletix.data.model.groups.PaymentResponse
import com.melletix.data.model.groups.RemindRequest
import com.melletix.data.model.groups.debts.GroupDebt
import io.reactivex.Maybe
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import app.network.adapter.TransactionSignature

/**
 * Holds no state of its own. The config goes straight to ApiService, and the pin and signature
 * that settleGroup sets are stored through super, in that base class.
 */
class GroupService(config: ApiConfig) : ApiService(config) {
    companion object {
        /**
         * This builds the service with ApiConfig.create(). Callers that need another config
         * use the constructor instead.
         */
        fun create(): GroupService = GroupService(ApiConfig.create())
    }

    /**
     * Overrides the base's API type. Every method passes this to createService, so changing it
     * changes the interface that all endpoints here are resolved against.
     */
    override val apiClass: Class<GroupApi> = GroupApi::class.java

    /**
     * archived is nullable and is passed through as is, null included, with no default applied
     * here.
     */
    fun groups(archived: Boolean?): Maybe<GroupsListResponse> {
        // Each call builds a fresh API from apiClass inside the lambda handed to execute.
        // Its result is then cast to the expected model, and the cast throws if execute yields any
        // other type.
        return invokeApiCall(apiCall = {
            createService(apiClass).getGroups(
                defaultHeaders(),
                archived
            )
        }).map { obj: Any -> obj as GroupsListResponse }
    }

    /**
     * Joins by a token string rather than a group id. groupPublicDetail takes the same kind of
     * token.
     */
    fun joinGroup(groupToken: String): Maybe<AutojoinResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).autojoinGroup(
                defaultHeaders(),
                groupToken
            )
        }).map { obj: Any -> obj as AutojoinResponse }
    }

    /**
     * The reply is ignored, because map replaces whatever arrives with a new EmptyResponse. This
     * cannot fail on a type mismatch, but an error from the call itself still passes through map
     * to the subscriber.
     */
    fun leaveGroup(groupId: String): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).leaveGroup(
                defaultHeaders(),
                groupId
            )
        }).map { response: Any -> EmptyResponse() }
    }

    /**
     * Unlike rejectExpense, this sends a request body as well as both ids, and the updated expense
     * comes back as a GroupExpense.
     */
    fun manageExpenseRejection(
        groupId: String,
        expenseId: String,
        request: ManageExpenseRejectionRequest
    ): Maybe<GroupExpense> {
        return invokeApiCall(apiCall = {
            createService(apiClass).manageExpenseRejection(
                defaultHeaders(), groupId, expenseId,
                request
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    /**
     * Takes a single id and no group id. Like the other EmptyResponse methods, it discards the
     * reply.
     */
    fun markAsPaid(id: String, request: MarkAsPaidRequest): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).markAsPaid(
                defaultHeaders(), id,
                request
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun members(groupId: String): Maybe<MembersResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getMembers(
                defaultHeaders(),
                groupId
            )
        }).map { obj: Any -> obj as MembersResponse }
    }

    /**
     * Takes both ids, group first, in the same order the getPayment call receives them.
     */
    fun paymentDetails(groupId: String, paymentId: String): Maybe<PaymentResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getPayment(
                defaultHeaders(), groupId,
                paymentId
            )
        }).map { obj: Any -> obj as PaymentResponse }
    }

    fun rejectExpense(groupId: String, expenseId: String): Maybe<GroupExpense> {
        return invokeApiCall(apiCall = {
            createService(apiClass).rejectExpense(
                defaultHeaders(), groupId,
                expenseId
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    /**
     * Returns the same DebtorsResponse type as debtors, so one handler can serve both results.
     */
    fun remind(groupId: String, request: RemindRequest): Maybe<DebtorsResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).remindDebtors(
                defaultHeaders(),
                groupId,
                request
            )
        }).map { obj: Any -> obj as DebtorsResponse }
    }

    fun removeMember(groupId: String, memberId: String): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).removeMember(
                defaultHeaders(), groupId, memberId
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun settleGroup(
        id: String,
        request: FenvoRioRequest,
        pin: String?,
        signature: TransactionSignature?
    ): Maybe<GroupResponse> {
        // setPin and setSignature must run before invokeApiCall, because the lambda reads the
        // inherited headers property rather than defaultHeaders(). Either value may be null and is
        // handed to the base unchanged.
        super.setPin(pin)
        super.setSignature(signature)
        return invokeApiCall(apiCall = {
            createService(apiClass).settleGroup(
                headers,
                id,
                request
            )
        }).map { obj: Any -> obj as GroupResponse }
    }

    fun unarchiveGroup(id: String): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).unarchiveGroup(
                defaultHeaders(),
                id
            )
        }).map { response: Any -> EmptyResponse() }
    }

    /**
     * If the Maybe completes empty, map is never called and nothing is emitted. A result of
     * another type makes the cast throw, and RxJava delivers that exception as onError.
     */
    fun addExpense(groupId: String, request: AddExpenseRequest): Maybe<GroupExpense> {
        return invokeApiCall(apiCall = {
            createService(apiClass).addExpense(
                defaultHeaders(), groupId,
                request
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    fun addMembers(
        groupId: String,
        request: GroupAddMembersRequest
    ): Maybe<List<AddMembersResponse>> {
        // List<AddMembersResponse> is erased at runtime, so this cast checks only that the object
        // is a List. A wrong element type shows up later, when an element is read as
        // AddMembersResponse. Note that request comes before groupId in this call.
        return invokeApiCall(apiCall = {
            createService(apiClass).addMembers(
                defaultHeaders(),
                request,
                groupId
            )
        }).map { obj: Any -> obj as List<AddMembersResponse> }
    }

    fun archiveGroup(id: String): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).archiveGroup(
                defaultHeaders(),
                id
            )
        }).map { response: Any -> EmptyResponse() }
    }

    /**
     * Create and edit both return GroupInfo. Only group(id) returns the full Group model.
     */
    fun createGroup(group: GroupCreateRequest): Maybe<GroupInfo> {
        return invokeApiCall(apiCall = {
            createService(apiClass).createGroup(
                defaultHeaders(),
                group
            )
        }).map { obj: Any -> obj as GroupInfo }
    }

    fun debtors(groupId: String): Maybe<DebtorsResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getDebtors(
                defaultHeaders(),
                groupId
            )
        }).map { obj: Any -> obj as DebtorsResponse }
    }

    /**
     * Deletion emits a fresh EmptyResponse on success, so callers get no copy of the removed
     * expense.
     */
    fun deleteExpense(groupId: String, expenseId: String): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).deleteExpense(
                defaultHeaders(), groupId,
                expenseId
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun editExpense(
        groupId: String,
        expenseId: String,
        request: EditExpenseRequest
    ): Maybe<GroupExpense> {
        return invokeApiCall(apiCall = {
            createService(apiClass).editExpense(
                defaultHeaders(), groupId, expenseId,
                request
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    /**
     * As in addMembers, the body comes before the id in this call, the reverse of the other
     * endpoints here that take both.
     */
    fun editGroup(id: String, group: GroupEditRequest): Maybe<GroupInfo> {
        return invokeApiCall(apiCall = {
            createService(apiClass).editGroup(
                defaultHeaders(),
                group,
                id
            )
        }).map { obj: Any -> obj as GroupInfo }
    }

    fun group(id: String): Maybe<Group> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getGroup(
                defaultHeaders(),
                id
            )
        }).map { obj: Any -> obj as Group }
    }

    /**
     * The cast to List<GroupDebt> is unchecked for the same reason as in addMembers. Only
     * the List type is verified here, not the element type.
     */
    fun groupDebts(groupId: String): Maybe<List<GroupDebt>> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getDebts(
                defaultHeaders(),
                groupId
            )
        }).map { obj: Any -> obj as List<GroupDebt> }
    }

    /**
     * Here id is the group id; groupExpenseHistory names the same argument groupId.
     */
    fun groupExpense(id: String, expenseId: String): Maybe<GroupExpense> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getExpense(
                defaultHeaders(), id,
                expenseId
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    fun groupExpenseHistory(
        groupId: String,
        expenseId: String
    ): Maybe<GroupExpenseHistory> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getExpenseHistory(
                defaultHeaders(), groupId,
                expenseId
            )
        }).map { obj: Any -> obj as GroupExpenseHistory }
    }

    /**
     * PageInfo is unpacked into page and count. For page 2 with count 20, those two values are
     * passed as separate arguments, and nothing is computed from them here.
     */
    fun groupExpenses(id: String, pageInfo: PageInfo): Maybe<GroupExpensesResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getExpenses(
                defaultHeaders(), id,
                pageInfo.page, pageInfo.count
            )
        }).map { obj: Any -> obj as GroupExpensesResponse }
    }

    /**
     * Looks up by the same kind of token that joinGroup takes, not by group id.
     */
    fun groupPublicDetail(groupToken: String): Maybe<GroupPublicDetail> {
        return invokeApiCall(apiCall = {
            createService(apiClass).getPublicGroup(
                defaultHeaders(), groupToken
            )
        }).map { obj: Any -> obj as GroupPublicDetail }
    }
}
