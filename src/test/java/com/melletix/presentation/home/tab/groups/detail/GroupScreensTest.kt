package com.melletix.presentation.home.tab.groups.detail

import android.Manifest
import android.content.ClipboardManager
import app.groups5.GroupRepository
import com.google.android.material.tabs.TabLayout
import com.melletix.data.model.generic.PageInfo
import com.melletix.presentation.contacts.groups.GroupTransactionSelectorActivity
import com.melletix.presentation.home.tab.groups.create_edit.contacts.CreateEditGroupViewState
import com.melletix.presentation.home.tab.groups.detail.details_settle.GroupDetailsSettleActivity
import com.melletix.presentation.transfer.confirmation.activity.FenvoRioConfirmationActivity
import app.pin.PinDialog
import app.preferences.UserPreferences
import com.melletix.shownWords
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.data.model.groups.AddExpenseRequest
import com.melletix.data.model.groups.ExpenseMember
import com.melletix.data.model.groups.GroupCreateRequest
import com.melletix.data.model.groups.GroupMember
import org.robolectric.annotation.Config
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.login.SessionPresenter
import app.network.adapter.StubBackend
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.groups5.TestGroups
import app.balance.BalanceChartItemView
import app.groups7.BasicGroupInfo
import app.navigation.AppNavigator
import app.payment.TxConfirmationDriver
import com.melletix.data.model.contacts.Contact
import com.melletix.presentation.home.tab.groups.create_edit.CreateEditGroupActivity
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.home.tab.groups.detail.balance.balance_chart_full.GroupBalanceChartFullActivity
import com.melletix.presentation.home.tab.groups.create_edit.contacts.GroupMembersSelectorActivity
import com.melletix.presentation.home.tab.groups.detail.expense.detail.GroupExpenseDetailActivity
import org.junit.Assert.assertEquals
import expense.rejection.RejectionBottomSheet
import app.groups.remind.RemindDebtBottomSheet
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import org.robolectric.Shadows.shadowOf

