/*
 * Tests the amount screen under Robolectric against the stub backend and its group fixtures.
 * Covered are typed amounts and their limits, the NEXT button's state and colour, deposit fast
 * amounts, a converted withdrawal, the paid-by picker, the back button, and repeated group
 * expenses. awaitAmountScreen must pass before keys are tapped, and awaitStarted collects the
 * activity that NEXT starts. Screens opened through the navigator or the member selector are
 * rebuilt from the intent taken off the application's started-activity queue. Several tests repeat
 * small local helpers that walk fragment managers or view trees recursively to find a sheet, a row
 * or a button.
 */
package com.melletix.presentation.transfer.amount

import amount.presentation.PaidByPickerFragment
import com.melletix.data.model.contacts.Contact
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import app.groups5.GroupRepository
import app.groups5.TestGroups
import app.login.SessionPresenter
import com.melletix.data.model.groups.GroupCreateRequest
import com.melletix.data.model.groups.GroupMember
import app.navigation.AppNavigator
import app.payment.TxConfirmationDriver
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.presentation.contacts.groups.GroupTransactionSelectorActivity
import com.melletix.R
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** Runs the looper until [activity]'s amount screen has its data: its keypad set up (the fast amounts hidden behind it) and its balance
 *  (and any exchange rate) in, its progress gone; keys typed or NEXT tapped before then are lost. */
fun awaitAmountScreen(activity: AmountSelectorActivity) = waitFor("the amount screen's keypad and balance") {
    // Both checks use isShown, which is false whenever an ancestor is not visible, so each caller
    // builds the activity with visible().
    !activity.findViewById<View>(R.id.fast_selector).isShown && !activity.findViewById<View>(R.id.progress).isShown
}

/** Runs the looper until a screen is started from [activity] and returns it, null if none is started within the deadline. */
private fun awaitStarted(activity: android.app.Activity): android.content.Intent? {
    var next: android.content.Intent? = null
    // Polls for up to 10 000 ms. A screen may be started from the activity or from the application
    // context, so both queues are checked, the activity's first.
    com.melletix.presentation.event.EventsTestKit.await(10_000) { next = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity; next != null }
    return next
}

@RunWith(RobolectricTestRunner::class)
class AmountSelectorFragmentTest {

