/*
 * Declares the Retrofit routes for groups, their members, expenses, settlement payments,
 * archiving, public group tokens and debtor reminders. Paths have no leading slash, so they
 * resolve relative to the base URL the Retrofit instance was built with. Each call returns a Maybe
 * wrapping a Retrofit Response, so a non-2xx status arrives as a Response whose code and error
 * body the caller must check, not as an error signal. The methods share no state and need no call
 * order.
 */
package app.groups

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
import retrofit2.Response
import io.reactivex.Maybe
import retrofit2.http.PATCH
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for group (settle-up) routes. Every call takes its headers per request, and
 * every path starts with "v17/seltevo".
 */
interface GroupApi {

  @POST("v17/seltevo") fun createGroup(@HeaderMap headers: Map<String, String>, @Body request: GroupCreateRequest): Maybe<Response<GroupInfo>>

  /**
   * PATCH sends only the edit body to the group named by id. A null id is not dropped from the
   * path: Retrofit rejects a null path value, so the request fails rather than reaching the
   * collection route.
   */
  @PATCH("v17/seltevo/{group_id}") fun editGroup(@HeaderMap headers: Map<String, String>, @Body request: GroupEditRequest, @Path(value = "group_id") id: String?): Maybe<Response<GroupInfo>>

  /**
   * A null archived leaves the query parameter out, so the request is plain "v17/seltevo". True or
   * false is sent as "archived=true" or "archived=false".
   */
  @GET("v17/seltevo") fun getGroups(@HeaderMap headers: Map<String, String>, @Query("archived") archived: Boolean?): Maybe<Response<GroupsListResponse>>

  @GET("v17/seltevo/{group_id}") fun getGroup(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?): Maybe<Response<Group>>

  /**
   * Returns a list of AddMembersResponse rather than one object, on the same members path that
   * getMembers reads and leaveGroup deletes.
   */
  @POST("v17/seltevo/{group_id}/members") fun addMembers(@HeaderMap headers: Map<String, String>, @Body request: GroupAddMembersRequest, @Path(value = "group_id") id: String?): Maybe<Response<List<AddMembersResponse>>>

  @GET("v17/seltevo/{group_id}/members") fun getMembers(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?): Maybe<Response<MembersResponse>>

  /**
   * With no member segment this DELETE targets the group's members collection, while removeMember
   * adds a member id. The reply stays a raw ResponseBody because no model is parsed.
   */
  @DELETE("v17/seltevo/{group_id}/members") fun leaveGroup(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?): Maybe<Response<ResponseBody>>

  @DELETE("v17/seltevo/{group_id}/members/{member_id}") fun removeMember(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Path(value = "member_id") memberId: String?): Maybe<Response<ResponseBody>>

  /**
   * This POST and the GET in getDebts share the settle path. The body is a FenvoRioRequest and the
   * reply parses as GroupResponse.
   */
  @POST("v17/seltevo/{group_id}/settle") fun settleGroup(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Body request: FenvoRioRequest): Maybe<Response<GroupResponse>>

  @POST("v17/seltevo/{group_id}/expenses") fun addExpense(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Body request: AddExpenseRequest): Maybe<Response<GroupExpense>>

  /**
   * page and items_per_page are non-null Ints, so both query parameters are sent on every call,
   * for example "page=2&items_per_page=20".
   */
  @GET("v17/seltevo/{group_id}/expenses") fun getExpenses(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Query("page") page: Int, @Query("items_per_page") items: Int): Maybe<Response<GroupExpensesResponse>>

  @GET("v17/seltevo/{group_id}/expenses/{expense_id}/history") fun getExpenseHistory(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Path(value = "expense_id") expenseId: String?): Maybe<Response<GroupExpenseHistory>>

  @GET("v17/seltevo/{group_id}/expenses/{expense_id}") fun getExpense(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Path(value = "expense_id") expenseId: String?): Maybe<Response<GroupExpense>>

  @PATCH("v17/seltevo/{group_id}/expenses/{expense_id}") fun editExpense(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") groupId: String?, @Path(value = "expense_id") expenseId: String?, @Body request: EditExpenseRequest): Maybe<Response<GroupExpense>>

  /**
   * Rejection sends no body. Further handling of a rejected expense goes through
   * manageExpenseRejection, which carries a request body.
   */
  @POST("v17/seltevo/{group_id}/expenses/{expense_id}/reject") fun rejectExpense(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Path(value = "expense_id") expenseId: String?): Maybe<Response<GroupExpense>>

  @POST("v17/seltevo/{group_id}/expenses/{expense_id}/reject/manage") fun manageExpenseRejection(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Path(value = "expense_id") expenseId: String?, @Body request: ManageExpenseRejectionRequest): Maybe<Response<GroupExpense>>

  @DELETE("v17/seltevo/{group_id}/expenses/{expense_id}") fun deleteExpense(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Path(value = "expense_id") expenseId: String?): Maybe<Response<ResponseBody>>

  /**
   * Archiving is a POST here, while unarchiveGroup is a DELETE on its own "unarchive" path.
   */
  @POST("v17/seltevo/{group_id}/archive") fun archiveGroup(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?): Maybe<Response<ResponseBody>>

  @DELETE("v17/seltevo/{group_id}/unarchive") fun unarchiveGroup(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?): Maybe<Response<ResponseBody>>

  /**
   * Nested under settle and returns a raw ResponseBody. getPayment reads a single payment back by
   * its id under "settle/payment".
   */
  @POST("v17/seltevo/{group_id}/settle/markpaid") fun markAsPaid(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Body request: MarkAsPaidRequest): Maybe<Response<ResponseBody>>

  @GET("v17/seltevo/{group_id}/settle/payment/{payment_id}") fun getPayment(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") groupId: String?, @Path(value = "payment_id") paymentId: String?): Maybe<Response<PaymentResponse>>

  @GET("v17/seltevo/{group_id}/settle") fun getDebts(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") groupId: String?): Maybe<Response<List<GroupDebt>>>

  /**
   * The public and autojoin routes take a group token in place of the group id, after the fixed
   * segments "public" and "autojoin".
   */
  @GET("v17/seltevo/public/{group_token}") fun getPublicGroup(@HeaderMap headers: Map<String, String>, @Path(value = "group_token") groupToken: String?): Maybe<Response<GroupPublicDetail>>

  @POST("v17/seltevo/autojoin/{group_token}") fun autojoinGroup(@HeaderMap headers: Map<String, String>, @Path(value = "group_token") groupToken: String?): Maybe<Response<AutojoinResponse>>

  /**
   * This GET and the POST in remindDebtors share the remind path, and both parse a
   * DebtorsResponse.
   */
  @GET("v17/seltevo/{group_id}/remind") fun getDebtors(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?): Maybe<Response<DebtorsResponse>>

  @POST("v17/seltevo/{group_id}/remind") fun remindDebtors(@HeaderMap headers: Map<String, String>, @Path(value = "group_id") id: String?, @Body request: RemindRequest): Maybe<Response<DebtorsResponse>>
}
