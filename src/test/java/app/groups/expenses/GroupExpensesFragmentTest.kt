package app.groups.expenses

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.groups5.TestGroups
import app.login.SessionPresenter
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.home.tab.groups.detail.GroupDetailActivity
import com.melletix.utils.CurrencyFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GroupExpensesFragmentTest {

    private fun rows(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { rows(v.getChildAt(it)) } + v else listOf(v)

    /** The group detail's history tab shows, on a 360x640 screen, a row for each expense: on u2's expense (u2 has no
     *  deep link), a title and u1's share of it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun expenseRowShowsItsTitleAndMyShare() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        StubBackend.login("+34600000002")
        TestGroups.expense(trip.id, "u2", 3000, "Dinner") // u2 adds what u2 paid
        TestGroups.expense(trip.id, "u2", 1000, "Taxi")
        SessionPresenter.create().saveLoginDetails(StubBackend.login("+34600000001")) // as the login stores who logged in
        // the group detail as the app opens it; it refreshes its history tab once the group is loaded
        val screen = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(RuntimeEnvironment.getApplication(), trip)).setup().visible().get()
        val shown = { message: String -> rows(screen.window.decorView).firstOrNull { it.id == R.id.message && it is TextView && it.text.toString() == message && EventsTestKit.onScreen(it) } }
        EventsTestKit.await(10000) { shown("Dinner") != null && shown("Taxi") != null }
        val list = screen.findViewById<RecyclerView>(R.id.rvExpenses)
        assertTrue("items ${list.adapter?.itemCount}, list ${list.height} px, texts ${rows(list).filterIsInstance<TextView>().map { it.text }}", shown("Dinner") != null && shown("Taxi") != null)
        var row = shown("Dinner")!!
        while (row.parent !== list) row = row.parent as View
        val amount = row.findViewById<TextView>(R.id.amount)
        assertTrue(EventsTestKit.onScreen(amount))
        assertEquals(CurrencyFormatter.formatAmount(Amount(1500, "EUR")), amount.text.toString())
        assertTrue(row.findViewById<TextView>(R.id.title).text.isNotBlank())
    }

    /** An expense u1 added for what u2 paid reads whole in u1's history, who added it last: "Ben Ruiz paid €50.00, added by Ana Lopez". */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun expenseAddedForAnotherMemberNamesWhoAddedIt() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u2", 5000, "Hotel") // u1 adds what u2 paid
        TestGroups.expense(trip.id, "u2", 1250, "Museum")
        val screen = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(RuntimeEnvironment.getApplication(), trip)).setup().visible().get()
        val title = { message: String -> rows(screen.window.decorView).firstOrNull { it.id == R.id.message && it is TextView && it.text.toString() == message }
            ?.let { var row = it; while (row.parent !is RecyclerView) row = row.parent as View; row.findViewById<TextView>(R.id.title) } }
        EventsTestKit.await(10000) { title("Hotel") != null && title("Museum") != null }
        for ((message, amount) in listOf("Hotel" to 5000L, "Museum" to 1250L)) {
            val shown = title(message)!!
            assertTrue(message, EventsTestKit.onScreen(shown))
            assertEquals(screen.getString(R.string.groups_expense_added_by_another_member, "Ben Ruiz", CurrencyFormatter.formatAmount(Amount(amount, "EUR")), "Ana Lopez"), shown.text.toString())
        }
    }
}
