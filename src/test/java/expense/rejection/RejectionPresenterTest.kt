package expense.rejection

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import app.network.adapter.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RejectionPresenterTest {

    /** Ben pays a dinner, Ana rejects her share; Ben leaves it as it is, so he bears it all and nobody owes. */
    @Test
    fun payerLeavingTheRejectionTakesTheShare() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        val dinner = TestGroups.expense(trip.id, "u2", 3000)
        GroupRepository.create().getExpenseDetails(trip.id, dinner.id).blockingGet() // Ana rejects her share
        StubBackend.login("+34600000002")
        val v = RecordingView(RejectionPresenter.RejectionView::class.java)
        val presenter = RejectionPresenter.create(v.view)

        presenter.loadRejection(trip.id, dinner.id, 2, 1)
        assertEquals(listOf(1), v.named("showRejectionCount").single())
        assertEquals(1, v.named("hideSplitOption").size) // one member left: nobody to split among
        presenter.leaveExpenseUnchanged()
        v.await("returnExpense")
        assertTrue(GroupRepository.create().getGroupDebts(trip.id).blockingGet().isEmpty())
    }

    /** Split is offered while two or more members still take part; missing arguments send nothing. */
    @Test
    fun splitOfferedOnlyWithTwoOrMoreLeftAndArgumentsChecked() {
        val v = RecordingView(RejectionPresenter.RejectionView::class.java)
        val presenter = RejectionPresenter.create(v.view)
        presenter.loadRejection("g1", "e1", 4, 1)
        assertEquals(listOf("3"), v.named("showSplitOption").single())
        presenter.loadRejection("g1", " ", 4, 1)
        assertEquals(1, v.named("onMissingArguments").size)
    }
}
