package app.seltevo.ui

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import app.login.SessionPresenter
import app.network.adapter.StubBackend
import com.melletix.data.model.generic.PageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupExpensePresenterTest {

    /** The expense detail shows the expense; deleting it removes it from the group. */
    @Test
    fun showsExpenseAndDeleteRemovesIt() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        val dinner = TestGroups.expense(trip.id, "u1", 3000, "Dinner")
        val v = RecordingView(GroupExpensePresenter.GroupExpenseView::class.java)
        val presenter = GroupExpensePresenter(v.view)
        presenter.groupId = trip.id
        presenter.expenseId = dinner.id

        presenter.validateIds()
        assertEquals("Dinner", v.await("showMessage")[0])
        assertTrue(v.named("showAmount").isNotEmpty())

        presenter.deleteExpense()
        v.await("onExpenseDeleted")
        assertTrue(GroupRepository.create().getGroupExpenses(trip.id, PageInfo(count = 30, page = 1)).blockingGet().expenses.isEmpty())
    }

    /** Viewing an expense doesn't reject it; only the reject action does. */
    @Test
    fun viewingDoesNotRejectButRejectDoes() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        val dinner = TestGroups.expense(trip.id, "u2", 3000, "Dinner")
        val v = RecordingView(GroupExpensePresenter.GroupExpenseView::class.java)
        val presenter = GroupExpensePresenter(v.view)
        presenter.groupId = trip.id
        presenter.expenseId = dinner.id
        presenter.validateIds()
        v.await("showMessage")
        fun mine() = GroupRepository.create().getGroupExpense(trip.id, dinner.id).blockingGet().participations.single { it.member.userId == "u1" }
        assertEquals(false, mine().isRejected)

        presenter.rejectExpense()
        v.await("hideLoading", v.named("hideLoading").size + 1)
        assertEquals(true, mine().isRejected)
    }

    /** On the expense u1 added and paid, u2 (a participant) is asked whether to reject it, and u1 (its owner) gets Edit and Delete. */
    @Test
    fun participantMayRejectAndOwnerMayEditAndDelete() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        val dinner = TestGroups.expense(trip.id, "u1", 3000, "Dinner")
        fun detailFor(phone: String): RecordingView<GroupExpensePresenter.GroupExpenseView> {
            SessionPresenter.create().saveLoginDetails(StubBackend.login(phone)) // as the login stores who logged in
            val v = RecordingView(GroupExpensePresenter.GroupExpenseView::class.java)
            val presenter = GroupExpensePresenter(v.view) // as GroupExpenseDetailFragment makes it, with the ids of its intent
            presenter.groupId = trip.id
            presenter.expenseId = dinner.id
            presenter.validateIds()
            v.await("showCreatedAt") // the expense is in; what it offers is decided in the same pass
            return v
        }
        fun offers(v: RecordingView<*>) = v.calls.map { it.first }.filter { it in setOf("showRejectPrompt", "hideRejectButton", "showEditButton", "showDeleteButton", "hideEditButton") }

        val participant = detailFor("+34600000002")
        assertEquals(listOf("showRejectPrompt"), offers(participant))
        // the fragment shows Edit (accept_button) in showEditButton and Delete (delete_button) in showDeleteButton
        val owner = detailFor("+34600000001")
        assertEquals(listOf("showEditButton", "showDeleteButton"), offers(owner))
    }
}
