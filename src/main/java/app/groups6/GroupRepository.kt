/*
 * Gives the app one entry point for group, member, expense, debt and payment calls by forwarding
 * each one straight to a GroupService. No method adds caching, mapping or error handling, so every
 * returned Maybe carries the service's own result or error unchanged. create() builds the
 * repository on GroupService.create(), while the constructor accepts any GroupService.
 */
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
import io.reactivex.Maybe

class GroupRepository(
    private val api: GroupService
) {
    companion object {
        fun create(): GroupRepository =
            GroupRepository(
                api = GroupService.create()
            )
    }

    fun leaveGroup(groupId: String): Maybe<EmptyResponse> = api.unarchiveGroup(groupId)

    fun addExpense(groupId: String, request: AddExpenseRequest): Maybe<GroupExpense> = api.addExpense(groupId, request)

    /**
     * The service's answer arrives as a list of AddMembersResponse items inside a single Maybe
     * emission.
     */
    fun addMembers(
        groupId: String,
        addMembersRequest: GroupAddMembersRequest
    ): Maybe<List<AddMembersResponse>> = api.addMembers(groupId, addMembersRequest)

    fun deleteGroup(groupId: String): Maybe<EmptyResponse> = api.archiveGroup(groupId)

    fun createGroup(group: GroupCreateRequest): Maybe<GroupInfo> = api.createGroup(group)

    fun getDebtors(groupId: String): Maybe<DebtorsResponse> = api.debtors(groupId)

    fun deleteExpense(groupId: String, expenseId: String): Maybe<EmptyResponse> = api.deleteExpense(groupId, expenseId)

    /**
     * Needs both ids. The Maybe emits the GroupExpense the service returns after applying the
     * request.
     */
    fun editExpense(groupId: String, expenseId: String, request: EditExpenseRequest): Maybe<GroupExpense> = api.editExpense(groupId, expenseId, request)

    fun updateGroup(id: String, group: GroupEditRequest): Maybe<GroupInfo> = api.editGroup(id, group)

    fun getGroup(id: String): Maybe<Group> = api.group(id)

    fun getGroupDebts(groupId: String): Maybe<List<GroupDebt>> = api.groupDebts(groupId)

    fun getExpense(groupId: String, expenseId: String): Maybe<GroupExpense> = api.groupExpense(groupId, expenseId)

    fun getExpenseHistory(groupId: String, expenseId: String): Maybe<GroupExpenseHistory> = api.groupExpenseHistory(groupId, expenseId)

    /**
     * Paging is left to the caller: pageInfo is forwarded untouched, so loading more expenses
     * means calling again with another PageInfo.
     */
    fun getExpenses(
        groupId: String,
        pageInfo: PageInfo,
    ): Maybe<GroupExpensesResponse> = api.groupExpenses(groupId, pageInfo)

    /**
     * Looks a group up by its token rather than its id, as autojoinGroup also does.
     */
    fun getPublicGroup(groupToken: String): Maybe<GroupPublicDetail> = api.groupPublicDetail(groupToken)

    /**
     * archived defaults to null and is forwarded unchanged, so GroupService decides how null, true
     * and false filter the list.
     */
    fun getGroups(archived: Boolean? = null): Maybe<GroupsListResponse> = api.groups(archived)

    /**
     * Takes the same kind of token that getPublicGroup reads, so a caller can show the public
     * detail before joining.
     */
    fun autojoinGroup(groupToken: String): Maybe<AutojoinResponse> = api.joinGroup(groupToken)

    fun exitGroup(groupId: String): Maybe<EmptyResponse> = api.leaveGroup(groupId)

    fun manageExpenseRejection(
        groupId: String,
        expenseId: String,
        request: ManageExpenseRejectionRequest,
    ): Maybe<GroupExpense> = api.manageExpenseRejection(groupId, expenseId, request)

    /**
     * Takes a single id, unlike most methods here, which need a groupId plus an item id.
     */
    fun markAsPaid(id: String, request: MarkAsPaidRequest): Maybe<EmptyResponse> = api.markAsPaid(id, request)

    fun getMembers(groupId: String): Maybe<MembersResponse> = api.members(groupId)

    fun getPayment(groupId: String, paymentId: String): Maybe<PaymentResponse> = api.paymentDetails(groupId, paymentId)

    fun getGroupExpense(groupId: String, expenseId: String): Maybe<GroupExpense> = api.rejectExpense(groupId, expenseId)

    /**
     * Emits a DebtorsResponse, the same type getDebtors yields.
     */
    fun remindDebtors(groupId: String, request: RemindRequest): Maybe<DebtorsResponse> = api.remind(groupId, request)

    fun removeMember(groupId: String, memberId: String): Maybe<EmptyResponse> = api.removeMember(groupId, memberId)

    /**
     * pin and signature are nullable and passed on as given. This method does not check them, so
     * whether a settlement needs them is decided by GroupService.
     */
    fun settleGroup(id: String, settleRequest: FenvoRioRequest, pin: String?, signature: TransactionSignature?): Maybe<GroupResponse> = api.settleGroup(id, settleRequest, pin, signature)

}
