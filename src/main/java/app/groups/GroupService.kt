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
import io.reactivex.Single
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import app.network.adapter.TransactionSignature

class GroupService(config: ApiConfig) : ApiService(config) {
    companion object {
        /**
         * This builds the service with ApiConfig.defaultConfig(). Callers that need another config
         * use the constructor instead.
         */
        fun create(): GroupService = GroupService(ApiConfig.defaultConfig())
    }

    /**
     * createApi uses this class to build every request in this service, so every call here goes
     * through GroupApi.
     */
    override fun serviceClass(): Class<GroupApi> = GroupApi::class.java

    /**
     * archived is passed through unchanged, including null. How null is read is left to
     * GroupApi.getGroups.
     */
    fun groups(archived: Boolean?): Single<GroupsListResponse?> {
        // Each call builds a fresh API from serviceClass() inside the lambda handed to execute.
        // Its result is then cast to the expected model, and the cast throws if execute yields any
        // other type.
        return execute({
            createApi(serviceClass()).getGroups(
                this.token,
                archived
            )
        }).map { obj: Any -> obj as GroupsListResponse }
    }

    fun joinGroup(groupToken: String): Single<AutojoinResponse?> {
        return execute({
            createApi(serviceClass()).autojoinGroup(
                this.token,
                groupToken
            )
        }).map { obj: Any -> obj as AutojoinResponse }
    }

