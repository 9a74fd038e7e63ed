package app.events.sync

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import com.melletix.data.model.groups.Amount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupDetailPresenterTest {

    /** The detail shows what the group owes me ("you are owed", remind); leaving takes me out of the group on the server. */
    @Test
    fun showsMyCreditAndLeavingTakesMeOut() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u1", 3000)
        val v = RecordingView(GroupDetailPresenter.GroupDetailView::class.java)
        val presenter = GroupDetailPresenter.create(v.view)

        presenter.openGroup(trip.id, null)
        assertEquals(Amount(1500, "EUR"), v.await("showOwedAmount")[0])
        assertTrue(v.named("showDebtHint").isNotEmpty())
        assertEquals(true, v.await("setSelteVoEnabled")[0])

        presenter.onLeaveGroupClicked()
        v.await("onLeftGroup")
        assertFalse(GroupRepository.create().getGroupsWithoutRefresh().blockingGet().any { it.id == trip.id })
    }

    /** A debt shows as "you owe" with the pay button, which settles that amount; a group with nothing spent is settled and can't be settled up. */
    @Test
    fun debtShowsOwedAmountAndEmptyGroupIsSettled() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u2", 3000)
        val v = RecordingView(GroupDetailPresenter.GroupDetailView::class.java)
        val presenter = GroupDetailPresenter.create(v.view)
        presenter.openGroup(trip.id, null)
        assertEquals(Amount(1500, "EUR"), v.await("showCreditAmount")[0])
        assertTrue(v.named("showCreditHint").isNotEmpty())
        presenter.onSelteVoPayClicked()
        assertEquals(listOf<Any?>(trip.id, 1500L, "EUR"), v.await("openPartialPay"))

        val empty = RecordingView(GroupDetailPresenter.GroupDetailView::class.java)
        GroupDetailPresenter.create(empty.view).openGroup(TestGroups.group("Flat").id, null)
        assertEquals(false, empty.await("setSelteVoEnabled")[0])
        assertTrue(empty.named("showSettledUp").isNotEmpty() && empty.named("showNoExpenses").isNotEmpty())
    }

    /** Add members on a group the user has meanwhile left (on another device): the members can't be fetched, the error shows and the progress goes away. */
    @Test
    fun addMembersThatCannotFetchTheMembersHidesTheProgress() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        val v = RecordingView(GroupDetailPresenter.GroupDetailView::class.java)
        val presenter = GroupDetailPresenter.create(v.view)
        presenter.openGroup(trip.id, null)
        v.await("setSelteVoEnabled")
        GroupRepository.create().leaveGroup3(trip.id).blockingGet()
        val before = v.calls.size
        presenter.onAddMembersClicked()
        v.await("showError")
        assertEquals(listOf("showProgress", "hideProgress"),
            v.calls.drop(before).map { it.first }.filter { it == "showProgress" || it == "hideProgress" })
    }
}
