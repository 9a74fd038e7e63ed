/*
 * Drives the v1 and v2 guest-list screens under Robolectric against a stub backend. It checks
 * their tabs, the row taps that open guest options, check-in, refunds, search and mailing the
 * guest list. Most tests first call eventBenJoined, which hosts a paid event, buys tickets as a
 * second user and logs back in as the host, so every later server read and screen runs as the
 * host. Views and sheets are found by walking the view tree with rows, row and sheetView, and each
 * step polls with EventsTestKit.await until the screen or the server catches up. Tests that swap
 * RxJava schedulers or the shared HTTP client restore them in finally blocks.
 */
package com.melletix.presentation.event.guests

import app.soltetec.JoinedOptionsFragment as SolteTecJoinedOptionsFragment
import app.events.guests.JoinedOptionsFragment
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.EventInteractor
import app.events.logic.EventRepository
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.TransactionRequest
import androidx.viewpager.widget.ViewPager
import app.soltetec.EventGuestListFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import app.network.adapter.ApiConfig
import app.network.adapter.HttpClientProvider
import app.network.adapter.StubBackend
import app.soltetec.SolteTecParams
import com.google.android.material.tabs.TabLayout
import com.melletix.R
import com.melletix.data.model.event.EventContact
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.events_v2.guests.SolteTecV2Activity
import org.junit.Assert.assertEquals
import app.payment.TxConfirmationDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The guest screens (both built on fragment_event_guests through ToolbarPagerBinding) show joined / invited tabs. */
@RunWith(RobolectricTestRunner::class)
class SolteTecActivityTest {

    /**
     * Robolectric's application, used to build intents and to resolve the expected strings.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Shared by both tab tests: both tab labels must carry a count of "0", and the pager must rest
     * on index [tab], which is 0 for joined and 1 for invited.
     */
    private fun assertTabs(activity: Activity, tab: Int) {
        // The condition never holds, so this call only lets the full 1000 wait pass before the
        // tabs are read.
        EventsTestKit.await(1000) { false }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(2, tabs.tabCount)
        assertEquals(app.getString(R.string.events_list_cell_joined, "0"), tabs.getTabAt(0)!!.text.toString())
        assertEquals(app.getString(R.string.events_list_cell_invited, "0"), tabs.getTabAt(1)!!.text.toString())
        assertEquals(tab, activity.findViewById<ViewPager>(R.id.pager).currentItem)
    }

    /** v1: the screen opens on the invited tab when asked to. */
    @Test
    fun guestsScreenShowsJoinedAndInvitedTabs() {
        // Starts the stub backend and logs in before any event is created, since hostEvent runs as
        // the logged-in user.
        StubBackend.start(); StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Guests v1")
        // The final true is what this test pairs with the pager opening on index 1, the invited
        // tab.
        val intent = SolteTecActivity.newIntent(app, event, listOf(EventContact(guestId = "g1")), emptyList(), true)
        assertTabs(Robolectric.buildActivity(SolteTecActivity::class.java, intent).setup().visible().get(), 1)
    }

    /** v2: the screen opens on the joined tab. */
    @Test
    fun guestsV2ScreenShowsJoinedAndInvitedTabs() {
        StubBackend.start(); StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Guests v2")
        // With the last flag false and no guests passed, the v2 screen is expected on index 0, the
        // joined tab.
        val intent = SolteTecV2Activity.createIntent(app, SolteTecParams(event, emptyList(), emptyList(), false))
        assertTabs(Robolectric.buildActivity(SolteTecV2Activity::class.java, intent).setup().visible().get(), 0)
    }

