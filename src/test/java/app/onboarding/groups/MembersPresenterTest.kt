/*
 * Runs MembersPresenter over groups seeded with TestGroups and a RecordingView standing in for its
 * view, then checks the balance chart items the presenter hands to showMembers.
 */
package app.onboarding.groups

import app.balance.BalanceChartItem
import app.base.RecordingView
import app.groups5.TestGroups
import app.groups7.BasicGroupInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MembersPresenterTest {

    /** The full-screen chart shows each member's balance, the two sides opposite, the logged user marked. */
    @Test
    fun chartShowsEachMembersBalance() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        // One expense of 3000 paid by u1 in Trip; the checks below expect the two members'
        // balances to be 15 each way and to cancel out.
        TestGroups.expense(trip.id, "u1", 3000)
        val v = RecordingView(MembersPresenter.MembersView::class.java)
        MembersPresenter.create(v.view).setGroup(BasicGroupInfo(trip.id, "Trip", "EUR"))

        // await gives the arguments recorded for showMembers; the first one is the item list.
        @Suppress("UNCHECKED_CAST")
        val items = v.await("showMembers")[0] as List<BalanceChartItem>
        assertEquals(setOf("Ana Lopez" to true, "Ben Ruiz" to false), items.map { it.name to it.isItLoggedUser }.toSet())
        // The two sides cancel: one amount is positive, the other negative.
        assertEquals(0f, items.sumOf { it.amount.toDouble() }.toFloat())
        // 3000 shared by two gives the logged user a balance of 15 in absolute value.
        assertEquals(15f, items.first { it.isItLoggedUser }.amount.let { Math.abs(it) })
    }
}
