package app.groups8

import app.base.RecordingView
import app.groups5.TestGroups
import app.groups7.BasicGroupInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalancesPresenterTest {

    /** After Ana pays a shared dinner, the balances list Ben's debt to her among her own debts. */
    @Test
    fun debtToTheLoggedUserIsListedAsHers() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u1", 3000)
        val v = RecordingView(BalancesPresenter.BalancesView::class.java)
        val presenter = BalancesPresenter.create(v.view)
        presenter.initGroupInfo(BasicGroupInfo(trip.id, "Trip", "EUR"))

        presenter.loadAll()
        val owed = v.await("setOwedDebts")[0] as List<*>
        val debt = owed.single() as GroupBalanceDebtListItem
        assertEquals(Triple("Ben Ruiz", 1500L, true), Triple(debt.debtorName, debt.amount, debt.isLoggedUserCreditor))
        assertTrue(v.named("showEmptyState").isEmpty())
    }

    /** A group nobody owes in shows the empty state and no other debts. */
    @Test
    fun evenGroupShowsTheEmptyState() {
        TestGroups.start()
        val v = RecordingView(BalancesPresenter.BalancesView::class.java)
        val presenter = BalancesPresenter.create(v.view)
        presenter.initGroupInfo(BasicGroupInfo(TestGroups.group("Flat").id, "Flat", "EUR"))
        presenter.loadAll()
        v.await("showEmptyState")
        v.await("hideOtherDebts")
    }
}
