/*
 * Drives GroupExpensesPresenter through a RecordingView that stands in for its View interface, so
 * a test can await a view call by name and read that call's arguments. Each test resets the
 * fixtures with TestGroups.start(), then builds a group. It calls setGroupDetails before
 * reloadExpenses so the presenter knows which group to load. Results are checked either from the
 * recorded view calls or by reading the group back through GroupRepository.
 */
package com.melletix.presentation.home.tab.groups.detail.expense

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import groups.expenses.ExpenseListItem
import groups.expenses.PaymentListItem
import com.melletix.data.model.groups.GroupPaymentType
import com.melletix.data.model.groups.MarkAsPaidRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupExpensesPresenterTest {

    /** The group's expenses list, newest first; rejecting one rejects my share on the server and reloads. */
    @Test
    fun listsExpensesAndRejectingOneRejectsMyShare() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u2", 3000, "Dinner")
        // Taxi is added after Dinner, so the newest-first list must show Taxi before Dinner.
        val taxi = TestGroups.expense(trip.id, "u2", 1000, "Taxi")
        val v = RecordingView(GroupExpensesPresenter.View::class.java)
        val presenter = GroupExpensesPresenter.create(v.view)
        presenter.setGroupDetails(trip.id, trip.name)

        presenter.reloadExpenses()
        // The first argument of the first showExpenses call is the item list; filterIsInstance
        // skips any item that is not an expense.
        val items = v.await("showExpenses")[0] as List<*>
        assertEquals(listOf("Taxi", "Dinner"), items.filterIsInstance<ExpenseListItem>().map { it.expense.message })

        presenter.rejectExpense(taxi)
        // Waits for the second showExpenses call, which is the reload that follows the rejection.
        v.await("showExpenses", 2)
        // Reads the expense back from the repository; single fails unless exactly one
        // participation belongs to user u1.
        val mine = GroupRepository.create().getGroupExpense(trip.id, taxi.id).blockingGet().participations.single { it.member.userId == "u1" }
        assertTrue(mine.isRejected)
    }

    /** A group without expenses and with only its creator asks to add members. */
    @Test
    fun emptyGroupWithOneMemberPromptsToAddMembers() {
        TestGroups.start()
        // The request passes an empty member list, so the group holds only its creator.
        val solo = GroupRepository.create().createGroup(com.melletix.data.model.groups.GroupCreateRequest("Solo", "", null, "EUR", emptyList())).blockingGet()
        val v = RecordingView(GroupExpensesPresenter.View::class.java)
        val presenter = GroupExpensesPresenter.create(v.view)
        presenter.setGroupDetails(solo.id, "Solo")
        presenter.reloadExpenses()
        // The prompt's first argument is the group name passed to setGroupDetails.
        assertEquals("Solo", v.await("showAddMemberPrompt")[0])
    }

    /** A debt marked as paid lists among the expenses as a mark-as-paid payment, which the list opens as one. */
    @Test
    fun markedAsPaidDebtListsAsSuch() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u1", 3000, "Dinner")
        GroupRepository.create().markExpenseAsPaid(trip.id, MarkAsPaidRequest("u2")).blockingGet()
        val v = RecordingView(GroupExpensesPresenter.View::class.java)
        val presenter = GroupExpensesPresenter.create(v.view)
        presenter.setGroupDetails(trip.id, trip.name)
        presenter.reloadExpenses()
        // single fails unless the list holds exactly one payment item, namely the one from the
        // mark-as-paid request.
        val payment = (v.await("showExpenses")[0] as List<*>).filterIsInstance<PaymentListItem>().single().payment
        // The payment type arrives as a string and is converted with getFromString before it is
        // compared.
        assertEquals(GroupPaymentType.MARKASPAID, GroupPaymentType.getFromString(payment.type))
    }
}