/** The group screens open on their real layouts and show the group's data. */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun shows(activity: android.app.Activity, text: String) = EventsTestKit.texts(activity).any { it.contains(text) }

    private fun bars(v: View): List<BalanceChartItemView> = if (v is BalanceChartItemView) listOf(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { bars(g.getChildAt(it)) } }.orEmpty()

    /** The detail of "Flat", where Ben paid 30.00 of groceries for both, with the balance chart's flag on. */
    private fun flatDetail(): GroupDetailActivity {
        TestGroups.start()
        StubServer.current().enableFlag("u1", "groups_balance_chart_android")
        val flat = TestGroups.group("Flat")
        TestGroups.expense(flat.id, "u2", 3000, "Groceries")
        return Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(app, flat)).setup().visible().get()
    }

    /** The group detail opens with its expenses and balances pages, the balance chart showing each member; on a
     *  360x640 screen its toolbar sits above the tabs and its add-expense button shows its word and opens the expense form. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun groupDetailOpensWithItsPages() {
        val activity = flatDetail()
        EventsTestKit.await(10000) { shows(activity, "Flat") && bars(activity.window.decorView).size == 2 }
        assertTrue(EventsTestKit.texts(activity).toString(), shows(activity, "Flat") && bars(activity.window.decorView).size == 2)

        val top = { id: Int -> IntArray(2).also { activity.findViewById<View>(id).getLocationInWindow(it) }[1] }
        assertTrue("toolbar at ${top(R.id.toolbar)}, tabs at ${top(R.id.tabs)}", top(R.id.toolbar) < top(R.id.tabs))
        val add = activity.findViewById<View>(R.id.fab_add_expense)
        assertTrue(EventsTestKit.onScreen(add) && add.shownWords().isNotEmpty())
        add.performClick()
        EventsTestKit.await(2000) { false }
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == GroupTransactionSelectorActivity::class.java.name })
    }

    /** From the detail's Add expense, 30.00 and 45.50 split between both members and 10.00 asked of Ben alone ("Request") each go
     *  through the member selector, the amount screen and the form, and each answer travels back to the detail, which lists the expense and
     *  shows what the user is owed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun expensesAddedFromTheDetailEndBackOnIt() {
        TestGroups.start()
        val detail = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(app, TestGroups.group("Flat"))).setup().visible().get()
        EventsTestKit.await(10000) { shows(detail, "Flat") }
        fun started(cls: Class<*>) = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == cls.name }
        fun answer(parent: android.app.Activity, asked: android.content.Intent, child: android.app.Activity) {
            EventsTestKit.await { child.isFinishing }
            shadowOf(parent).receiveResult(asked, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        }
        fun row(v: View, name: String): View? = if (v is TextView && v.isShown && v.text.startsWith(name)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it), name) } }
        val keys = listOf(R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9)
        for ((typed, both, owed) in listOf(Triple("30,00", true, "15.00"), Triple("45,50", true, "37.75"), Triple("10", false, "47.75"))) {
            detail.findViewById<View>(R.id.fab_add_expense).performClick()
            val selectorIntent = started(GroupTransactionSelectorActivity::class.java)
            val selector = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java, selectorIntent).setup().visible().get()
            EventsTestKit.await { row(selector.findViewById(R.id.contactsList), "Ben") != null }
            var ben = row(selector.findViewById(R.id.contactsList), "Ben")!!
            while (ben.parent !is RecyclerView) ben = ben.parent as View
            // every member comes picked: Ben alone is asked by tapping the user's own row off
            if (!both) for (member in (ben.parent as ViewGroup).children.filter { it != ben }) { member.performClick(); EventsTestKit.await(200) { false } }
            selector.findViewById<View>(R.id.confirm).performClick()
            val amountIntent = started(com.melletix.presentation.transfer.amount.AmountSelectorActivity::class.java)
            val amount = Robolectric.buildActivity(com.melletix.presentation.transfer.amount.AmountSelectorActivity::class.java, amountIntent).setup().visible().get()
            com.melletix.presentation.transfer.amount.awaitAmountScreen(amount)
            for (c in typed) amount.findViewById<View>(if (c == ',') R.id.key_comma else keys[c - '0']).performClick()
            EventsTestKit.await { amount.findViewById<View>(R.id.confirm).isEnabled }
            amount.findViewById<View>(R.id.confirm).performClick()
            val formIntent = started(com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity::class.java)
            val form = TxConfirmationDriver.open(formIntent)
            form.findViewById<TextView>(R.id.comment).text = "Bill $typed"
            TxConfirmationDriver.confirm(form, null)
            answer(amount, formIntent, form)
            answer(selector, amountIntent, amount)
            answer(detail, selectorIntent, selector)
            val balance = detail.findViewById<TextView>(R.id.user_balance)
            EventsTestKit.await(10000) { shows(detail, "Bill $typed") && balance.text.contains(owed) }
            assertTrue(EventsTestKit.texts(detail).toString(), shows(detail, "Bill $typed") && EventsTestKit.onScreen(balance) && balance.text.toString() == "You are owed €$owed")
        }
    }

    /** On a 360x640 screen the balances page shows the debt row of what I owe (Ben paid 30.00 for both). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun balancesPageShowsMyDebt() {
        val activity = flatDetail()
        EventsTestKit.await(10000) { activity.findViewById<TabLayout>(R.id.tabs).tabCount == 2 }
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.performClick()
        EventsTestKit.drawFrames(activity) // the pager slides to the page
        val debts = activity.findViewById<RecyclerView>(R.id.recycler_debts_logged_user)
        EventsTestKit.await(10000) { debts.childCount == 1 }
        val row = EventsTestKit.reveal(debts.getChildAt(0) ?: debts)
        assertTrue("debts list ${debts.height} px: ${EventsTestKit.texts(activity)}", EventsTestKit.onScreen(row) && row.shownWords().any { it.contains("Ben") })
    }

    /** The debt row of what I owe Ben carries my picture with my own badge (an ambassador's), not Ben's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun debtRowShowsTheDebtorsBadge() {
        TestGroups.start()
        StubServer.current().grantBadge("u1", "AMBASSADOR")
        val flat = TestGroups.group("Flat")
        TestGroups.expense(flat.id, "u2", 3000, "Groceries")
        val activity = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(app, flat)).setup().visible().get()
        EventsTestKit.await(10000) { activity.findViewById<TabLayout>(R.id.tabs).tabCount == 2 }
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.performClick()
        EventsTestKit.drawFrames(activity)
        val debts = activity.findViewById<RecyclerView>(R.id.recycler_debts_logged_user)
        EventsTestKit.await(10000) { debts.childCount == 1 }
        val badge = EventsTestKit.reveal(debts.getChildAt(0)).findViewById<android.widget.ImageView>(R.id.badge)
        assertSeenOnScreen(badge)
        assertEquals(R.drawable.ic_ambassador_badge, shadowOf(badge.drawable).createdFromResId)
    }

    /** Once the user settles up the 15.00 owed to Ben (the detail's Pay), the balances page lists no debt and its empty state reads. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun balancesPageEmptiesOnceSettledUp() {
        val activity = flatDetail()
        UserPreferences.get().setPinEnabled(true) // settling up asks the PIN
        EventsTestKit.await(10000) { activity.findViewById<TabLayout>(R.id.tabs).tabCount == 2 }
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.performClick()
        EventsTestKit.drawFrames(activity)
        val debts = activity.findViewById<RecyclerView>(R.id.recycler_debts_logged_user)
        EventsTestKit.await(10000) { debts.childCount == 1 }
        activity.findViewById<View>(R.id.pay_button).performClick()
        EventsTestKit.await { false }
        val asked = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == FenvoRioConfirmationActivity::class.java.name }
        val settle = Robolectric.buildActivity(FenvoRioConfirmationActivity::class.java, asked).setup().visible().get()
        EventsTestKit.await { settle.findViewById<View>(R.id.confirm).isEnabled }
        settle.findViewById<View>(R.id.confirm).performClick()
        val pin = { settle.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstNotNullOfOrNull { it as? PinDialog }?.view }
        EventsTestKit.await { pin() != null }
        pin()!!.findViewById<TextView>(R.id.pin).text = "1234"
        pin()!!.findViewById<View>(R.id.confirm).performClick()
        EventsTestKit.await(10000) { settle.isFinishing }
        shadowOf(activity).receiveResult(asked, shadowOf(settle).resultCode, shadowOf(settle).resultIntent)
        val empty = activity.findViewById<View>(R.id.empty_state)
        EventsTestKit.await(10000) { debts.childCount == 0 && empty.isShown }
        EventsTestKit.drawFrames(activity)
        assertEquals(EventsTestKit.texts(activity).toString(), 0, debts.childCount)
        assertSeenOnScreen(empty)
        assertEquals(listOf(activity.getString(R.string.groups_no_debts_remaining)), empty.shownWords())
    }

    /** The group form of a group of two shows, on a 360x640 screen, its name field and a row per member; its link box
     *  shows the group's link and "copy link", which copies it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun groupFormShowsNameAndMembersAndCopiesTheLink() {
        TestGroups.start()
        val group = GroupRepository.create().getRemoteGroup(TestGroups.group("Flat").id).blockingGet()
        val activity = Robolectric.buildActivity(CreateEditGroupActivity::class.java,
            CreateEditGroupActivity.buildEditIntent(app, CreateEditGroupViewState.EDIT, group)).setup().visible().get()
        val members = activity.findViewById<RecyclerView>(R.id.membersList)
        EventsTestKit.await(10000) { members.childCount == 2 }
        assertTrue(EventsTestKit.onScreen(activity.findViewById(R.id.name)))
        (0 until members.childCount).forEach { assertTrue("member row $it", EventsTestKit.onScreen(EventsTestKit.reveal(members.getChildAt(it)))) }
        val copy = EventsTestKit.reveal(activity.findViewById(R.id.copyMagicLink))
        assertTrue(EventsTestKit.onScreen(copy) && copy.shownWords().isNotEmpty())
        assertEquals(listOf(group.magicLink, app.getString(R.string.groups_form_copy_link)), activity.findViewById<View>(R.id.shareMagicLinkButton).shownWords())
        copy.performClick()
        EventsTestKit.await(1000) { false }
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals(group.magicLink, clip?.getItemAt(0)?.text?.toString())
    }

    /** A new group's form with no name yet shows its save button disabled; a tap on it, as on a 360x640 screen, takes the
     *  user to the name field. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun tapOnTheDisabledSaveOfANewGroupFocusesTheName() {
        TestGroups.start()
        val activity = Robolectric.buildActivity(CreateEditGroupActivity::class.java, CreateEditGroupActivity.buildMembersIntent(app,
            CreateEditGroupViewState.CREATE, arrayListOf(Contact(id = "u2", name = "Ben", phone = "+34600000002")), false)).setup().visible().get()
        val members = activity.findViewById<RecyclerView>(R.id.membersList)
        EventsTestKit.await(10000) { members.childCount > 0 }
        val name = activity.findViewById<TextView>(R.id.name)
        activity.findViewById<View>(R.id.description).requestFocus()
        val save = activity.findViewById<View>(R.id.save)
        assertFalse(name.hasFocus() || save.isEnabled)
        assertSeenOnScreen(save)
        val at = IntArray(2).also { save.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + save.width / 2f, at[1] + save.height / 2f, 0))
        EventsTestKit.await { name.hasFocus() }
        assertTrue(name.hasFocus())
    }

    /** A settle payment's detail shows, on a 360x640 screen, the row of the member it paid; its description starts with the payer's name, in its own (opaque) colour. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun settleDetailShowsThePaidMember() {
        val (tripId, payment) = TestGroups.paidDebt()
        val activity = Robolectric.buildActivity(GroupDetailsSettleActivity::class.java,
            GroupDetailsSettleActivity.createIntent(app, tripId, payment.id)).setup().visible().get()
        val paid = activity.findViewById<RecyclerView>(R.id.payment_details)
        EventsTestKit.await(10000) { (paid.adapter?.itemCount ?: 0) == 1 }
        EventsTestKit.await(2000) { paid.childCount == 1 }
        assertTrue("payments list at ${paid.top}, ${paid.height} px", paid.childCount == 1 && EventsTestKit.onScreen(paid.getChildAt(0)) && paid.getChildAt(0).shownWords().any { it.startsWith("Ana") })
        val payer = GroupRepository.create().getPayment(tripId, payment.id).blockingGet().payerMember.name
        val description = activity.findViewById<TextView>(R.id.settle_description).text as android.text.Spanned
        val coloured = description.getSpans(0, description.length, android.text.style.ForegroundColorSpan::class.java).single()
        assertEquals(description.toString(), payer, description.substring(description.getSpanStart(coloured), description.getSpanEnd(coloured)))
        assertEquals("the name's colour #${Integer.toHexString(coloured.foregroundColor)} is opaque", 0xFF, android.graphics.Color.alpha(coloured.foregroundColor))
    }

    /** The full balance chart shows each member's bar with name and amount. */
    @Test
    fun fullBalanceChartShowsTheMembers() {
        TestGroups.start()
        val flat = TestGroups.group("Flat")
        TestGroups.expense(flat.id, "u2", 3000, "Groceries")
        val activity = Robolectric.buildActivity(GroupBalanceChartFullActivity::class.java,
            GroupBalanceChartFullActivity.newIntent(app, BasicGroupInfo(flat.id, flat.name, "EUR"))).setup().visible().get()
        EventsTestKit.await(10000) { bars(activity.window.decorView).size == 2 }
        val rows = bars(activity.window.decorView).map { bar ->
            assertTrue(bar.findViewById<View>(R.id.coloredBar).isShown)
            bar.findViewById<TextView>(R.id.nameText).text.toString() + " " + bar.findViewById<TextView>(R.id.amountText).text
        }
        assertTrue(rows.toString(), rows.size == 2 && rows.all { Regex("15[.,]00").containsMatchIn(it) }
            && rows.any { it.startsWith("Ben") } && rows.any { it.startsWith("Ana") })
    }

    /** The expense detail, opened as the group's expenses list opens it, shows on a 360x640 screen the expense, the user's
     *  own row and the other participant; its owner gets Edit and Delete, a participant Reject, whose prompt rejects it on the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun expenseDetailShowsTheExpense() {
        TestGroups.start()
        val flat = TestGroups.group("Flat")
        val expense = TestGroups.expense(flat.id, "u1", 3000, "Groceries") // Ana adds what she paid, split with Ben
        fun open(phone: String): ActivityController<GroupExpenseDetailActivity> {
            SessionPresenter.create().saveLoginDetails(StubBackend.login(phone)) // as the login stores who logged in
            AppNavigator.getInstance().openExpenseDetail(app, null, null, flat.id, expense)
            val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == GroupExpenseDetailActivity::class.java.name }
            val screen = Robolectric.buildActivity(GroupExpenseDetailActivity::class.java, intent).setup().visible()
            val activity = screen.get()
            val others = activity.findViewById<RecyclerView>(R.id.participants_list)
            EventsTestKit.await(10000) { activity.findViewById<View>(R.id.myself).isShown && others.childCount == 1 }
            val own = activity.findViewById<View>(R.id.myself)
            assertTrue(EventsTestKit.texts(activity).toString(), shows(activity, "Groceries") && onScreen(own) && others.getChildAt(0)?.let { onScreen(it) } == true)
            assertTrue(own.shownWords().toString(), own.findViewById<TextView>(R.id.name).text.isNotBlank() && Regex("15[.,]00").containsMatchIn(own.shownWords().toString()))
            assertTrue(others.getChildAt(0).shownWords().toString(), others.getChildAt(0).shownWords().any { it.startsWith(if (phone.endsWith("1")) "Ben" else "Ana") })
            return screen
        }
        val actions = listOf(R.id.accept_button, R.id.delete_button, R.id.reject_button)
        fun offered(activity: android.app.Activity) = actions.filter { onScreen(activity.findViewById(it)) }

        val ownerScreen = open("+34600000001")
        val owner = ownerScreen.get()
        assertEquals(listOf(R.id.accept_button, R.id.delete_button), offered(owner))
        assertTrue(owner.findViewById<View>(R.id.accept_button).shownWords().isNotEmpty())
        ownerScreen.pause().stop().destroy()

        val participantScreen = open("+34600000002")
        val participant = participantScreen.get()
        assertEquals(listOf(R.id.reject_button), offered(participant))
        val reject = participant.findViewById<View>(R.id.reject_button)
        assertTrue(reject.shownWords().isNotEmpty())
        reject.performClick()
        EventsTestKit.await(2000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fun mine() = GroupRepository.create().getGroupExpenses(flat.id, PageInfo(count = 30, page = 1)).blockingGet().expenses.single().participations.single { it.member.userId == "u2" }
        EventsTestKit.await(10000) { mine().isRejected }
        assertTrue(mine().isRejected)
        participantScreen.pause().stop().destroy()
    }

    /** Ben paid 30.00 of groceries for Ana, Carla and himself, and Ana rejected her share: on a 720x1280 screen the expense's
     *  detail offers him to manage the rejection; its sheet shows its three options with their words and no switch, and leaving it as it is gives Ben
     *  Ana's share on the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun payerOfARejectedExpenseManagesTheRejection() {
        TestGroups.start()
        StubBackend.login("+34600000003") // Carla joins the app
        SessionPresenter.create().saveLoginDetails(StubBackend.login("+34600000001"))
        val flat = GroupRepository.create().createGroup(GroupCreateRequest("Flat", "", null, "EUR", listOf(GroupMember("u2"), GroupMember(phoneNumber = "+34600000003")))).blockingGet()
        val expense = GroupRepository.create().addExpense(flat.id, AddExpenseRequest("Groceries", 3000, "EUR", "u2",
            listOf(ExpenseMember("u1", 1000), ExpenseMember("u2", 1000), ExpenseMember("+34600000003", 1000)))).blockingGet()
        GroupRepository.create().getExpenseDetails(flat.id, expense.id).blockingGet() // Ana rejects her share
        SessionPresenter.create().saveLoginDetails(StubBackend.login("+34600000002"))
        val listed = GroupRepository.create().getGroupExpenses(flat.id, PageInfo(count = 30, page = 1)).blockingGet().expenses.single() // as his expenses list has it
        val screen = Robolectric.buildActivity(GroupExpenseDetailActivity::class.java, GroupExpenseDetailActivity.createIntent(app, flat.id, listed)).setup().visible().get()
        val manage = screen.findViewById<View>(R.id.nudge_button)
        EventsTestKit.await(10000) { manage.isShown }
        assertTrue(EventsTestKit.texts(screen).toString(), manage.isShown)
        manage.performClick()
        fun sheet() = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstOrNull { it is RejectionBottomSheet && it.view != null }
        EventsTestKit.await { sheet() != null }
        val options = listOf(R.id.splitOption, R.id.doNothingOption, R.id.revertOption).map { sheet()!!.requireView().findViewById<View>(it) }
        options.forEach { assertSeenOnScreen(it); assertShowsWords(it); assertFalse(it.findViewById<View>(R.id.toggleSwitch).isShown) }
        options[1].performClick()
        fun bens() = GroupRepository.create().getGroupExpenses(flat.id, PageInfo(count = 30, page = 1)).blockingGet().expenses.single().participations.single { it.member.userId == "u2" }.amount
        EventsTestKit.await(10000) { bens() == 2000L }
        assertEquals(2000L, bens())
    }

    /** I paid 30.00 of groceries for Ben and me: on a 360x640 screen the balances page's row of what Ben owes me opens the
     *  remind sheet, which shows his name, the amount, his picture as an avatar and its options (mark as paid, remind) with their words on its
     *  first screen, and no blank button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun debtRowOpensTheRemindSheetWithItsOptions() {
        TestGroups.start()
        val flat = TestGroups.group("Flat")
        TestGroups.expense(flat.id, "u1", 3000, "Groceries")
        val activity = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(app, flat)).setup().visible().get()
        EventsTestKit.await(10000) { activity.findViewById<TabLayout>(R.id.tabs).tabCount == 2 }
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.performClick()
        EventsTestKit.drawFrames(activity)
        val debts = activity.findViewById<RecyclerView>(R.id.recycler_debts_logged_user)
        EventsTestKit.await(10000) { debts.childCount == 1 }
        val more = EventsTestKit.reveal(debts.getChildAt(0)).findViewById<View>(R.id.more_icon)
        EventsTestKit.await { EventsTestKit.onScreen(more) } // the pager ends its slide
        assertSeenOnScreen(more)
        more.performClick()
        fun sheet() = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstOrNull { it is RemindDebtBottomSheet && it.view != null }
        EventsTestKit.await { sheet() != null }
        EventsTestKit.drawFrames(activity) // the sheet slides up
        val view = sheet()!!.requireView()
        assertSeenOnScreen(*listOf(R.id.name, R.id.amount, R.id.markAsPaid, R.id.remindAlternative).map { view.findViewById<View>(it) }.toTypedArray())
        assertTrue(view.findViewById<TextView>(R.id.name).text.startsWith("Ben") && view.findViewById<TextView>(R.id.amount).text.contains("15"))
        assertShowsWords(view.findViewById(R.id.markAsPaid), view.findViewById(R.id.remindAlternative))
        val picture = view.findViewById<View>(R.id.icon)
        assertTrue("his picture is ${picture.width}x${picture.height} px", picture.height in 1..(48 * picture.resources.displayMetrics.density).toInt())
        assertFalse(view.findViewById<View>(R.id.actionButton).isShown) // the blank button the sheet hides
    }

    /** The view lies within the window: laid out, shown, with a size. */
    private fun onScreen(v: View): Boolean {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val window = v.rootView
        return v.isShown && v.width > 0 && v.height > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + v.width <= window.width && at[1] + v.height <= window.height
    }

    /** The money tab's "create a group" step opens the group form, with no members yet; a group not yet
     *  made has no link, so no share or copy-link action shows. */
    @Test
    fun moneyTabGroupStepOpensTheGroupForm() {
        TestGroups.start()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().dispatchDeeplinkToCreateGroup(caller, ArrayList(emptyList()), true)
        val form = shadowOf(caller).nextStartedActivity
        assertEquals(CreateEditGroupActivity::class.java.name, form.component?.className)
        val activity = Robolectric.buildActivity(CreateEditGroupActivity::class.java, form).setup().visible().get()
        EventsTestKit.await(1000) { false }
        val linkActions = listOf(R.id.addMembersWhatsAppButton, R.id.addMembersWhatsAppShare, R.id.shareToApps, R.id.copyMagicLink)
        assertEquals(emptyList<String>(), linkActions.map { activity.findViewById<View>(it) }.filter { it.isShown }.map { it.shownWords() })
    }

    /** Creating a group (the groups tab's button), Ben is picked in the members selector and confirmed: the group form opens with the user and him. */
    @Test
    fun membersArePickedForANewGroup() {
        TestGroups.start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        AppNavigator.getInstance().openGroupMembers(app, null, false)
        val selector = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == GroupMembersSelectorActivity::class.java.name }
        val activity = Robolectric.buildActivity(GroupMembersSelectorActivity::class.java, selector).setup().visible().get()
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.startsWith("Ben")) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        EventsTestKit.await(10000) { find(activity.findViewById(R.id.contactsList)) != null }
        var row = find(activity.findViewById(R.id.contactsList)) ?: throw AssertionError(EventsTestKit.texts(activity).toString())
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        EventsTestKit.await(1000) { false }
        activity.findViewById<View>(R.id.confirm).performClick()
        EventsTestKit.await(1000) { false }
        val form = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == CreateEditGroupActivity::class.java.name }
        val members = form?.getParcelableArrayListExtra<Contact>("arg.members")?.map { it.name }
        assertEquals(listOf(app.getString(R.string.contact_you), "Ben"), members?.map { it.substringBefore(" Ruiz") })
    }
}
