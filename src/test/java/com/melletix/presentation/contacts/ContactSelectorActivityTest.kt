package com.melletix.presentation.contacts

import amount.presentation.PaidByPickerFragment
import app.bundle.SingleContactSelectorFragment
import app.bundle.UserTransferWarningFragment
import com.melletix.data.model.contacts.Contact
import android.Manifest
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.DatabaseHolder
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.qrcode.QRCodeActivity
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.app.Activity
import com.melletix.presentation.contacts.add.AddContactsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import app.network.adapter.ApiConfig
import app.network.adapter.HttpClientProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import android.widget.ImageView
import android.widget.EditText
import app.payment.TxConfirmationDriver
import app.transaction3.TransactionService
import com.melletix.data.model.generic.PageInfo
import com.melletix.assertSeenOnScreen
import com.melletix.scrollIntoSight
import com.melletix.presentation.settings.ViewRecorder

@RunWith(RobolectricTestRunner::class)
class ContactSelectorActivityTest {

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.isShown && v.text.toString().startsWith(text)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** On a 720x1280 screen the user ticks Ben, Carla and 'Include me' (a split), then Ben and Carla (a request), in the
     *  multi-contact selector; its confirm opens the amount screen for them, where 30 typed lets NEXT on to the confirmation, and each friend is asked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun pickingContactsAndConfirmingOpensTheSplitRequest() {
        val app = withCarla()
        ask("30", null, "Ben", "Carla", app.getString(R.string.app_request_include_myself))
        ask("30", null, "Ben", "Carla")
        for (phone in listOf("+34600000002", "+34600000003")) {
            StubBackend.login(phone)
            val asked = TransactionService.create().pendingTransactions(PageInfo(count = 30)).blockingGet().transactions!!.map { it.amount }
            assertEquals(phone, listOf(1000L, 1500L), asked.sortedBy { it })
        }
    }

