package app.groups6

import app.groups.GroupService
import app.network.adapter.TransactionSignature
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
import io.reactivex.Maybe as j_2

/**
 * Thin wrapper over GroupService: every method forwards its arguments unchanged and returns the
 * service's result as is, with no caching, retries or error mapping here.
 */
class GroupRepository(
    private val api: GroupService
) {
    companion object {
        /**
         * Builds its own GroupService, so callers that need a shared or substitute service should
         * use the constructor instead.
         */
        fun create(): GroupRepository =
            GroupRepository(
                api = GroupService.create()
            )
    }

    fun leaveGroup(groupId: String): j_2<EmptyResponse> = api.unarchiveGroup(groupId)

    fun addExpense(groupId: String, request: AddExpenseRequest): j_2<GroupExpense> = api.addExpense(groupId, request)

    fun addMembers(
        groupId: String,
        addMembersRequest: GroupAddMembersRequest
    ): j_2<List<AddMembersResponse>> = api.addMembers(groupId, addMembersRequest)

    fun deleteGroup(groupId: String): j_2<EmptyResponse> = api.archiveGroup(groupId)

    fun createGroup(group: GroupCreateRequest): j_2<GroupInfo> = api.createGroup(group)

    fun getDebtors(groupId: String): j_2<DebtorsResponse> = api.debtors(groupId)

    fun deleteExpense(groupId: String, expenseId: String): j_2<EmptyResponse> = api.deleteExpense(groupId, expenseId)

    fun editExpense(groupId: String, expenseId: String, request: EditExpenseRequest): j_2<GroupExpense> = api.editExpense(groupId, expenseId, request)

    fun updateGroup(id: String, group: GroupEditRequest): j_2<GroupInfo> = api.editGroup(id, group)

    fun getGroup(id: String): j_2<Group> = api.group(id)

    fun getGroupDebts(groupId: String): j_2<List<GroupDebt>> = api.groupDebts(groupId)

    fun getExpense(groupId: String, expenseId: String): j_2<GroupExpense> = api.groupExpense(groupId, expenseId)

    fun getExpenseHistory(groupId: String, expenseId: String): j_2<GroupExpenseHistory> = api.groupExpenseHistory(groupId, expenseId)

    /**
     * Paging is left to the caller; pageInfo goes to the service untouched.
     */
    fun getExpenses(
        groupId: String,
        pageInfo: PageInfo,
    ): j_2<GroupExpensesResponse> = api.groupExpenses(groupId, pageInfo)

    fun getPublicGroup(groupToken: String): j_2<GroupPublicDetail> = api.groupPublicDetail(groupToken)

    /**
     * A null archived is forwarded as null rather than replaced with true or false.
     */
    fun getGroups(archived: Boolean? = null): j_2<GroupsListResponse> = api.groups(archived)

    fun autojoinGroup(groupToken: String): j_2<AutojoinResponse> = api.joinGroup(groupToken)

    fun exitGroup(groupId: String): j_2<EmptyResponse> = api.leaveGroup(groupId)

    fun manageExpenseRejection(
        groupId: String,
        expenseId: String,
        request: ManageExpenseRejectionRequest,
    ): j_2<GroupExpense> = api.manageExpenseRejection(groupId, expenseId, request)

    fun markAsPaid(id: String, request: MarkAsPaidRequest): j_2<EmptyResponse> = api.markAsPaid(id, request)

    fun getMembers(groupId: String): j_2<MembersResponse> = api.members(groupId)

    fun getPayment(groupId: String, paymentId: String): j_2<PaymentResponse> = api.paymentDetails(groupId, paymentId)

    fun getGroupExpense(groupId: String, expenseId: String): j_2<GroupExpense> = api.rejectExpense(groupId, expenseId)

    fun remindDebtors(groupId: String, request: RemindRequest): j_2<DebtorsResponse> = api.remind(groupId, request)

    fun removeMember(groupId: String, memberId: String): j_2<EmptyResponse> = api.removeMember(groupId, memberId)

    /**
     * The pin and signature may each be null and are passed through as given; no check here
     * requires either one.
     */
    fun settleGroup(id: String, settleRequest: FenvoRioRequest, pin: String?, signature: TransactionSignature?): j_2<GroupResponse> = api.settleGroup(id, settleRequest, pin, signature)

}
