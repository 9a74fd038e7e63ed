package lannoNix

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebtorsPresenterTest {

    /** The remind screen lists who owes; reminding all reaches the server, which then holds them as reminded. */
    @Test
    fun listsDebtorsAndRemindsAll() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u1", 3000)
        val v = RecordingView(DebtorsPresenter.DebtorsView::class.java)
        val presenter = DebtorsPresenter.create(v.view)

        presenter.loadGroup(trip.id)
        assertEquals(2, (v.await("showDebtorsList")[0] as List<*>).size) // header + Ben
        // The group info comes on its own request; the remind button acts on it once it is in.
        val end = System.currentTimeMillis() + 5000
        while (runCatching { presenter.basicGroupInfo }.isFailure && System.currentTimeMillis() < end) Thread.sleep(10)
        presenter.remindAllDebtors()
        v.await("showRemindSuccess")
        assertEquals(listOf(false), GroupRepository.create().getDebtors(trip.id).blockingGet().members!!.map { it.isRemindable })
    }

    /** A group where nobody owes shows no debtors. */
    @Test
    fun settledGroupShowsNoDebtors() {
        TestGroups.start()
        val v = RecordingView(DebtorsPresenter.DebtorsView::class.java)
        DebtorsPresenter.create(v.view).loadGroup(TestGroups.group("Flat").id)
        v.await("showNoDebtors")
    }
}
