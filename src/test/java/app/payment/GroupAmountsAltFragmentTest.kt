package app.payment

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import app.navigation.AppNavigator
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.generic.PageInfo
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupAmountsAltFragmentTest {

    private fun started(cls: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        until { next = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; next != null }
        return next!!
    }

    /** groups-8: 30 entered for a group's expense, then confirmed with a note, adds the expense on the server split in halves. */
    @Test
    fun expenseEnteredForTheGroupIsAddedSplitInHalves() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val members = listOf(Contact(id = "u1", name = "Ann", memberId = "u1"), Contact(id = "u2", name = "Ben", memberId = "u2"))
        AppNavigator.getInstance().startGroupExpense(RuntimeEnvironment.getApplication(), members, group.id, "u1", "u1", "EUR")
        val amount = Robolectric.buildActivity(AmountSelectorActivity::class.java, started(AmountSelectorActivity::class.java)).setup().visible().get()
        until { false }
        amount.findViewById<View>(R.id.key_3).performClick()
        amount.findViewById<View>(R.id.key_0).performClick()
        until { false }
        amount.findViewById<View>(R.id.confirm).performClick()
        val activity = open(started(TxConfirmationActivity::class.java))
        activity.findViewById<TextView>(R.id.comment).text = "Dinner"
        confirm(activity, null)
        val expenses = { GroupRepository.create().getGroupExpenses(group.id, PageInfo()).blockingGet().expenses }
        until { expenses().isNotEmpty() }
        val expense = expenses().single()
        assertEquals("Dinner" to 3000L, expense.message to expense.amount)
        assertEquals(listOf(1500L, 1500L), expense.participations.map { it.amount })
    }
}