    /** A split among you, Ben and Carla that Ben paid ("Paid by" → Ben; 30.00) leaves you and Carla each owing
     *  Ben 10.00, and one Carla paid (45.00) you and Ben each owing her 15.00, as each one's pending requests say. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aSplitPaidByAFriendIsOwedToThem() {
        val app = withCarla()
        val me = app.getString(R.string.app_request_include_myself)
        ask("30", "Ben", "Ben", "Carla", me)
        ask("45", "Carla", "Ben", "Carla", me)
        fun pending(phone: String): List<String> {
            StubBackend.login(phone)
            return TransactionService.create().pendingTransactions(PageInfo(count = 30)).blockingGet().transactions!!
                .map { "${it.title?.text} ${it.amount} ${it.primaryAction?.type}" }.sorted()
        }
        assertEquals(listOf("From Ben 1000 REQUEST_PAY", "From Carla 1500 REQUEST_PAY"), pending("+34600000001"))
        assertEquals(listOf("From Carla 1500 REQUEST_PAY", "To Ana 1000 REQUEST_REMIND", "To Carla 1000 REQUEST_REMIND"), pending("+34600000002"))
        assertEquals(listOf("From Ben 1000 REQUEST_PAY", "To Ana 1500 REQUEST_REMIND", "To Ben 1500 REQUEST_REMIND"), pending("+34600000003"))
    }

    /** The split's summary marks the payer's row alone "Payer": Ben's in a 30.00 split Ben paid, yours in one you paid; Ben's row
     *  alone shows the badge Ben was granted (an ambassador's). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theSplitSummaryMarksThePayersRow() {
        val app = withCarla()
        val me = app.getString(R.string.app_request_include_myself)
        stubs.server.StubServer.current().grantBadge("u2", "AMBASSADOR")
        fun payers(screen: Activity): List<String> {
            val rows = screen.findViewById<RecyclerView>(R.id.merge_list)
            TxConfirmationDriver.until { rows.childCount == 3 }
            rows.scrollIntoSight()
            val badged = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.findViewById<View>(R.id.badge).isShown }
            badged.forEach { assertSeenOnScreen(it.findViewById(R.id.badge)) }
            assertEquals(listOf("Ben Ruiz"), badged.map { it.findViewById<TextView>(R.id.contactName).text.toString() })
            val marked = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.findViewById<View>(R.id.payer).isShown }
            marked.forEach { assertSeenOnScreen(it.findViewById(R.id.payer)) }
            return marked.map { it.findViewById<TextView>(R.id.contactName).text.toString() }
        }
        ask("30", "Ben", "Ben", "Carla", me) { assertEquals(listOf("Ben Ruiz"), payers(it)) }
        ask("30", null, "Ben", "Carla", me) { assertEquals(listOf(app.getString(R.string.contact_you)), payers(it)) }
    }

    /** The request and split pickers draw a back icon at the start of their search field; a finger's tap on it closes the picker. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theBackIconOfTheRequestAndSplitPickersClosesThem() {
        val app = withCarla()
        for (type in listOf("REQUEST", "SPLIT_REQUEST")) {
            val picker = Robolectric.buildActivity(ContactSelectorActivity::class.java,
                ContactSelectorActivity.createIntent(app, type, null, null, null, null, null)).setup().visible().get()
            ViewRecorder.settle(300)
            val search = picker.findViewById<EditText>(R.id.input)
            assertSeenOnScreen(search)
            val back = search.compoundDrawablesRelative[0] ?: throw AssertionError("the $type picker's search field draws no start icon")
            assertTrue("$type: back icon ${back.bounds}", back.bounds.width() > 0 && back.bounds.height() > 0 && !picker.isFinishing)
            val (x, y) = search.paddingStart + back.bounds.width() / 2f to search.height / 2f
            val now = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) search.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
            assertTrue("the $type picker stays open", picker.isFinishing)
        }
    }

    /** A search typed key by key, as a keyboard types it, narrows the pay and the split pickers' lists at each key
     *  ("r" lists Ben Ruiz and Carla, "ru" Ben alone; Carla's number typed digit by digit lists both until its last digit, then her
     *  alone), and so again once the picker is made again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aSearchTypedKeyByKeyNarrowsTheListAtEachKey() {
        val app = withCarla()
        val both = listOf("Ben", "Carla")
        val keys = listOf("r" to both, "u" to listOf("Ben")) + "600000003".mapIndexed { i, digit -> digit.toString() to (if (i < 8) both else listOf("Carla")) }
        for (type in listOf("SEND", "SPLIT_REQUEST")) {
            val picker = Robolectric.buildActivity(ContactSelectorActivity::class.java,
                ContactSelectorActivity.createIntent(app, type, null, null, null, null, null)).setup().visible()
            for (round in listOf("first", "made again")) {
                val activity = picker.get()
                fun listed() = both.filter { find(activity.findViewById(if (type == "SEND") R.id.list else R.id.contactsList), it) != null }
                EventsTestKit.await { listed() == both }
                val search = activity.findViewById<EditText>(if (type == "SEND") R.id.search else R.id.input)
                for ((key, expected) in keys) {
                    if (key == "6") search.text.clear()
                    search.text.append(key)
                    EventsTestKit.await { listed() == expected }
                    assertEquals("$type picker ($round), typed \"${search.text}\": ${EventsTestKit.texts(activity)}", expected, listed())
                }
                search.text.clear()
                if (round == "first") picker.recreate()
            }
        }
    }

    /** In the pay picker a search deleted key by key back to empty lists everyone again, with the "Send to a bank account" and
     *  "Scheduled payments" rows, and a contact the search had left out is picked (the payment screen opens for them): "ben" then Carla,
     *  "carla" then Ben. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aSearchDeletedBackToEmptyListsEveryoneAgain() {
        val app = withCarla()
        stubs.server.StubServer.current().enableFlag("u1", "scheduled_p2p_android")
        // the app holds the flags as the server now has them, not as an earlier test's late write left them
        ProfileRepository.create().remoteFeatureFlags().blockingGet()
        val picker = Robolectric.buildActivity(ContactSelectorActivity::class.java,
            ContactSelectorActivity.createIntent(app, "SEND", null, null, null, null, null)).setup().visible().get()
        val whole = listOf(app.getString(R.string.bank_transfer_pay_contacts), app.getString(R.string.scheduled_p2p_address_book_entry_point), "Ben", "Carla")
        fun listed() = whole.filter { find(picker.findViewById(R.id.list), it) != null }
        val search = picker.findViewById<EditText>(R.id.search)
        for ((query, other) in listOf("ben" to "Carla", "carla" to "Ben")) {
            EventsTestKit.await { listed() == whole }
            for (key in query) search.text.append(key.toString()).also { EventsTestKit.await { other !in listed() } }
            while (search.text.isNotEmpty()) search.text.delete(search.text.length - 1, search.text.length).also { ShadowLooper.idleMainLooper() }
            EventsTestKit.await { listed() == whole }
            assertEquals("typed \"$query\" and deleted it", whole, listed())
            var row = find(picker.findViewById(R.id.list), other)!!
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            var started: android.content.Intent? = null
            EventsTestKit.await { started = ViewRecorder.started(picker).lastOrNull { it.component?.className == AmountSelectorActivity::class.java.name }; started != null }
            assertEquals(other, started?.getStringExtra("arg.contact.name")?.substringBefore(" "))
        }
        picker.findViewById<View>(R.id.close).performClick() // closed, lest its tooltip show again at another test's screen size
    }

    /** In the pay picker the answer to an earlier query ("60000000"), held back on the network until the list shows the answer
     *  to the query now in the field ("600000003"), does not replace it: the list stays Carla's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aLateAnswerToAnEarlierSearchLeavesTheLaterOnesList() {
        val app = withCarla()
        val shared = HttpClientProvider::class.java.getDeclaredField("client").apply { isAccessible = true }
        val client = HttpClientProvider.getClient(ApiConfig.create())
        val release = CountDownLatch(1)
        val held = AtomicReference<okhttp3.Call>()
        shared.set(null, client.newBuilder().addInterceptor { chain ->
            val asked = okio.Buffer().also { chain.request().body?.writeTo(it) }.readUtf8()
            if (chain.request().url.encodedPath.endsWith("contacts/username") && asked.filter(Char::isDigit) == "60000000") { held.set(chain.call()); release.await() }
            chain.proceed(chain.request())
        }.build())
        try {
            val picker = Robolectric.buildActivity(ContactSelectorActivity::class.java,
                ContactSelectorActivity.createIntent(app, "SEND", null, null, null, null, null)).setup().visible().get()
            fun listed() = listOf("Ben", "Carla").filter { find(picker.findViewById(R.id.list), it) != null }
            val search = picker.findViewById<EditText>(R.id.search)
            EventsTestKit.await { listed().size == 2 }
            for (key in "60000000") search.text.append(key.toString())
            EventsTestKit.await { held.get() != null }
            search.text.append("3")
            EventsTestKit.await { listed() == listOf("Carla") }
            release.countDown()
            EventsTestKit.await { held.get().isCanceled() || listed() != listOf("Carla") }
            assertEquals("typed \"${search.text}\"", listOf("Carla"), listed())
            picker.findViewById<View>(R.id.close).performClick() // closed, lest its tooltip show again at another test's screen size
        } finally {
            release.countDown()
            shared.set(null, client)
        }
    }

    /** The stand-in with Carla (+34600000003) as a user, and Ana (+34600000001) logged in, her contacts allowed. */
    private fun withCarla(): android.app.Application {
        StubBackend.start()
        StubBackend.login("+34600000003")
        ProfileRepository.create().let { it.updateProfile(it.remoteProfile().blockingGet().apply { firstName = "Carla" }).blockingGet() }
        Thread { DatabaseHolder.database.clearAllTables() }.apply { start(); join() } // Carla's profile stays on her device, not u1's
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet() // as home does before any screen behind it
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        return app
    }

