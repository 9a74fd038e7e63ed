/*
 * Robolectric tests of the group expense form reached through AppNavigator. Each test seeds groups
 * with TestGroups, opens the add or edit flow and finds the TxConfirmationActivity it started. It
 * then drives that screen with TxConfirmationDriver's open, confirm and until. Share rows are read
 * after a forced measure and layout and typed into. Results are checked on the server through
 * GroupRepository: the expense's amount and message, its per-member participations or its edit
 * history. Two tests also check the dialog that a share above the total brings up, and that
 * Confirm is off and not drawn white until the shares add up.
 */
package app.payment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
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
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GroupAmountsAltFragmentTest {

    /**
     * Drains the application's started intents until one for cls turns up; intents for other
     * classes are consumed and dropped, and until retries while none has come yet.
     */
    private fun started(cls: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        until { next = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; next != null }
        return next!!
    }

    /** The rows the list lays out at a phone's width. */
    private fun rows(list: RecyclerView): List<View> {
        // Exact phone width with height at most 1920 lets the RecyclerView lay out its rows
        // without a window; the layout then uses the measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A group expense of 30 (as the amount screen's AddExpenseAction opens it), confirmed with a note, is added on the server split in halves. */
    @Test
    fun expenseConfirmedIsAddedSplitInHalves() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val members = listOf(Contact(id = "u1", name = "Ann", memberId = "u1"), Contact(id = "u2", name = "Ben", memberId = "u2"))
        // The flow is opened from the application context, so the confirmation screen's intent is
        // read from the application's started activities.
        AppNavigator.getInstance().openGroupFlow(RuntimeEnvironment.getApplication(), "ADD_EXPENSE", 3000L, "EUR", members, "Dinner", group.id, null, "u1", memberId = "u1")
        val activity = open(started(TxConfirmationActivity::class.java))
        activity.findViewById<TextView>(R.id.comment).text = "Dinner"
        confirm(activity, null)
        val expenses = { GroupRepository.create().getGroupExpenses(group.id, PageInfo()).blockingGet().expenses }
        // The expense appears on the server only after confirm, so the list is refetched until it
        // is not empty.
        until { expenses().isNotEmpty() }
        val expense = expenses().single()
        assertEquals("Dinner" to 3000L, expense.message to expense.amount)
        // 3000 split between two members gives 1500 each.
        assertEquals(listOf(1500L, 1500L), expense.participations.map { it.amount })
    }

    /** An expense of 25.00 split 12.50 each, opened for editing (as the expense detail's Edit opens the form), shows 12.50 in each row and is saved with its shares unchanged. */
    @Test
    fun expenseEditedKeepsItsHalfShares() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        // A stored expense of 2500 paid by u1, whose participations are then passed to the edit
        // form.
        val dinner = TestGroups.expense(group.id, "u1", 2500, "Dinner")
        // GroupExpensePresenter.editExpense -> GroupExpenseDetailFragment.openEditForm
        AppNavigator.getInstance().openExpenseForm(RuntimeEnvironment.getApplication(), "EDIT_EXPENSE", dinner.amount, dinner.currency,
            dinner.participations.map { Contact(it.member) }, dinner.message, group.id, null, dinner.payer.id, expenseId = dinner.id, participations = dinner.participations)
        val activity = open(started(TxConfirmationActivity::class.java))
        // The share rows live in the confirmation fragment's own recycler.
        val list = activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation)!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Rows without an amount field are skipped by mapNotNull.
        fun shares() = rows(list).mapNotNull { it.findViewById<EditText>(R.id.amount)?.text?.toString() }
        until { shares().size == 2 }
        // 2500 halved is 1250, shown as "12.50" in each row.
        assertEquals(listOf("12.50", "12.50"), shares())
        confirm(activity, null)

        // The edit counts as saved once the expense history holds any edition.
        val saved = { GroupRepository.create().getExpenseHistory(group.id, dinner.id).blockingGet().editions.orEmpty().isNotEmpty() }
        until { saved() }
        assertTrue("the edit was not saved", saved())
        // The stored shares must still be 1250 each after the edit.
        assertEquals(listOf(1250L, 1250L), GroupRepository.create().getGroupExpense(group.id, dinner.id).blockingGet().participations.map { it.amount })
    }

    /** A share over the total is refused with "Amounts are too high" and Confirm is off and drawn grey until the shares add up:
     *  on 30.00 typed as Ben 10.00 and You 20.00, on a second group's 50.00 by the dialog's Reset; each is stored with those shares. */
    @Test
    fun shareOverTheTotalTurnsConfirmOffUntilTheSharesAddUp() {
        TestGroups.start()
        // Opens a new group's add flow for total, types tooHigh into Ben's share, checks the
        // dialog and the disabled Confirm, lets mend fix the shares, confirms and returns the
        // stored shares by user id.
        fun addExpense(name: String, total: Long, tooHigh: String, mend: (AlertDialog, (String) -> EditText) -> Unit): Map<String, Long> {
            val group = TestGroups.group(name)
            val members = listOf(Contact(id = "u1", name = "Ann", memberId = "u1"), Contact(id = "u2", name = "Ben", memberId = "u2"))
            AppNavigator.getInstance().openGroupFlow(RuntimeEnvironment.getApplication(), "ADD_EXPENSE", total, "EUR", members, name, group.id, null, "u1", memberId = "u1")
            val activity = open(started(TxConfirmationActivity::class.java))
            val list = activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation)!!.requireView().findViewById<RecyclerView>(R.id.recycler)
            // For "Ben" it picks the row named Ben; for any other name it picks the first row not
            // named Ben, so "You" finds the payer's row.
            val share = { who: String -> rows(list).first { (it.findViewById<TextView>(R.id.name).text.toString() == "Ben") == (who == "Ben") }.findViewById<EditText>(R.id.amount) }
            val confirm = activity.findViewById<TextView>(R.id.confirm)
            // until returns whether its condition came true, and that result is asserted here.
            assertTrue(until { rows(list).size == 2 })
            share("Ben").setText(tooHigh)
            // Typing the share is what opens the dialog, so the latest dialog is that one.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.window!!.decorView.shownWords().toString(), "Amounts are too high" in dialog.window!!.decorView.shownWords())
            assertFalse("Confirm on after a share over the total", confirm.isEnabled)
            // On failure, the message shows the colour the button was drawn in, in hex.
            assertTrue("Confirm drawn in #${Integer.toHexString(confirm.currentTextColor)} while off", confirm.currentTextColor != Color.WHITE)
            mend(dialog, share)
            // Lets the updates posted after the fix run before Confirm is checked.
            ShadowLooper.idleMainLooper()
            assertTrue("Confirm off once the shares add up", confirm.isShown && confirm.isEnabled && confirm.currentTextColor == Color.WHITE)
            activity.findViewById<TextView>(R.id.comment).text = name
            confirm.performClick()
            val expenses = { GroupRepository.create().getGroupExpenses(group.id, PageInfo()).blockingGet().expenses }
            until { expenses().isNotEmpty() }
            return expenses().single().participations.associate { it.member.userId to it.amount }
        }
        // Flat: 40 on 30.00 is too high. OK closes the dialog, then Ben 10 and You 20 add up to
        // 30, stored as u1 2000 and u2 1000.
        assertEquals(mapOf("u1" to 2000L, "u2" to 1000L), addExpense("Flat", 3000L, "40") { ok, share ->
            ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            share("Ben").setText("10")
            share("You").setText("20")
        })
        // Trip: 60 on 50.00 is too high; the negative button (Reset) brings back equal halves of
        // 2500.
        assertEquals(mapOf("u1" to 2500L, "u2" to 2500L), addExpense("Trip", 5000L, "60") { reset, _ -> reset.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() })
    }

    /** Editing an expense of 25.00, Ben's share of 30.00 is refused with "Amounts are too high" and Confirm is off until the dialog's Reset; the edit is then saved. */
    @Test
    fun editedShareOverTheTotalTurnsConfirmOffUntilReset() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        val dinner = TestGroups.expense(group.id, "u1", 2500, "Dinner")
        AppNavigator.getInstance().openExpenseForm(RuntimeEnvironment.getApplication(), "EDIT_EXPENSE", dinner.amount, dinner.currency,
            dinner.participations.map { Contact(it.member) }, dinner.message, group.id, null, dinner.payer.id, expenseId = dinner.id, participations = dinner.participations)
        val activity = open(started(TxConfirmationActivity::class.java))
        // Here the recycler is found straight from the activity rather than through the fragment.
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        val ben = { rows(list).firstOrNull { it.findViewById<TextView>(R.id.name).text.toString() == "Ben" } }
        assertTrue(until { ben() != null })
        // 30.00 on a total of 25.00 is above the total.
        ben()!!.findViewById<EditText>(R.id.amount).setText("30")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val confirm = activity.findViewById<TextView>(R.id.confirm)
        assertTrue("Amounts are too high" in dialog.window!!.decorView.shownWords() && !confirm.isEnabled)
        // The negative button is the dialog's Reset.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue("Confirm off after Reset", confirm.isShown && confirm.isEnabled)
        confirm.performClick()
        // The edit counts as saved once the history shows an edition.
        assertTrue("the edit was not saved", until { GroupRepository.create().getExpenseHistory(group.id, dinner.id).blockingGet().editions.orEmpty().isNotEmpty() })
    }
}