    /**
     * Runs 40 rounds of the main looper with a 25 ms real sleep between them, about 1 s, so
     * background replies can post back.
     */
    private fun settle() { for (i in 0 until 40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) } }

    /**
     * Shared setup for a send to a contact. It logs in, opens the amount screen, waits until the
     * screen is ready, taps each digit by its index into ids, and then taps NEXT (R.id.confirm).
     * The caller waits for whatever NEXT starts.
     */
    private fun typeAndContinue(vararg keys: Int): AmountSelectorActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "SEND", "+34600000002", "Ben")
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        awaitAmountScreen(activity)
        // Index k in this list is the key for digit k, so keys (2, 5) tap 2 and then 5.
        val ids = listOf(R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9)
        for (k in keys) activity.findViewById<View>(ids[k]).performClick()
        activity.findViewById<View>(R.id.confirm).performClick()
        return activity
    }

    /** 25 typed on the keypad for a contact opens the send confirmation for 25.00 to that contact. */
    @Test
    fun amountTypedOpensTheSendConfirmation() {
        // Typing 2 then 5 gives 25, which reaches the confirmation as 2500, the amount in
        // hundredths.
        val next = awaitStarted(typeAndContinue(2, 5))
        assertEquals(TxConfirmationActivity::class.java.name, next?.component?.className)
        assertEquals("SEND", next!!.getStringExtra("arg.type"))
        assertEquals(2500L, next.getLongExtra("arg.amount", 0))
        assertEquals("+34600000002", next.getStringExtra("arg.destination"))
    }

    /** Amounts of three and four whole digits are typed on the keypad and go on to the send confirmation; a fifth whole digit is refused. */
    @Test
    fun amountsOfThreeAndFourDigitsCanBeTyped() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val keys = listOf(R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9)
        // Each triple holds the keys typed, the expected integer.decimal display, and the extra in
        // hundredths. For "12500,00", 1, 2, 5, 0 give 1250, the fifth whole digit is refused, and
        // ",00" adds the decimals, so the display is 1,250.00 and the extra is 125000.
        for ((typed, shown, amount) in listOf(Triple("150,00", "150.00", 15000L), Triple("12500,00", "1,250.00", 125000L))) {
            val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "SEND", "+34600000002", "Ben")
            val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
            awaitAmountScreen(activity)
            // c - '0' turns a digit character into its key index; the comma goes to key_comma.
            for (c in typed) activity.findViewById<View>(if (c == ',') R.id.key_comma else keys[c - '0']).performClick()
            // The test joins the integer and decimal views with a dot, so the grouping comma in
            // 1,250 comes from the integer view's own text.
            val display = activity.findViewById<TextView>(R.id.amount_integer).text.toString() + "." + activity.findViewById<TextView>(R.id.amount_decimal).text
            assertEquals(shown, display)
            activity.findViewById<View>(R.id.confirm).performClick()
            val next = awaitStarted(activity)
            assertEquals(TxConfirmationActivity::class.java.name, next?.component?.className)
            assertEquals(amount, next!!.getLongExtra("arg.amount", 0))
        }
    }

    /** NEXT is drawn in another colour once the amount can go on than while it cannot, its word readable on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    fun nextShowsWhetherItCanBeTapped() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "SEND", "+34600000002", "Ben")
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        awaitAmountScreen(activity)
        val next = activity.findViewById<TextView>(R.id.confirm)
        // Draws the whole window into a new bitmap and samples one pixel 8 px in from NEXT's left
        // edge at half its height, on its background beside its word. Real pixels need the native
        // graphics mode set on this test.
        val drawn = {
            val root = activity.window.decorView
            val at = IntArray(2).also { next.getLocationInWindow(it) }
            Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }.getPixel(at[0] + 8, at[1] + next.height / 2)
        }
        // With nothing typed, NEXT starts disabled; its look in that state is sampled first.
        assertFalse(next.isEnabled)
        val disabled = drawn()
        // A single 5 is a valid amount. settle lets the screen update NEXT's state and drawing
        // before the second sample.
        activity.findViewById<View>(R.id.key_5).performClick()
        settle()
        assertTrue(next.isEnabled)
        val enabled = drawn()
        assertNotEquals("NEXT drawn #%08x disabled and enabled".format(enabled), disabled, enabled)
        // The text colour against the sampled enabled background must reach a contrast ratio of at
        // least 4.5.
        assertTrue("NEXT's word #%08x on #%08x".format(next.currentTextColor, enabled), ColorUtils.calculateContrast(next.currentTextColor, enabled) >= 4.5)
    }

    /** Add money: with nothing cached yet, the amount screen reads the deposit settings from the server and offers their fast amounts. */
    @Test
    fun depositOffersTheServersFastAmounts() {
        StubBackend.start().enableFlag("u1", "new_amount_screen_android")
        StubBackend.login("+34600000001")
        val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "DEPOSIT")
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        val fast = activity.findViewById<ViewGroup>(R.id.fast_selector_layout)
        // Keeps only each fast button's digits, so signs and spacing in the label do not affect
        // the comparison.
        val amounts = { fast.children.map { (it as TextView).text.filter(Char::isDigit).toString() }.toList() }
        waitFor("the fast amounts") { amounts().isNotEmpty() }
        // The values and their order must match the deposit settings the stub backend serves.
        assertEquals(listOf("10", "20", "100"), amounts())
    }
    /** Withdrawing 10.00 to a bank account in pounds fetches the rate and shows the 8.50 that arrive there. */
    @Test
    fun withdrawToAPoundAccountShowsTheConvertedAmount() {
        StubBackend.start().enableFlag("u1", "amount_exchange_selector")
        StubBackend.login("+34600000001")
        // Adds a bank account in GBP so the withdrawal's destination is in pounds; blockingGet
        // waits until it is stored.
        app.bank.sections.BankSectionRepository.create().add("ES9121000418450200051332", 0, "Ana Test", com.melletix.data.model.currency.Currency("GBP", "£", "Pound")).blockingGet()
        app.repository.SettingsRepository.create().getSettings().blockingGet() // the currencies, as home stores them
        settle()
        val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "WITHDRAW")
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        awaitAmountScreen(activity)
        // Keys are tapped only after the rate row shows, so the conversion has a rate to apply.
        waitFor("the exchange rate") { activity.findViewById<View>(R.id.exchange_rate).isShown }
        activity.findViewById<View>(R.id.key_1).performClick()
        activity.findViewById<View>(R.id.key_0).performClick()
        val converted = activity.findViewById<TextView>(R.id.destination_amount)
        // 10 typed must show 8.50 at the destination, so the stub's rate works out at 0.85 per
        // unit.
        waitFor("the converted amount") { converted.isShown && converted.text.contains("8.50") }
    }


    /** A split the user is in says "Paid by you" on its amount screen, and a tap on it opens the "paid by" picker listing
     *  the people who can have paid; a request to others alone shows no "paid by", nor any other empty line. */
    @Test
    fun paidByOpensThePicker() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val me = Contact(id = "u1", name = "Ana")
        val ben = Contact(id = "u2", name = "Ben", destination = "+34600000002", phone = "+34600000002")
        val navigator = AppNavigator.getInstance()
        fun amountScreen(): AmountSelectorActivity {
            // The navigator starts screens from the application, so the intent comes from the
            // application's queue; last takes the newest amount screen if several were started.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AmountSelectorActivity::class.java.name }
            return Robolectric.buildActivity(AmountSelectorActivity::class.java, started).setup().visible().get().also { awaitAmountScreen(it) }
        }
        // Names every shown, non-empty-sized TextView whose text is blank, by resource entry name
        // or, if it has no id, by the view's own string. Hidden or zero-sized views are skipped
        // together with their subtrees.
        fun blankLines(v: View): List<String> = when {
            !v.isShown || v.width == 0 || v.height == 0 -> emptyList()
            v is TextView -> if (v.text.isNotBlank()) emptyList() else listOf(if (v.id == View.NO_ID) "$v" else v.resources.getResourceEntryName(v.id))
            v is ViewGroup -> v.children.flatMap { blankLines(it) }.toList()
            else -> emptyList()
        }
        navigator.openRequest(app, ben.destination, null, "Dinner", ben.name)
        // A plain request to one contact: nothing beside the amount display may be a blank line,
        // an empty paid-by included.
        assertEquals(emptyList<String>(), blankLines(amountScreen().findViewById<View>(R.id.amount_displayer).parent as View))

        // The split's contacts include the user as well as the other contact, so paid-by shows and
        // starts on the user.
        navigator.openSplitRequest(app, listOf(me, ben), "Dinner")
        val activity = amountScreen()
        val paidBy = activity.findViewById<TextView>(R.id.paid_by)
        assertTrue(paidBy.isShown)
        assertEquals(activity.getString(R.string.app_select_paid_you), paidBy.text.toString())
        paidBy.performClick()
        settle()
        // Collects fragments at every depth, each before its children, since the picker may sit in
        // a child fragment manager.
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val picker = all(activity.supportFragmentManager).firstOrNull { it is PaidByPickerFragment }
            ?: throw AssertionError(all(activity.supportFragmentManager).toString())
        val rows = picker.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.Photos_PhotoEditor)
        // Two rows: the user and the other contact in the split.
        assertEquals(2, rows.adapter!!.itemCount)
    }

    /** A group expense Ben alone shares: "paid by" fetches the user, missing from the members, and its sheet lists the user beside Ben. */
    @Test
    fun paidByListsTheUserMissingFromTheMembers() {
        TestGroups.start()
        val app = RuntimeEnvironment.getApplication()
        // Only the second member is in the contacts list, so the user is absent from it. The wait
        // below still expects two rows in the sheet.
        AppNavigator.getInstance().startGroupExpense(app, listOf(Contact(id = "u2", name = "Ben", memberId = "u2")), TestGroups.group("Flat").id, "u1", "u1", "EUR")
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AmountSelectorActivity::class.java.name }
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        awaitAmountScreen(activity)
        activity.findViewById<TextView>(R.id.paid_by).performClick()
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // Polls because the row count reaches 2 only after the sheet's list has been filled.
        waitFor("the paid-by sheet listing the user and Ben") {
            all(activity.supportFragmentManager).any { it is PaidByPickerFragment && it.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.Photos_PhotoEditor)?.adapter?.itemCount == 2 }
        }
    }

    /** A group's expense amount screen shows one Back pill though its title is set twice, and a tap on it goes back; a send's keeps its one. */
    @Test
    fun amountScreenShowsOneBackThatGoesBack() {
        TestGroups.start()
        val app = RuntimeEnvironment.getApplication()
        val members = listOf(Contact(id = "u1", name = "Ann", memberId = "u1"), Contact(id = "u2", name = "Ben", memberId = "u2"))
        AppNavigator.getInstance().startGroupExpense(app, members, TestGroups.group("Flat").id, "u1", "u1", "EUR")
        val expense = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AmountSelectorActivity::class.java.name }
        val send = AmountSelectorActivity.createIntent(app, "SEND", "+34600000002", "Ben")
        // Collects every view with the back-button id in a subtree, so duplicates are counted
        // rather than hidden.
        fun backs(v: View): List<View> = (if (v.id == R.id.navBarBackButton) listOf(v) else emptyList()) +
            if (v is ViewGroup) v.children.flatMap { backs(it) }.toList() else emptyList()
        // The same checks run for a group expense and for a plain send.
        for (intent in listOf(expense, send)) {
            val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
            settle()
            // single fails if the nav bar holds no back button or more than one.
            val back = backs(activity.findViewById(R.id.navbar)).single()
            assertTrue(back.isShown)
            back.performClick()
            settle()
            // One tap on back must leave the activity finishing.
            assertTrue(activity.isFinishing)
        }
    }

    /** A group's expense split between its two members from the member selector: its amount screen takes 30.00 and 45.50 and NEXT goes on, opened again and again. */
    @Test
    fun groupExpenseFromTheMemberSelectorGoesOn() {
        TestGroups.start()
        val app = RuntimeEnvironment.getApplication()
        val selector = Robolectric.buildActivity(GroupTransactionSelectorActivity::class.java,
            GroupTransactionSelectorActivity.createIntent(app, TestGroups.group("Flat").id, null, "Dinner", null, "EUR")).setup().visible().get()
        fun lists(v: View): List<androidx.recyclerview.widget.RecyclerView> = (if (v is androidx.recyclerview.widget.RecyclerView) listOf(v) else emptyList()) +
            if (v is ViewGroup) v.children.flatMap { lists(it) }.toList() else emptyList()
        // Waits until some list in the selector's window shows at least two rows, the group's
        // members.
        waitFor("the members") { lists(selector.window.decorView).any { it.childCount >= 2 } }
        // Taps each member row, settling after each tap, so every member is selected before the
        // split is confirmed.
        lists(selector.window.decorView).first { it.childCount >= 2 }.children.forEach { it.performClick(); settle() }
        val split = selector.findViewById<TextView>(R.id.confirm)
        split.performClick()
        // lastOrNull rather than last, so a missing amount screen fails with the confirm button's
        // text as the message instead of throwing.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.className == AmountSelectorActivity::class.java.name }
        assertNotNull(split.text.toString(), intent)
        val keys = listOf(R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9)
        // Ten openings in turn, alternating 30,00 and 45,50, each a fresh activity built from the
        // same intent.
        for (typed in List(5) { listOf("30,00", "45,50") }.flatten()) {
            val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
            awaitAmountScreen(activity)
            for (c in typed) activity.findViewById<View>(if (c == ',') R.id.key_comma else keys[c - '0']).performClick()
            activity.findViewById<View>(R.id.confirm).performClick()
            val next = awaitStarted(activity)
            // On failure, the message carries every text on the amount screen.
            assertNotNull("NEXT after $typed on " + com.melletix.presentation.event.EventsTestKit.texts(activity), next)
        }
    }

    /** A group expense's "paid by" sheet reads "You" on the user's own row beside Ben's and Carla's, and a tap on it makes the user the payer again;
     *  the expense form NEXT opens for 30.00 marks Ben's row alone "Payer" while he paid, and the user's once the user paid. */
    @Test
    fun paidByOffersYouBackAsThePayer() {
        TestGroups.start()
        val app = RuntimeEnvironment.getApplication()
        val members = listOf(Contact(id = "u1", name = "Ann", memberId = "u1"), Contact(id = "u2", name = "Ben", memberId = "u2"), Contact(id = "u3", name = "Carla", memberId = "u3"))
        AppNavigator.getInstance().startGroupExpense(app, members, TestGroups.group("Flat").id, "u1", "u1", "EUR")
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AmountSelectorActivity::class.java.name }
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        awaitAmountScreen(activity)
        val paidBy = activity.findViewById<TextView>(R.id.paid_by)
        // Opens the paid-by sheet and finds the shown text equal to word. It climbs to the view
        // whose parent is the RecyclerView, which is the row, and taps it. The newest picker
        // fragment is used, as earlier ones may still be in the manager.
        fun pick(word: String) {
            paidBy.performClick()
            settle()
            fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
            val sheet = all(activity.supportFragmentManager).last { it is PaidByPickerFragment }.requireView()
            fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == word) v
                else (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
            var row = find(sheet) ?: throw AssertionError("no row reads $word")
            while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
            row.performClick()
            settle()
        }
        // Taps NEXT, opens the confirmation form from the newest started intent through
        // TxConfirmationDriver, and waits for its three rows. It returns the names of the rows
        // whose payer mark is shown.
        fun formPayers(): List<String> {
            activity.findViewById<View>(R.id.confirm).performClick()
            settle()
            val form = TxConfirmationDriver.open(generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == TxConfirmationActivity::class.java.name })
            val rows = form.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
            waitFor("the form's rows") { rows.childCount == 3 }
            return rows.children.filter { it.findViewById<View>(R.id.payer).isShown }.map { it.findViewById<TextView>(R.id.name).text.toString() }.toList()
        }
        // 30 is typed first so that NEXT can go on to the form.
        activity.findViewById<View>(R.id.key_3).performClick()
        activity.findViewById<View>(R.id.key_0).performClick()
        pick("Ben")
        // After the other member is picked, paid-by reads the others text formatted with that
        // member's name.
        assertEquals(activity.getString(R.string.app_select_paid_others, "Ben"), paidBy.text.toString())
        assertEquals(listOf("Ben"), formPayers())
        // The user's own row reads the contact_you string; picking it makes the user the payer
        // again.
        pick(activity.getString(R.string.contact_you))
        assertEquals(activity.getString(R.string.app_select_paid_you), paidBy.text.toString())
        assertEquals(listOf(activity.getString(R.string.contact_you)), formPayers())
    }

    /** A group expense among you and twelve friends: its "paid by" sheet, scrolled down and back up, reads "You" on your row alone, though
     *  it has fewer rows than people and reuses them for others. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun paidBySheetReadsYouOnTheUsersRowAlone() {
        TestGroups.start()
        val app = RuntimeEnvironment.getApplication()
        // Logs in twelve numbers, 3 to 14 padded to two digits, to create the friend accounts and
        // keep their ids.
        val friends = (3..14).map { StubBackend.login("+346000000%02d".format(it)).id!! }
        // The last login was a friend, so the first number logs in again and its session is saved;
        // the group below is then created by the user.
        SessionPresenter.create().saveLoginDetails(StubBackend.login("+34600000001"))
        val group = GroupRepository.create().createGroup(GroupCreateRequest("Trip", "", null, "EUR", friends.map { GroupMember(it) })).blockingGet()
        // Thirteen people: the user first, then the friends named Friend 1 to Friend 12.
        val members = listOf(Contact(id = "u1", name = "Ann", memberId = "u1")) + friends.mapIndexed { i, id -> Contact(id = id, name = "Friend ${i + 1}", memberId = id) }
        AppNavigator.getInstance().startGroupExpense(app, members, group.id, "u1", "u1", "EUR")
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AmountSelectorActivity::class.java.name }
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        settle()
        activity.findViewById<TextView>(R.id.paid_by).performClick()
        settle()
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val rows = all(activity.supportFragmentManager).last { it is PaidByPickerFragment }.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.Photos_PhotoEditor)
        val readingYou = mutableSetOf<String>()
        // Records the name of every laid-out row whose phone line shows the contact_you text.
        fun look() = rows.children.filter { it.findViewById<TextView>(R.id.phone).run { isShown && text.toString() == activity.getString(R.string.contact_you) } }
            .forEach { readingYou += it.findViewById<TextView>(R.id.name).text.toString() }
        look()
        // Scrolls down by half the list's height per step until the end, then back up to the top.
        // It looks after each step, so recycled rows are checked after they are bound again.
        for (dy in listOf(1, -1)) while (rows.canScrollVertically(dy)) { rows.scrollBy(0, dy * rows.height / 2); settle(); look() }
        // Fewer row views than people shows that rows were reused during the scroll.
        assertTrue("${rows.childCount} rows for ${members.size} people", rows.childCount < members.size)
        // Only the user's own row may ever have read the contact_you text.
        assertEquals(setOf("Ann"), readingYou)
    }
}
