/*
 * Opens MainActivity on the activities tab's transactions page against the stub backend and checks
 * the history that TransactionsFragment lists. It covers payment rows and the welcome card, acting
 * on pending requests and deposits, and the filter sheet with its paging. Transactions are created
 * through TransactionService first. The fragment is then found by searching nested fragment
 * managers, and rows are read from the recycler's DelegatingAdapter, keeping only
 * TransactionDelegate models. The list fills asynchronously, so most checks loop: idle the main
 * looper, read the adapter, sleep, and retry, up to a fixed bound.
 */
package app.transactions.list

import adapter.delegate.DelegatingAdapter
import app.network.adapter.waitFor
import app.payment.TxConfirmationDriver
import com.melletix.data.model.transaction.DestinationsTransactionRequest
import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import app.home.cells.TransactionDelegate
import com.melletix.R
import androidx.fragment.app.FragmentManager
import app.network.adapter.StubBackend
import com.melletix.presentation.home.tab.transactions.TransactionView
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import com.melletix.data.model.transfer.BankTransferMethod
import android.content.DialogInterface
import android.view.View
import org.robolectric.shadows.ShadowAlertDialog
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.melletix.assertSeenOnScreen
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TransactionsFragmentTest {

    /**
     * Searches depth-first through the manager's fragments and each one's child manager and
     * returns the first TransactionsFragment. It returns null while none is attached, which the
     * polling loops treat as not ready yet.
     */
    private fun FragmentManager.transactions(): TransactionsFragment? =
        fragments.firstNotNullOfOrNull { it as? TransactionsFragment ?: it.childFragmentManager.transactions() }

    /** Home opened on the activities tab's transactions page lists the payments the server holds, each row laid out on a 360x640 screen; the welcome card above them shows its title over its text, not on it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun historyListsThePayments() {
        app.preferences.UserPreferences.instance = null // a fresh device: the welcome card not seen by an earlier test's home
        StubBackend.start()
        StubBackend.login("+34600000001")
        val id = TransactionService.create()
            .performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null)
            .blockingGet().newTxs!![0].id
        // The tab name opens home straight on the transactions page. setup and visible drive the
        // activity through its lifecycle so its fragments attach and lay out.
        val intent = MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), "activities_tab_transactions")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        var rows = emptyList<String>()
        var recycler: RecyclerView? = null
        // Runs up to 200 rounds of 100 ms looper time plus a 100 ms sleep, stopping once the new
        // payment's id is listed. rows keeps the last reading for the failure message.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            recycler = activity.supportFragmentManager.transactions()?.view?.findViewById(R.id.recycler)
            val list = recycler?.adapter as? DelegatingAdapter
            // Only TransactionDelegate models count; other items, such as the welcome card, map to
            // null and are dropped.
            rows = list?.let { a -> (0 until a.itemCount).mapNotNull { (a.getItem(it) as? TransactionDelegate.Model)?.transaction?.id } } ?: emptyList()
            if (id in rows) break
            Thread.sleep(100)
        }
        assertTrue(rows.toString(), id in rows)
        val adapter = recycler!!.adapter as DelegatingAdapter
        // Uses the position in the whole adapter, welcome card included, because scrollToPosition
        // and the view holder lookup both take adapter positions.
        val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? TransactionDelegate.Model)?.transaction?.id == id }
        recycler.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        // A row has a view holder only after it is scrolled in and the looper idles. The message
        // gives the list's pixel size on the screen fixed by the Config qualifiers.
        val row = recycler.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("the payment's row is not laid out (list ${recycler.width}x${recycler.height} px)")
        assertSeenOnScreen(row)
        // Reads the row's title, amount and message views; a missing view becomes the text null.
        val texts = row.findViewById<TransactionView>(R.id.transaction).let { listOf(it.titleView, it.amountView, it.messageView) }.map { it?.text.toString() }
        // The 250 amount is expected as 2.50 or 2,50 depending on the locale's decimal separator,
        // so the regex accepts either.
        assertTrue(texts.toString(), texts[0].isNotBlank() && Regex("2[.,]50").containsMatchIn(texts[1]) && texts[2] == "pizza")

        // Finds the first EmptyStateAdapter item; first throws if the welcome card is not in the
        // list.
        val welcome = (0 until adapter.itemCount).first { adapter.getItem(it) is app.home.cells.EmptyStateAdapter.Model }
        recycler.scrollToPosition(welcome)
        ShadowLooper.idleMainLooper()
        val card = recycler.findViewHolderForAdapterPosition(welcome)!!.itemView
        val title = card.findViewById<View>(R.id.titleText)
        val text = card.findViewById<View>(R.id.labelText)
        assertSeenOnScreen(title, text)
        // Takes the on-screen y of each view. The title's bottom, t plus its height, must not pass
        // the text's top, so the two stack without overlapping.
        val (t, d) = IntArray(2).also { title.getLocationOnScreen(it) }[1] to IntArray(2).also { text.getLocationOnScreen(it) }[1]
        assertTrue("title at $t (${title.height} px high), text at $d", t + title.height <= d)
    }

    /** "pay" on a request pending in the history opens its payment (REQUEST_PAY with the request's id), which settles it. */
    @Test
    fun payingAPendingRequestSettlesIt() {
        // u2 requests 400 from u1 as a real split transaction. The pending request's id is what
        // the payment must settle.
        val server = StubBackend.start()
        StubBackend.login("+34600000002")
        val asked = TransactionService.create().performSplitTransaction(SplitTransactionRequest.Builder()
            .destinations(listOf(DestinationsTransactionRequest("+34600000001", 400L))).asset("EUR").real(true).build(), "5678")
            .blockingGet().newTxs!![0].id
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "activities_tab_transactions")).setup().visible().get()
        // Blocks until the history's view exists, with the label used in the failure message.
        waitFor("the history") { activity.supportFragmentManager.transactions()?.view != null }
        // Drains the activities started while home opened, so the search below sees only those
        // started by sendPaymentReceipt.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

        // Called directly on the fragment with the requester's number, 400, the request id and an
        // empty last argument.
        activity.supportFragmentManager.transactions()!!.sendPaymentReceipt("+34600000002", 400L, asked, "")
        // A started activity may be recorded on either the activity's shadow or the application's
        // shadow, so both are drained; the first TxConfirmationActivity intent is the payment.
        val pay = generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.toList()
            .first { it.component?.className == TxConfirmationActivity::class.java.name }
        val confirmation = TxConfirmationDriver.open(pay)
        TxConfirmationDriver.confirm(confirmation, "1234")
        // Polls until u1 leaves 10000. Paying the 400 then gives 9600 for u1 and 5400 for u2.
        TxConfirmationDriver.until { server.balance("u1") != 10000L }
        assertEquals(9600L to 5400L, server.balance("u1") to server.balance("u2"))
    }

    /** On a 720x1280 screen the history's title shows its filter icon; a tap on it opens the filter sheet (its filters under
     *  apply and clear); "Requests" applied, the history lists the request and not the payment, and the filter bar's Filter button
     *  opens the sheet again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun filterIconOpensTheSheetThatFilters() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val paid = TransactionService.create()
            .performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null)
            .blockingGet().newTxs!![0].id
        // A 300 request to u2 is built positionally, so paid and asked are one payment id and one
        // request id for telling the two kinds apart after filtering.
        val asked = TransactionService.create().performSplitTransaction(SplitTransactionRequest(null, 300L, listOf(DestinationsTransactionRequest("+34600000002", 300L)),
            "EUR", true, false, "cinema", null, null, null, null, null), "1234").blockingGet().newTxs!![0].id
        val intent = MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), "activities_tab_transactions")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        fun listed() = (activity.supportFragmentManager.transactions()?.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter as? DelegatingAdapter)
            ?.let { a -> (0 until a.itemCount).mapNotNull { (a.getItem(it) as? TransactionDelegate.Model)?.transaction?.id } }.orEmpty()
        // Waits up to 20 s until both transactions are listed before any filtering.
        EventsTestKit.await(20000) { listed().containsAll(listOf(paid, asked)) }
        val history = activity.supportFragmentManager.transactions()!!
        // The title's filter icon is the action_icon inside the dynamic_balance header.
        val icon = history.requireView().findViewById<View>(R.id.dynamic_balance).findViewById<View>(R.id.action_icon)
        EventsTestKit.drawFrames(activity) // the tabs' pager slides to the history
        assertSeenOnScreen(icon)
        icon.performClick()
        var filters: RecyclerView? = null
        // The sheet's filter list must show more than one row before a filter can be picked by its
        // name.
        EventsTestKit.await(10000) {
            filters = history.parentFragmentManager.fragments.firstOrNull { it is referral.TransactionFilterSheet }?.view?.findViewById(R.id.filtersRecyclerView)
            (filters?.childCount ?: 0) > 1
        }
        // Keeps this first sheet so the later check can require a different one.
        val opened = history.parentFragmentManager.fragments.first { it is referral.TransactionFilterSheet }
        val sheet = filters!!.rootView
        // Fails if the apply or clear label is blank.
        assertTrue(listOf(R.id.applyButton, R.id.clearButton).all { sheet.findViewById<android.widget.TextView>(it).text.isNotBlank() })
        (0 until filters!!.childCount).map { filters!!.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.filterNameText).text == "Requests" }.performClick()
        // After Requests is applied, exactly the request id must be listed and the payment must be
        // filtered out.
        sheet.findViewById<View>(R.id.applyButton).performClick()
        EventsTestKit.await(10000) { listed() == listOf(asked) }
        assertEquals(listOf(asked), listed())

        val button = history.requireView().findViewById<android.widget.ImageView>(R.id.filterButton) // the filter bar's, the title's icon hidden
        assertSeenOnScreen(button)
        // The button must draw something: its drawable's intrinsic width, counted as 0 when there
        // is no drawable, has to be positive.
        assertTrue("the filter bar's button draws ${button.drawable}", (button.drawable?.intrinsicWidth ?: 0) > 0)
        button.performClick()
        // Only a second sheet, different from the first and with a view, counts as the button
        // having opened the sheet again.
        EventsTestKit.await(10000) { history.parentFragmentManager.fragments.any { it is referral.TransactionFilterSheet && it !== opened && it.view != null } }
        assertTrue(history.parentFragmentManager.fragments.any { it is referral.TransactionFilterSheet && it !== opened && it.view != null })
    }

    /**
     * Polls the same way as historyListsThePayments and fails with no row for the id after 200
     * rounds. Instead of scrolling, it returns a freshly created view holder bound to the item's
     * position.
     */
    private fun rowFor(activity: MainActivity, id: String): View {
        var recycler: RecyclerView? = null
        var position = -1
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            recycler = activity.supportFragmentManager.transactions()?.view?.findViewById(R.id.recycler)
            val list = recycler?.adapter as? DelegatingAdapter
            position = list?.let { a -> (0 until a.itemCount).firstOrNull { (a.getItem(it) as? TransactionDelegate.Model)?.transaction?.id == id } } ?: -1
            if (position >= 0) break
            Thread.sleep(100)
        }
        assertTrue("no row for $id", position >= 0)
        val adapter = recycler!!.adapter as DelegatingAdapter
        // The returned view is not attached to the recycler; callers use only its bound content
        // and click handling.
        return adapter.createViewHolder(recycler, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** A pending request's row reminds the payer; an awaiting deposit's row cancels it. */
    @Test
    fun pendingRowsRemindAndCancel() {
        // A 300 request from u1 gives a row with a primary action. An MBWAY deposit of 2000 gives
        // a row whose secondary action cancels it.
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val request = TransactionService.create().performSplitTransaction(SplitTransactionRequest(null, 300L, listOf(DestinationsTransactionRequest("+34600000002", 300L)),
            "EUR", true, false, "cinema", null, null, null, null, null), "1234").blockingGet().newTxs!![0].id
        val deposit = TransactionService.create().deposit(TransactionRequest(amount = 2000L, asset = "EUR", real = true,
            bankTransferMethod = BankTransferMethod(BankTransferMethod.Type.MBWAY.name)), "1234").blockingGet().newTxs!![0].id
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), "activities_tab_transactions")).setup().visible().get()

        rowFor(activity, request).findViewById<View>(R.id.primary_action).performClick()
        // Polls up to 100 times, 50 ms apart, until the server has recorded a reminder for the
        // request.
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (server.reminded(request)) break; Thread.sleep(50) }
        assertTrue(server.reminded(request))

        // The cancel button is the actionButton inside secondary_action. Its tap raises a confirm
        // dialog, and that dialog's positive button is pressed once the looper idles.
        rowFor(activity, deposit).findViewById<View>(R.id.secondary_action).findViewById<View>(R.id.actionButton).performClick()
        ShadowLooper.idleMainLooper()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var status: String? = null
        // Reads the deposit's status from the server up to 100 times until it is CANCELLED; status
        // keeps the last value for the assertion.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            status = TransactionService.create().getTransaction(deposit).blockingGet().status
            if (status == "CANCELLED") break
            Thread.sleep(50)
        }
        assertEquals("CANCELLED", status)
    }

    /** With "Requests" applied and then "Payments", scrolling the payments to their next page lists payments only. */
    @Test
    fun aSecondFilterPagesWithoutTheFirst() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // 35 payments and 35 requests of 10 each make more than one page under either filter.
        // payments keeps the payment ids in creation order.
        val payments = (1..35).map {
            TransactionService.create().performTransaction(TransactionRequest(to = "+34600000002", amount = 10L, asset = "EUR", message = "p$it"), "1234", null)
                .blockingGet().newTxs!![0].id
        }
        repeat(35) {
            TransactionService.create().performSplitTransaction(SplitTransactionRequest(null, 10L, listOf(DestinationsTransactionRequest("+34600000002", 10L)),
                "EUR", true, false, "r$it", null, null, null, null, null), "1234").blockingGet()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), "activities_tab_transactions")).setup().visible().get()
        val recycler = { activity.supportFragmentManager.transactions()?.view?.findViewById<RecyclerView>(R.id.recycler) }
        fun listed() = (recycler()?.adapter as? DelegatingAdapter)
            ?.let { a -> (0 until a.itemCount).mapNotNull { (a.getItem(it) as? TransactionDelegate.Model)?.transaction?.id } }.orEmpty()
        EventsTestKit.await(20000) { listed().isNotEmpty() }
        val history = activity.supportFragmentManager.transactions()!!
        // Opens a new sheet through the presenter and waits for one that was not among the sheets
        // already present. It then clicks the named filter and applies it.
        fun apply(name: String) {
            val sheets = history.parentFragmentManager.fragments.filterIsInstance<referral.TransactionFilterSheet>()
            history.presenter.openFilter()
            var filters: RecyclerView? = null
            EventsTestKit.await(10000) {
                filters = history.parentFragmentManager.fragments.firstOrNull { it is referral.TransactionFilterSheet && it !in sheets }?.view?.findViewById(R.id.filtersRecyclerView)
                (filters?.childCount ?: 0) > 1
            }
            (0 until filters!!.childCount).map { filters!!.getChildAt(it) }
                .first { it.findViewById<android.widget.TextView>(R.id.filterNameText).text == name }.performClick()
            filters!!.rootView.findViewById<View>(R.id.applyButton).performClick()
        }
        apply("Requests")
        // Under Requests, the first page is expected to hold 30 items, none of them payments.
        EventsTestKit.await(10000) { listed().size == 30 && listed().none { it in payments } }
        apply("Payments")
        EventsTestKit.await(10000) { listed().isNotEmpty() && listed().all { it in payments } }
        // Scrolling to the last listed item makes the list ask for the next page of payments.
        recycler()!!.scrollToPosition(recycler()!!.adapter!!.itemCount - 1)
        // All 35 payments must arrive across the two pages.
        EventsTestKit.await(10000) { listed().size >= 35 }
        EventsTestKit.await(2000) { listed().size > 35 } // a page of the first filter would come with the second's
        // The list must be exactly the 35 payments, newest first, which is creation order
        // reversed.
        assertEquals(payments.reversed(), listed())
    }
}
