package app.seltevo.ui

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import com.melletix.data.model.generic.PageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupExpensePresenterTest {

    /** groups-7: the expense detail shows the expense; deleting it removes it from the group. */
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
}
