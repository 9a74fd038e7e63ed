package app.groups5

import app.login.SessionPresenter
import app.network.adapter.StubBackend
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melletix.R
import com.melletix.data.model.groups.AddExpenseRequest
import com.melletix.data.model.groups.ExpenseMember
import com.melletix.data.model.groups.GroupCreateRequest
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.GroupInfo
import com.melletix.data.model.groups.GroupMember
import com.melletix.data.model.groups.GroupPayment
import com.melletix.data.model.groups.MarkAsPaidRequest
import com.melletix.data.model.generic.PageInfo

/** Test helper: the stand-in server with u1 logged in (and stored as the logged-in user), the app's remote-config defaults, and groups of u1 and u2 made through the app's repository. */
object TestGroups {

    fun start(phone: String = "+34600000001") {
        StubBackend.start()
        SessionPresenter.create().saveLoginDetails(StubBackend.login(phone)) // as the login stores who logged in
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun group(name: String): GroupInfo =
        GroupRepository.create().createGroup(GroupCreateRequest(name, "", null, "EUR", listOf(GroupMember("u2")))).blockingGet()

    /** An expense [payer] paid, split in halves between u1 and u2. */
    fun expense(groupId: String, payer: String, amount: Long, message: String = "Dinner"): GroupExpense =
        GroupRepository.create().addExpense(groupId, AddExpenseRequest(message, amount, "EUR", payer,
            listOf(ExpenseMember("u1", amount / 2), ExpenseMember("u2", amount / 2)))).blockingGet()

    /** The stand-in with u1 logged in and a "Trip" group where u1 paid 30.00 for both, Ben's half marked as paid: the group's id and the payment that settles it. */
    fun paidDebt(): Pair<String, GroupPayment> {
        start()
        val trip = group("Trip")
        expense(trip.id, "u1", 3000)
        GroupRepository.create().markExpenseAsPaid(trip.id, MarkAsPaidRequest("u2")).blockingGet()
        return trip.id to GroupRepository.create().getGroupExpenses(trip.id, PageInfo(count = 30, page = 1)).blockingGet().payments.single()
    }
}