    /**
     * Whatever body the server returns is dropped, and a new EmptyResponse is emitted on success.
     * The same applies to the other EmptyResponse calls in this class, so callers only learn
     * whether the request succeeded.
     */
    fun leaveGroup(groupId: String): Single<EmptyResponse?> {
        return execute({
            createApi(serviceClass()).leaveGroup(
                this.token,
                groupId
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun manageExpenseRejection(
        groupId: String,
        expenseId: String,
        request: ManageExpenseRejectionRequest
    ): Single<GroupExpense?> {
        return execute({
            createApi(serviceClass()).manageExpenseRejection(
                this.token, groupId, expenseId,
                request
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    fun markAsPaid(id: String, request: MarkAsPaidRequest): Single<EmptyResponse?> {
        return execute({
            createApi(serviceClass()).markAsPaid(
                this.token, id,
                request
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun members(groupId: String): Single<MembersResponse?> {
        return execute({
            createApi(serviceClass()).getMembers(
                this.token,
                groupId
            )
        }).map { obj: Any -> obj as MembersResponse }
    }

    fun paymentDetails(groupId: String, paymentId: String): Single<PaymentResponse?> {
        return execute({
            createApi(serviceClass()).getPayment(
                this.token, groupId,
                paymentId
            )
        }).map { obj: Any -> obj as PaymentResponse }
    }

    fun rejectExpense(groupId: String, expenseId: String): Single<GroupExpense?> {
        return execute({
            createApi(serviceClass()).rejectExpense(
                this.token, groupId,
                expenseId
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    fun remind(groupId: String, request: RemindRequest): Single<DebtorsResponse?> {
        return execute({
            createApi(serviceClass()).remindDebtors(
                this.token,
                groupId,
                request
            )
        }).map { obj: Any -> obj as DebtorsResponse }
    }

    fun removeMember(groupId: String, memberId: String): Single<EmptyResponse?> {
        return execute({
            createApi(serviceClass()).removeMember(
                this.token, groupId, memberId
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun settleGroup(
        id: String,
        request: FenvoRioRequest,
        pin: String?,
        signature: TransactionSignature?
    ): Single<GroupResponse?> {
        // The pin and signature go to the base service before the request is built, because this
        // call sends signedToken where every other call here sends token. Without these two calls
        // the settle request would not carry this call's pin or signature.
        super.setPin(pin)
        super.setSignature(signature)
        return execute({
            createApi(serviceClass()).settleGroup(
                this.signedToken,
                id,
                request
            )
        }).map { obj: Any -> obj as GroupResponse }
    }

    fun unarchiveGroup(id: String): Single<EmptyResponse?> {
        return execute({
            createApi(serviceClass()).unarchiveGroup(
                this.token,
                id
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun addExpense(groupId: String, request: AddExpenseRequest): Single<GroupExpense?> {
        return execute({
            createApi(serviceClass()).addExpense(
                this.token, groupId,
                request
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    /**
     * The result is cast to MutableList. Generic element types are erased, so the cast checks only
     * that the value is a List. A wrong element type fails later, when an element is read as
     * AddMembersResponse.
     */
    fun addMembers(
        groupId: String,
        request: GroupAddMembersRequest
    ): Single<List<AddMembersResponse>?> {
        return execute({
            // The request comes before groupId here, unlike most calls in this class. Arguments
            // are positional, so they must follow the parameter order of GroupApi.addMembers.
            createApi(serviceClass()).addMembers(
                this.token,
                request,
                groupId
            )
        }).map { obj: Any -> obj as MutableList<AddMembersResponse> }
    }

    fun archiveGroup(id: String): Single<EmptyResponse?> {
        return execute({
            createApi(serviceClass()).archiveGroup(
                this.token,
                id
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun createGroup(group: GroupCreateRequest): Single<GroupInfo?> {
        return execute({
            createApi(serviceClass()).createGroup(
                this.token,
                group
            )
        }).map { obj: Any -> obj as GroupInfo }
    }

    fun debtors(groupId: String): Single<DebtorsResponse?> {
        return execute({
            createApi(serviceClass()).getDebtors(
                this.token,
                groupId
            )
        }).map { obj: Any -> obj as DebtorsResponse }
    }

    fun deleteExpense(groupId: String, expenseId: String): Single<EmptyResponse?> {
        return execute({
            createApi(serviceClass()).deleteExpense(
                this.token, groupId,
                expenseId
            )
        }).map { response: Any -> EmptyResponse() }
    }

    fun editExpense(
        groupId: String,
        expenseId: String,
        request: EditExpenseRequest
    ): Single<GroupExpense?> {
        return execute({
            createApi(serviceClass()).editExpense(
                this.token, groupId, expenseId,
                request
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    fun editGroup(id: String, group: GroupEditRequest): Single<GroupInfo?> {
        return execute({
            // As in addMembers, the request goes before the id, following the parameter order of
            // GroupApi.editGroup.
            createApi(serviceClass()).editGroup(
                this.token,
                group,
                id
            )
        }).map { obj: Any -> obj as GroupInfo }
    }

    fun group(id: String): Single<Group?> {
        return execute({
            createApi(serviceClass()).getGroup(
                this.token,
                id
            )
        }).map { obj: Any -> obj as Group }
    }

    /**
     * The cast to MutableList<GroupDebt> is unchecked for the same reason as in addMembers. Only
     * the List type is verified here, not the element type.
     */
    fun groupDebts(groupId: String): Single<MutableList<GroupDebt>?> {
        return execute({
            createApi(serviceClass()).getDebts(
                this.token,
                groupId
            )
        }).map { obj: Any -> obj as MutableList<GroupDebt> }
    }

    fun groupExpense(id: String, expenseId: String): Single<GroupExpense?> {
        return execute({
            createApi(serviceClass()).getExpense(
                this.token, id,
                expenseId
            )
        }).map { obj: Any -> obj as GroupExpense }
    }

    fun groupExpenseHistory(
        groupId: String,
        expenseId: String
    ): Single<GroupExpenseHistory?> {
        return execute({
            createApi(serviceClass()).getExpenseHistory(
                this.token, groupId,
                expenseId
            )
        }).map { obj: Any -> obj as GroupExpenseHistory }
    }

    /**
     * Only page and count are taken from PageInfo and sent as separate arguments, so nothing else
     * in PageInfo reaches the request.
     */
    fun groupExpenses(id: String, pageInfo: PageInfo): Single<GroupExpensesResponse?> {
        return execute({
            createApi(serviceClass()).getExpenses(
                this.token, id,
                pageInfo.page, pageInfo.count
            )
        }).map { obj: Any -> obj as GroupExpensesResponse }
    }

    /**
     * This call takes the group token, as joinGroup does, not the group id that most calls here
     * use.
     */
    fun groupPublicDetail(groupToken: String): Single<GroupPublicDetail?> {
        return execute({
            createApi(serviceClass()).getPublicGroup(
                this.token, groupToken
            )
        }).map { obj: Any -> obj as GroupPublicDetail }
    }
}