    /** Hosts a paid event (as Ana) that Ben joined with [tickets] tickets; returns it with its joined guests. */
    private fun eventBenJoined(tickets: Int = 1): Pair<com.melletix.data.model.event.Event, List<EventContact>> {
        // Login order matters: the host creates the event, the second user buys, and the host logs
        // in again so joined() and the screens see the host's data.
        StubBackend.start(); StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 200)
        StubBackend.login("+34600000002")
        // The amount is the 200 price times the ticket count, for example 400 for two tickets. It
        // is paid to the host for the event's first ticket type.
        val buy = EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 200L * tickets, asset = "EUR"), event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, tickets)))
        // blockingGet waits for the purchase to finish, so the guest exists before the host's list
        // is fetched.
        EventRepository.create().buyTickets(buy, "5678", null).blockingGet()
        StubBackend.login("+34600000001")
        return event to joined(event.id!!)
    }

    /**
     * Reads the first page, up to 20, of the event's joined participants with an empty search
     * text. blockingFirst takes only the first emission.
     */
    private fun joined(eventId: String) = EventInteractor.newInstance().joined(eventId, PageInfo(count = 20), "").blockingFirst().participants

    /** How many list rows show this text. */
    private fun rows(activity: Activity, text: String): Int {
        // Walks the whole window recursively and counts every shown TextView whose text starts
        // with [text]. Two ticket rows for the same guest therefore count 2, and hidden views
        // count 0.
        fun count(v: View): Int = if (v is TextView && v.isShown && v.text.startsWith(text)) 1
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { count(g.getChildAt(it)) } } ?: 0
        return count(activity.window.decorView)
    }

    /** The list row (the RecyclerView's child) that shows this text. */
    private fun row(activity: Activity, text: String): View? {
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.startsWith(text)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Returns null when nothing shown matches, which the await loops treat as not loaded yet.
        var v = find(activity.window.decorView) ?: return null
        // Climbs from the matched TextView until its parent is the RecyclerView, so the caller
        // gets the item view. The match must lie inside a RecyclerView.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * Searches only top-level fragments and their direct children. It returns null until a
     * fragment of [type] exists and has created its view, so callers poll it inside await.
     */
    private fun sheetView(activity: androidx.fragment.app.FragmentActivity, type: Class<*>): View? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .firstOrNull { type.isInstance(it) }?.view

    /** v2: the joined guest's cell shows his whole name on a 360x640 screen; its options' check-in switch checks the guest in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun guestCellOpensOptionsThatCheckTheGuestIn() {
        // One joined guest with a single ticket. The v2 screen is given empty lists and must fetch
        // the guest itself.
        val (event, _) = eventBenJoined()
        val activity = Robolectric.buildActivity(SolteTecV2Activity::class.java, SolteTecV2Activity.createIntent(app, SolteTecParams(event, emptyList(), emptyList(), false))).setup().visible().get()
        EventsTestKit.await { row(activity, "Ben") != null }
        val name = EventsTestKit.shownText(row(activity, "Ben")!!, "Ben")!!
        // The name must lie fully on screen in the 360x640 configuration. If it is cut off, the
        // message reports the row's height in px.
        assertTrue("${name.text} cut off in a row ${row(activity, "Ben")!!.height} px high", EventsTestKit.onScreen(name))
        ((row(activity, "Ben") ?: throw AssertionError(EventsTestKit.texts(activity).toString())) as ViewGroup).getChildAt(0).performClick()
        // Assigned inside the await lambda, so the found sheet is still available after polling
        // ends.
        var sheet: View? = null
        EventsTestKit.await { sheet = sheetView(activity, SolteTecJoinedOptionsFragment::class.java); sheet != null }
        (sheet!!.findViewById<ViewGroup>(R.id.attendance_cell)).getChildAt(0).performClick()
        // Polls the server, not the UI, for up to 8000 until the guest has one checked-in ticket.
        EventsTestKit.await(8000) { joined(event.id!!).single().checkedInTickets == 1 }
        assertEquals(1, joined(event.id!!).single().checkedInTickets)
    }

    /** v1: the joined guest's row shows his name; its options' check-in switch checks him in. */
    @Test
    fun v1GuestRowOpensOptionsThatCheckTheGuestIn() {
        // Here the joined guests fetched for the host are passed in the intent.
        val (event, joined) = eventBenJoined()
        val activity = Robolectric.buildActivity(SolteTecActivity::class.java, SolteTecActivity.newIntent(app, event, joined, emptyList(), false)).setup().visible().get()
        EventsTestKit.await { row(activity, "Ben") != null }
        (row(activity, "Ben") ?: throw AssertionError(EventsTestKit.texts(activity).toString())).performClick()
        var sheet: View? = null
        EventsTestKit.await { sheet = sheetView(activity, JoinedOptionsFragment::class.java); sheet != null }
        // In v1 the check-in control is the checkInSetting view itself, while v2 taps the first
        // child of attendance_cell.
        sheet!!.findViewById<View>(R.id.checkInSetting).performClick()
        EventsTestKit.await(8000) { joined(event.id!!).single().checkedInTickets == 1 }
        assertEquals(1, joined(event.id!!).single().checkedInTickets)
    }

    /** v1: "refund" on the joined guest's options opens the refund's confirmation for his 2.00 ticket of the event; confirmed with the PIN, the 2.00 go back to him and he leaves the guests. */
    @Test
    fun v1RefundFromTheGuestOptionsPaysTheGuestBack() {
        val (event, joined) = eventBenJoined()
        // The stub server is captured so balances can be read after the refund.
        val server = stubs.server.StubServer.current()
        val activity = Robolectric.buildActivity(SolteTecActivity::class.java, SolteTecActivity.newIntent(app, event, joined, emptyList(), false)).setup().visible().get()
        EventsTestKit.await { row(activity, "Ben") != null }
        (row(activity, "Ben") ?: throw AssertionError(EventsTestKit.texts(activity).toString())).performClick()
        var sheet: View? = null
        EventsTestKit.await { sheet = sheetView(activity, JoinedOptionsFragment::class.java); sheet != null }
        sheet!!.findViewById<View>(R.id.refundSetting).performClick()
        // The confirmation screen is not launched by Robolectric. Instead, the requested intent is
        // read from the shadow, polling for up to 8000.
        var refund: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        EventsTestKit.await(8000) { refund = shadowOf(activity).nextStartedActivityForResult; refund != null }
        val intent = refund!!.intent
        // One ticket at the 200 price gives amount 200 in EUR, and the transaction id extra
        // carries the joined guest's guestId.
        assertEquals(listOf<Any?>(200L, "EUR", joined.single().guestId), listOf(intent.getLongExtra("arg.amount", 0), intent.getStringExtra("arg.currency"), intent.getStringExtra("arg.transaction_id")))

        // The confirmation screen is then run separately from the captured intent and confirmed
        // with "1234".
        val confirmation = TxConfirmationDriver.open(intent)
        assertEquals("Jazz night" to "€2.00", TxConfirmationDriver.recipientAndAmount(confirmation))
        TxConfirmationDriver.confirm(confirmation, "1234")
        // Waits until the confirmation screen finishes itself.
        TxConfirmationDriver.until { confirmation.isFinishing }
        // Checks the stub server's balances for u2 and u1 after the refund, then checks that the
        // guest no longer appears among the joined participants.
        assertEquals(5000L to 10000L, server.balance("u2") to server.balance("u1"))
        assertTrue(joined(event.id!!).isEmpty())
    }

    /** v2: "refund" on the options of one of Ben's two tickets answers the guest list (121069), which opens the refund's confirmation
     *  for that ticket; once confirmed, the guest list counts and lists the one ticket left joined. */
    @Test
    fun refundFromTheGuestOptionsOpensTheRefundConfirmation() {
        // Two tickets make two joined entries, so the screen shows two rows for the guest, and
        // only the first row's ticket is refunded.
        val (event, joined) = eventBenJoined(tickets = 2)
        val activity = Robolectric.buildActivity(SolteTecV2Activity::class.java, SolteTecV2Activity.createIntent(app, SolteTecParams(event, emptyList(), emptyList(), false))).setup().visible().get()
        EventsTestKit.await { rows(activity, "Ben") == 2 }
        ((row(activity, "Ben") ?: throw AssertionError(EventsTestKit.texts(activity).toString())) as ViewGroup).getChildAt(0).performClick()
        var sheet: View? = null
        EventsTestKit.await { sheet = sheetView(activity, SolteTecJoinedOptionsFragment::class.java); sheet != null }
        sheet!!.findViewById<View>(R.id.refund_cell).performClick()
        var refund: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        EventsTestKit.await(8000) { refund = shadowOf(activity).nextStartedActivityForResult; refund != null }
        // The refund must target TxConfirmationActivity with request code 9478.
        assertEquals(TxConfirmationActivity::class.java.name to 9478, refund?.intent?.component?.className to refund?.requestCode)
        assertEquals("SINGLE_REFUND_V2", refund!!.intent.getStringExtra("arg.type"))
        // Which of the two tickets is refunded isn't fixed, so the id only has to be one of the
        // joined guest ids.
        assertTrue(refund!!.intent.getStringExtra("arg.transaction_id") in joined.map { it.guestId })

        val confirmation = TxConfirmationDriver.open(refund!!.intent)
        TxConfirmationDriver.confirm(confirmation, "1234")
        TxConfirmationDriver.until { confirmation.isFinishing }
        // Robolectric does not deliver results between activities, so the confirmation's result
        // intent is handed back to the guest screen by hand. This is what lets the screen refresh.
        shadowOf(activity).receiveResult(refund!!.intent, Activity.RESULT_OK, shadowOf(confirmation).resultIntent)
        // A lambda, so each poll reads the current label.
        val joinedTab = { activity.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.text.toString() }
        // Two tickets minus one refunded leaves the joined tab counting "1".
        EventsTestKit.await { joinedTab() == app.getString(R.string.events_list_cell_joined, "1") }
        assertEquals(app.getString(R.string.events_list_cell_joined, "1"), joinedTab())
        EventsTestKit.await { rows(activity, "Ben") == 1 }
        assertEquals(1, rows(activity, "Ben"))
    }

    /** A name typed into the joined guests' search as soon as the v1 or the v2 guest list opens, before its
     *  500 ms pause has once passed, searches them: "Carla", no guest's name, leaves Ben out and says no one has joined. */
    @Test
    fun aSearchTypedAsSoonAsTheListOpensSearchesTheGuests() {
        val (event, joined) = eventBenJoined()
        // Computation work is routed to this TestScheduler, so timed operators scheduled there
        // fire only when clock is advanced. The handler must be set before the screens are set up.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // Both screens run the same steps in turn. Their lifecycle starts only at setup(),
            // after the scheduler handler is in place.
            for (screen in listOf(Robolectric.buildActivity(SolteTecActivity::class.java, SolteTecActivity.newIntent(app, event, joined, emptyList(), false)),
                    Robolectric.buildActivity(SolteTecV2Activity::class.java, SolteTecV2Activity.createIntent(app, SolteTecParams(event, joined, emptyList(), false))))) {
                val activity = screen.setup().visible().get()
                EventsTestKit.await { row(activity, "Ben") != null }
                // Collects fragments at every depth, unlike sheetView's single level.
                fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
                // Picks the list fragment whose arg.type is 0. Other list fragments are skipped.
                val list = all(activity.supportFragmentManager).first { (it is SolteTecFragment2 || it is EventGuestListFragment) && it.arguments?.getInt("arg.type") == 0 }
                list.requireView().findViewById<EditText>(R.id.input).setText("Carla")
                // Advancing the test clock by 500 ms lets the search's pause elapse at once.
                clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
                val none = app.getString(R.string.events_guest_joined_empty)
                // Passes only when the guest's row is gone and the empty-joined message is shown.
                EventsTestKit.await { rows(activity, "Ben") == 0 && none in EventsTestKit.texts(activity) }
                assertEquals("${activity.javaClass.simpleName}: ${EventsTestKit.texts(activity)}", 0 to true, rows(activity, "Ben") to (none in EventsTestKit.texts(activity)))
            }
        } finally {
            // Restores the default schedulers even when an assertion fails, so later tests are
            // unaffected.
            RxJavaPlugins.reset()
        }
    }

    /** In the v1 and the v2 joined guests, the answer to an earlier search ("Ben"), held back on the network until
     *  the list shows the answer to the search now in the field ("Carla", no one), does not add Ben to it. */
    @Test
    fun aLateAnswerToAnEarlierSearchLeavesTheLaterOnesList() {
        val (event, joined) = eventBenJoined()
        // Opens the private static client field of HttpClientProvider by reflection, so the test
        // can swap the shared client and put the original back in finally.
        val shared = HttpClientProvider::class.java.getDeclaredField("client").apply { isAccessible = true }
        // The current shared client, kept both to build the intercepting client from and to
        // restore afterwards.
        val client = HttpClientProvider.getClient(ApiConfig.create())
        // A var captured by the interceptor lambda, so the fresh latch made for each screen is the
        // one the held request waits on.
        var release = CountDownLatch(1)
        val held = AtomicReference<okhttp3.Call>()
        shared.set(null, client.newBuilder().addInterceptor { chain ->
            if (chain.request().url.toString().contains("Ben")) { held.set(chain.call()); release.await() }
            chain.proceed(chain.request())
        }.build())
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            for (screen in listOf(Robolectric.buildActivity(SolteTecActivity::class.java, SolteTecActivity.newIntent(app, event, joined, emptyList(), false)),
                    Robolectric.buildActivity(SolteTecV2Activity::class.java, SolteTecV2Activity.createIntent(app, SolteTecParams(event, joined, emptyList(), false))))) {
                // Resets the latch and the held call for each screen, so the second screen's
                // request is held again.
                release = CountDownLatch(1)
                held.set(null)
                val activity = screen.setup().visible().get()
                EventsTestKit.await { row(activity, "Ben") != null }
                fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
                val search = all(activity.supportFragmentManager).first { (it is SolteTecFragment2 || it is EventGuestListFragment) && it.arguments?.getInt("arg.type") == 0 }
                    .requireView().findViewById<EditText>(R.id.input)
                search.setText("Ben")
                clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
                // At this point the earlier search's request is stuck in the interceptor.
                EventsTestKit.await { held.get() != null }
                search.setText("Carla")
                // The second search is answered first and empties the list.
                clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
                EventsTestKit.await { rows(activity, "Ben") == 0 }
                // Releases the earlier answer only after the later one is shown, which is the
                // order under test.
                release.countDown()
                // Waits until the held call is cancelled or the late answer has brought the guest
                // back. In either case, the row count decides the result below.
                EventsTestKit.await { held.get().isCanceled() || rows(activity, "Ben") != 0 }
                assertEquals("${activity.javaClass.simpleName}: ${EventsTestKit.texts(activity)}", 0, rows(activity, "Ben"))
            }
        } finally {
            // Releases any request still blocked so its thread isn't left waiting, then restores
            // the schedulers and the original client.
            release.countDown()
            RxJavaPlugins.reset()
            shared.set(null, client)
        }
    }

    /** Taps the toolbar's guest-list action as drawn, types [email] over what the dialog holds (unless null) and taps its OK; gives the dialog. */
    private fun sendGuestlist(activity: Activity, email: String?): androidx.appcompat.app.AlertDialog {
        // Finds the toolbar's action item for action_guestlist in the drawn view tree, so the tap
        // goes through the real menu view.
        fun action(v: View): View? = if (v is androidx.appcompat.view.menu.ActionMenuItemView && v.itemData.itemId == R.id.action_guestlist) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { action(g.getChildAt(it)) } }
        // The dialog shown before the tap, so the wait below can detect a new one by identity.
        val shown = ShadowDialog.getLatestDialog()
        EventsTestKit.await { action(activity.window.decorView)?.isShown == true }
        action(activity.window.decorView)!!.performClick()
        EventsTestKit.await { ShadowDialog.getLatestDialog() !== shown }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The first EditText in the dialog, searched depth first.
        fun input(v: View): android.widget.EditText? = v as? android.widget.EditText
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        // With null, the prefilled text is left as it is.
        if (email != null) input(dialog.window!!.decorView)!!.setText(email)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Returned so the caller can check whether an invalid address kept the dialog open.
        return dialog
    }

    /** The host sends the guest list from the toolbar to the prefilled address, then to another, each time told it was sent;
     *  an address with no @ keeps the dialog open and mails nothing. */
    private fun sendsTheGuestlist(activity: Activity, eventId: String) {
        // The stub server, kept to read what was mailed for this event.
        val server = stubs.server.StubServer.current()
        val sent = app.getString(R.string.app_guestlist_success_sent)
        sendGuestlist(activity, null)
        EventsTestKit.await { sent in EventsTestKit.texts(activity) }
        assertTrue(EventsTestKit.texts(activity).toString(), sent in EventsTestKit.texts(activity))
        sendGuestlist(activity, "team@example.org")
        // The server records one entry per mail as "address: guest xN", so there are two after
        // both valid sends.
        EventsTestKit.await { server.guestlistsSent(eventId).size == 2 }
        assertEquals(listOf("ana@example.org: Ben Ruiz x1", "team@example.org: Ben Ruiz x1"), server.guestlistsSent(eventId))
        // A text with no @ must be refused: the dialog stays open.
        val refused = sendGuestlist(activity, "team.example.org")
        // There is nothing to wait for, so the full 1000 passes before checking that no third mail
        // was recorded.
        EventsTestKit.await(1000) { false }
        assertTrue(refused.isShowing)
        assertEquals(2, server.guestlistsSent(eventId).size)
    }

    /** The guest list is mailed from the v1 guest list's toolbar. */
    @Test
    fun v1GuestlistIsSentByEmail() {
        // The guest joined with one ticket, which gives the x1 in each mailed line.
        val (event, joined) = eventBenJoined()
        sendsTheGuestlist(Robolectric.buildActivity(SolteTecActivity::class.java, SolteTecActivity.newIntent(app, event, joined, emptyList(), false)).setup().visible().get(), event.id!!)
    }

    /** The guest list is mailed from the v2 guest list's toolbar. */
    @Test
    fun v2GuestlistIsSentByEmail() {
        val (event, joined) = eventBenJoined()
        sendsTheGuestlist(Robolectric.buildActivity(SolteTecV2Activity::class.java, SolteTecV2Activity.createIntent(app, SolteTecParams(event, joined, emptyList(), false))).setup().visible().get(), event.id!!)
    }
}