    /** Ticks [names] in the multi-contact selector and confirms; on the amount screen types [digits], picks [paidBy] under "Paid by" when
     *  given, and goes on to the confirmation, where [onSummary] looks at the summary before it is confirmed with the PIN. */
    private fun ask(digits: String, paidBy: String?, vararg names: String, onSummary: (Activity) -> Unit = {}) {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ContactSelectorActivity::class.java,
            ContactSelectorActivity.createIntent(app, "SPLIT_REQUEST", null, null, null, "Dinner", null)).setup().visible().get()
        val confirm = activity.findViewById<TextView>(R.id.confirm)
        for (name in names) {
            EventsTestKit.await { find(activity.window.decorView, name) != null }
            var row = find(activity.window.decorView, name) ?: throw AssertionError(EventsTestKit.texts(activity).toString())
            while (row.parent !is RecyclerView) row = row.parent as View
            row.performClick()
            EventsTestKit.await { confirm.isShown && confirm.width > 0 }
        }
        assertSeenOnScreen(confirm)
        assertTrue(confirm.text.toString(), confirm.isEnabled && confirm.text.isNotBlank())
        confirm.performClick()

        val started = ViewRecorder.started(activity)
        val request = started.firstOrNull { it.component?.className == AmountSelectorActivity::class.java.name }
            ?: throw AssertionError(started.map { it.component?.className }.toString())
        assertEquals("SPLIT_REQUEST", request.getStringExtra("arg.display"))
        val people = request.getParcelableArrayListExtra<Contact>("arg.contact.phone_list")!!.map { it.destination }
        assertTrue(people.toString(), people.containsAll(listOf("+34600000002", "+34600000003")))

