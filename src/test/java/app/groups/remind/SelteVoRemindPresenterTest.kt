/*
 * Tests SelteVoRemindPresenter marking a debt as paid. u1 pays 3000 split in halves, so u2 owes
 * 1500. Each presenter gets a RemindDebt for u2 of the given amount. markAsPaid then sends a
 * payment, and the debts are read back from the server.
 */
package app.groups.remind

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import app.groups7.BasicGroupInfo
import com.melletix.data.model.error.APIError
import com.melletix.data.model.groups.Amount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelteVoRemindPresenterTest {

    /**
     * applySelection runs before any markAsPaid, so the presenter knows whose debt it is and which
     * group it belongs to.
     */
    private fun presenter(v: RecordingView<SelteVoRemindPresenter.View>, groupId: String, amount: Long) =
        SelteVoRemindPresenter.create(v.view).apply {
            applySelection(RemindDebt("Ben", null, "+34600000002", "u2", null, amount, "EUR"), BasicGroupInfo(groupId, "Trip", "EUR"))
        }

    /** Marking Ben's debt as paid settles it on the server. */
    @Test
    fun markAsPaidSettlesTheDebt() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u1", 3000)
        val v = RecordingView(SelteVoRemindPresenter.View::class.java)
        // Paying the full 1500 should leave no debts in the group.
        presenter(v, trip.id, 1500).markAsPaid(Amount(1500, "EUR"))
        v.await("dismiss")
        assertEquals(emptyList<Any>(), GroupRepository.create().getGroupDebts(trip.id).blockingGet())
    }

    /** An amount over the debt is refused and the debt stays. */
    @Test
    fun markAsPaidOverTheDebtIsRefused() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u1", 3000)
        val v = RecordingView(SelteVoRemindPresenter.View::class.java)
        // 2000 is more than the 1500 owed, so the server refuses it and the debt stays at 1500.
        presenter(v, trip.id, 1500).markAsPaid(Amount(2000, "EUR"))
        assertTrue(v.await("showError")[0] is APIError)
        assertEquals(listOf(1500L), GroupRepository.create().getGroupDebts(trip.id).blockingGet().map { it.amount })
    }
}
