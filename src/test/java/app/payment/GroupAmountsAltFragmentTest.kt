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
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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

    /** groups-8: a group expense of 30 (as the amount screen's AddExpenseAction opens it), confirmed with a note, is added on the server split in halves. */
    @Test
    fun expenseConfirmedIsAddedSplitInHalves() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val members = listOf(Contact(id = "u1", name = "Ann", memberId = "u1"), Contact(id = "u2", name = "Ben", memberId = "u2"))
        AppNavigator.getInstance().openGroupFlow(RuntimeEnvironment.getApplication(), "ADD_EXPENSE", 3000L, "EUR", members, "Dinner", group.id, null, "u1", memberId = "u1")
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