        val amount = Robolectric.buildActivity(AmountSelectorActivity::class.java, request).setup().visible().get()
        com.melletix.presentation.transfer.amount.awaitAmountScreen(amount)
        if (paidBy != null) {
            val line = amount.findViewById<TextView>(R.id.paid_by)
            assertSeenOnScreen(line)
            line.performClick()
            fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
            val sheet = { all(amount.supportFragmentManager).firstOrNull { it is PaidByPickerFragment }?.view }
            EventsTestKit.await { sheet()?.let { find(it, paidBy) } != null }
            var row = sheet()?.let { find(it, paidBy) } ?: throw AssertionError(EventsTestKit.texts(amount).toString())
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            ViewRecorder.settle(300)
            assertTrue(line.text.toString(), paidBy in line.text)
        }
        val keys = listOf(R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9)
        for (digit in digits) amount.findViewById<View>(keys[digit - '0']).performClick()
        val next = amount.findViewById<TextView>(R.id.confirm)
        EventsTestKit.await { next.isEnabled }
        assertSeenOnScreen(next)
        assertTrue(EventsTestKit.texts(amount).toString(), next.isEnabled)
        next.performClick()
        ViewRecorder.settle(500)
        val screen = TxConfirmationDriver.open(ViewRecorder.started(amount).last())
        onSummary(screen)
        TxConfirmationDriver.confirm(screen, "1234")
        TxConfirmationDriver.until { screen.isFinishing }
    }

    /** With contacts already allowed, the pay picker lists the contacts (Ben) at once, under its search field, close and QR buttons
     *  on a 360x640 screen, each button's art drawn no smaller than its own size (as the nav bar draws its pills); QR opens the scanner, close closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun withContactsAllowedThePayPickerListsThem() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(ContactSelectorActivity::class.java,
            ContactSelectorActivity.createIntent(app, "SEND", null, null, null, null, null)).setup().visible().get()

        EventsTestKit.await { find(activity.window.decorView, "Ben") != null }
        assertTrue(EventsTestKit.texts(activity).toString(), find(activity.window.decorView, "Ben") != null)
        val close = activity.findViewById<ViewGroup>(R.id.close)
        assertSeenOnScreen(activity.findViewById(R.id.search), close, activity.findViewById(R.id.qr_pay), find(activity.window.decorView, "Ben")!!)
        fun icons(v: View): List<ImageView> = if (v is ImageView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { icons(v.getChildAt(it)) } else emptyList()
        val qr = activity.findViewById<ViewGroup>(R.id.qr_pay)
        for (control in listOf(close, qr)) {
            val art = icons(control).single { it.drawable != null }
            val drawn = RectF(art.drawable.bounds).also { art.imageMatrix.mapRect(it) }
            assertTrue("${control.resources.getResourceEntryName(control.id)}'s art is drawn ${drawn.width()}x${drawn.height()} px, its own size ${art.drawable.intrinsicWidth}x${art.drawable.intrinsicHeight}",
                drawn.width() >= art.drawable.intrinsicWidth && drawn.height() >= art.drawable.intrinsicHeight)
        }
        qr.performClick()
        assertTrue(ViewRecorder.started(activity).any { it.component?.className == QRCodeActivity::class.java.name })
        close.performClick()
        assertTrue(activity.isFinishing)
    }

    /** The split and the pay pickers, opened without contacts access and left open 20 s, show no error; the pay picker
     *  asks for contacts (add-contacts, for its answer 9508) and stays, and once they are given that answer, read 10 s later, hides the add
     *  button of its permission row and the picker lists them. */
    @Test
    fun withoutContactsAPickerLeftOpenShowsNoErrorAndThePayPickerListsThemOnceGiven() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        val error = app.getString(R.string.error_generic_error_message)
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            for (type in listOf("SPLIT_REQUEST", "SEND")) {
                val picker = Robolectric.buildActivity(ContactSelectorActivity::class.java,
                    ContactSelectorActivity.createIntent(app, type, null, null, null, null, null)).setup().visible().get()
                val add = picker.findViewById<View>(R.id.add_phone_contacts)
                EventsTestKit.await { add.isShown }
                clock.advanceTimeBy(20, TimeUnit.SECONDS)
                ShadowLooper.idleMainLooper()
                if (type == "SEND") {
                    val ask = generateSequence { shadowOf(picker).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == AddContactsActivity::class.java.name }
                    assertEquals(9508, ask?.requestCode)
                    assertFalse(picker.isFinishing)
                    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
                    shadowOf(picker).receiveResult(ask!!.intent, Activity.RESULT_OK, null)
                    clock.advanceTimeBy(10, TimeUnit.SECONDS)
                    EventsTestKit.await { clock.triggerActions(); !add.isShown && find(picker.window.decorView, "Ben") != null } // the contacts load on the computation scheduler
                    assertFalse("the add button stays once contacts are given", add.isShown)
                    assertTrue(EventsTestKit.texts(picker).toString(), find(picker.window.decorView, "Ben") != null)
                    picker.findViewById<View>(R.id.close).performClick() // closed, lest its list, laid out again at the next test's screen size, show its tooltip there
                }
                assertFalse("$type: ${EventsTestKit.texts(picker)}", error in EventsTestKit.texts(picker))
            }
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** Sending to someone not in the contacts warns first; "continue" goes on with the payment. */
    @Test
    fun sendingToAStrangerWarnsAndContinues() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ContactSelectorActivity::class.java,
            ContactSelectorActivity.createIntent(app, "SEND", null, null, null, null, null)).setup().visible().get()
        val selector = activity.supportFragmentManager.fragments.first { it is SingleContactSelectorFragment } as SingleContactSelectorFragment
        selector.showContactConfirmation(Contact(id = "u2", name = "Ben", destination = "+34600000002"))
        EventsTestKit.await { selector.parentFragmentManager.fragments.any { it is UserTransferWarningFragment && it.view != null } }
        val sheet = selector.parentFragmentManager.fragments.first { it is UserTransferWarningFragment }
        sheet.requireView().findViewById<View>(R.id.continue_transfer).performClick()
        var started: android.content.Intent? = null
        EventsTestKit.await { started = ViewRecorder.started(activity).lastOrNull { it.component?.className == AmountSelectorActivity::class.java.name }; started != null }
        assertEquals("Ben", started?.getStringExtra("arg.contact.name"))
    }

    /** The warning about a stranger comes back when the picker is re-created (as on a rotation), and its "continue"
     *  still goes on with the payment to that person. */
    @Test
    fun theWarningAboutAStrangerSurvivesRecreation() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(ContactSelectorActivity::class.java,
            ContactSelectorActivity.createIntent(app, "SEND", null, null, null, null, null)).setup().visible()
        val selector = controller.get().supportFragmentManager.fragments.first { it is SingleContactSelectorFragment } as SingleContactSelectorFragment
        selector.showContactConfirmation(Contact(id = "u2", name = "Ben", destination = "+34600000002"))
        EventsTestKit.await { selector.parentFragmentManager.fragments.any { it is UserTransferWarningFragment && it.view != null } }

        controller.recreate()
        val activity = controller.get()
        EventsTestKit.await { activity.supportFragmentManager.fragments.any { it is UserTransferWarningFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.first { it is UserTransferWarningFragment }
        sheet.requireView().findViewById<View>(R.id.continue_transfer).performClick()
        var started: android.content.Intent? = null
        EventsTestKit.await { started = ViewRecorder.started(activity).lastOrNull { it.component?.className == AmountSelectorActivity::class.java.name }; started != null }
        assertEquals("Ben", started?.getStringExtra("arg.contact.name"))
    }

    /** A number typed in the pay picker without its country code is read in the payer's country (+34): 600000002 goes on
     *  to Ben, and paying him 1.00 moves the money on the server; 611111111, no one's, is refused with the reason naming it as typed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNumberTypedWithoutItsCountryCodeIsReadInThePayersCountry() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        fun typeAndTap(number: String): ContactSelectorActivity {
            val picker = Robolectric.buildActivity(ContactSelectorActivity::class.java,
                ContactSelectorActivity.createIntent(app, "SEND", null, null, null, null, null)).setup().visible().get()
            picker.findViewById<EditText>(R.id.search).setText(number)
            EventsTestKit.await { EventsTestKit.showsOnScreen(picker.findViewById(R.id.list), number) }
            var row: View = EventsTestKit.shownText(picker.findViewById(R.id.list), number)!!
            assertSeenOnScreen(row)
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            return picker
        }
        val refused = typeAndTap("611111111")
        EventsTestKit.await { "No user 611111111" in EventsTestKit.texts(refused) }
        assertTrue(EventsTestKit.texts(refused).toString(), "No user 611111111" in EventsTestKit.texts(refused))

        val picker = typeAndTap("600000002")
        var started: android.content.Intent? = null
        EventsTestKit.await { started = ViewRecorder.started(picker).lastOrNull { it.component?.className == AmountSelectorActivity::class.java.name }; started != null }
        val amount = Robolectric.buildActivity(AmountSelectorActivity::class.java, started ?: throw AssertionError(EventsTestKit.texts(picker).toString())).setup().visible().get()
        ViewRecorder.settle(500)
        amount.findViewById<View>(R.id.key_1).performClick()
        amount.findViewById<View>(R.id.confirm).performClick()
        ViewRecorder.settle(500)
        val confirmation = ViewRecorder.started(amount).last()
        val screen = TxConfirmationDriver.open(confirmation)
        assertEquals(Pair("Ben Ruiz", "€1.00"), TxConfirmationDriver.recipientAndAmount(screen))
        TxConfirmationDriver.confirm(screen, "1234")
        TxConfirmationDriver.until { server.balance("u2") != 5000L }
        assertEquals(9900L to 5100L, server.balance("u1") to server.balance("u2"))
    }
}
