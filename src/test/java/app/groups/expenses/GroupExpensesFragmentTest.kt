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
import com.melletix.presentation.home.tab.groups.detail.GroupDetailActivity
import com.melletix.utils.CurrencyFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GroupExpensesFragmentTest {

    private fun rows(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { rows(v.getChildAt(it)) } + v else listOf(v)

    /** groups-4: the group detail's history tab shows, on u2's expense (u2 has no deep link), a title and u1's share of it. */
    @Test
    fun expenseRowShowsItsTitleAndMyShare() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        StubBackend.login("+34600000002")
        TestGroups.expense(trip.id, "u2", 3000, "Dinner") // u2 adds what u2 paid
        SessionPresenter.create().saveLoginDetails(StubBackend.login("+34600000001")) // as the login stores who logged in
        // the group detail as the app opens it; it refreshes its history tab once the group is loaded
        val screen = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(RuntimeEnvironment.getApplication(), trip)).setup().visible().get()
        var list: RecyclerView? = null
        for (i in 0 until 1200) { list = screen.findViewById(R.id.rvExpenses); if ((list?.adapter?.itemCount ?: 0) >= 2) break; ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        list!!
        list.requestLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = rows(list).firstOrNull { it.id == R.id.message && it is TextView && it.text.toString() == "Dinner" }?.parent as View?
        assertTrue("items ${list.adapter?.itemCount}, texts ${rows(list).filterIsInstance<TextView>().map { it.text }}", row != null)
        val amount = row!!.findViewById<TextView>(R.id.amount)
        assertEquals(View.VISIBLE, amount.visibility)
        assertEquals(CurrencyFormatter.formatAmount(Amount(1500, "EUR")), amount.text.toString())
        assertTrue(row.findViewById<TextView>(R.id.title).text.isNotBlank())
    }
}
