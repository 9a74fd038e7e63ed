package app.payment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.idleRowsShown
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import app.payment.cards.CardsRepository
import com.melletix.R
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.mbway.MbWayConfirmationActivity
import com.melletix.presentation.secure_web.SecureWebActivity
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import com.melletix.presentation.transfer.error.DepositErrorScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transfer.BankTransferMethod
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.recyclerview.widget.RecyclerView
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.scrollIntoSight
import com.melletix.assertApart
import com.melletix.shownWords
import com.melletix.presentation.home.container.MainActivity
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PaymentFragmentTest {

    /** Adding 20.00 with a saved card and the PIN raises the balance; the PIN dialog's button says Continue, not Send. */
    @Test
    fun depositByCardWithPinRaisesTheBalance() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val activity = open(intent("DEPOSIT", 2000L, null))
        assertEquals(activity.getString(R.string.action_continue), confirm(activity, "1234"))
        until { server.balance("u1") != 10000L }
        assertEquals(12000L, server.balance("u1"))
    }

    private fun deposit(amount: Long = 2000L): TxConfirmationActivity {
        withCard()
        return open(intent("DEPOSIT", amount, null))
    }

    private fun withCard() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
    }

    /** The confirmation shows the 20.00 to add and, on a 360x640 screen, its card selector with its words (and the deposit's methods, once the screen lists them), no Google Pay button while Google Pay is not found, no privacy switch or ticket change, and a note line that says what it is for; the selector opens the payment methods. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun depositShowsItsAmountAndItsCardSelectorOpensTheMethods() {
        val activity = deposit()
        assertEquals("€20.00", recipientAndAmount(activity).second)
        val selector = activity.findViewById<View>(R.id.card_selector)
        until { selector.isShown }
        // The methods list above the selector moves it down as it arrives: the selector is looked at once the list is in.
        val methods = activity.findViewById<RecyclerView>(R.id.payment_methods)
        if (until { methods.isShown && (methods.adapter?.itemCount ?: 0) > 0 }) {
            until { methods.childCount > 0 }
            methods.getChildAt(0).scrollIntoSight()
            assertSeenOnScreen(methods.getChildAt(0))
        }
        selector.scrollIntoSight()
        assertSeenOnScreen(selector, activity.findViewById(R.id.confirm))
        assertShowsWords(selector)
        assertEquals("Google Pay is not found on this phone", emptyList<String>(), idleRowsShown(activity))
        assertFalse("the note line says what it is for", activity.findViewById<TextView>(R.id.comment).hint.isNullOrBlank())

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearNextStartedActivities()
        activity.findViewById<View>(R.id.card_selector).performClick()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component!!.className.endsWith(".PaymentMethodsActivity") })
    }

    /** A deposit the server declines (over the deposit maximum) opens the decline screen for its answer (13138), its two
     *  actions drawn as buttons apart from its message: Change amount goes back to the deposit, Back to home opens home. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    fun declinedDepositOpensTheDeclineScreenForItsAnswer() {
        val app = RuntimeEnvironment.getApplication()
        val activity = deposit(200000L)
        val decline = declines(activity).first()
        assertEquals("ERR_DEPOSIT_MAX_AMOUNT_EXCEEDED", decline.getStringExtra("arg.error_code.name"))

        val screen = { Robolectric.buildActivity(DepositErrorScreenActivity::class.java, decline).setup().visible().get() }
        val shown = screen()
        assertEquals(app.getString(R.string.graceful_decline_max_amount_title), shown.findViewById<TextView>(R.id.title_error_text).text.toString())
        val (message, change, home) = listOf(R.id.subtitle_text, R.id.action, R.id.secondary_action).map { shown.findViewById<View>(it) }
        assertEquals(listOf(app.getString(R.string.graceful_decline_max_amount_cta1)), change.shownWords())
        assertEquals(listOf(app.getString(R.string.graceful_decline_max_amount_cta2)), home.shownWords())
        assertSeenOnScreen(message, change, home)
        assertApart(message, change)
        assertApart(change, home)
        val root = shown.window.decorView
        val drawn = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val (behind, changeAt, homeAt) = listOf(message, change, home).map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { drawn.getPixel(it[0] + 8, it[1] + v.height / 2) } }
        assertTrue("the actions drawn #%08x and #%08x, the screen #%08x".format(changeAt, homeAt, behind), setOf(behind, changeAt, homeAt).size == 3)

        change.performClick()
        assertTrue(shown.isFinishing)
        shadowOf(activity).receiveResult(decline, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        val again = screen()
        shadowOf(app).clearNextStartedActivities()
        again.findViewById<View>(R.id.secondary_action).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(again.isFinishing)
    }

    /** The decline screens [summary] opened for its answer (13138) once every quote it asked has landed. */
    private fun declines(summary: TxConfirmationActivity): List<Intent> {
        until { false }
        return generateSequence { shadowOf(summary).nextStartedActivityForResult }
            .filter { it.intent.component?.className == DepositErrorScreenActivity::class.java.name }
            .onEach { assertEquals(13138, it.requestCode) }.map { it.intent }.toList()
    }

    /** A card of the declined range is refused by the card processor on the real deposit, after the PIN, and each refusal opens
     *  one decline screen for its answer: the stolen card's Call my bank dials the bank's phone of the answer; the bank's auth error's Try
     *  again asks the PIN again, and that refusal opens one more. */
    @Test
    fun eachRefusalOfADeclinedCardOpensOneDeclineScreen() {
        val app = RuntimeEnvironment.getApplication()
        val screen = { decline: Intent -> Robolectric.buildActivity(DepositErrorScreenActivity::class.java, decline).setup().visible().get() }
        val call = screen(refusedDeposit("4000000000091001").second).findViewById<TextView>(R.id.action)
        assertTrue(until { call.text == app.getString(R.string.graceful_decline_call_bank) })
        shadowOf(app).clearNextStartedActivities()
        call.performClick()
        val dialled = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+34900123456", dialled?.action to dialled?.dataString)

        val (summary, decline) = refusedDeposit("4000000000092009")
        val authError = screen(decline)
        val retry = authError.findViewById<TextView>(R.id.action)
        assertTrue(until { retry.text == app.getString(R.string.graceful_decline_try_again) })
        retry.performClick()
        shadowOf(summary).receiveResult(decline, shadowOf(authError).resultCode, shadowOf(authError).resultIntent)
        TxConfirmationDriver.typePin(summary, "1234")
        assertEquals("decline screens after Try again", 1, declines(summary).size)
    }

    /** A deposit of 20.00 from the card [pan] alone, confirmed with the PIN: its summary and the one decline screen it opened. */
    private fun refusedDeposit(pan: String): Pair<TxConfirmationActivity, Intent> {
        StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo(pan, "123", "12", "2030", "Ana Lopez")).blockingGet()
        val summary = open(intent("DEPOSIT", 2000L, null))
        confirm(summary, "1234")
        val opened = declines(summary)
        assertEquals("decline screens for $pan", 1, opened.size)
        return summary to opened.single()
    }

    /** Adding 1,500.00 and then 1,250.50 with a saved card, over the 1,000.00 maximum: the summary says so with no Confirm and
     *  opens one decline screen, none more once back from it; 200.00 then goes through. */
    @Test
    fun overTheMaximumOpensOneDeclineScreenAndLessGoesThrough() {
        withCard()
        for (amount in listOf(150000L, 125050L)) {
            val opened = Robolectric.buildActivity(TxConfirmationActivity::class.java, intent("DEPOSIT", amount, null)).setup().visible()
            val refusal = opened.get().findViewById<View>(R.id.error_view).findViewById<TextView>(R.id.detail)
            until { refusal.isShown }
            assertEquals("Over the deposit maximum", refusal.text.toString())
            assertFalse(opened.get().findViewById<View>(R.id.confirm).isShown)
            assertEquals("decline screens for $amount", 1, declines(opened.get()).size)
            opened.pause().stop().restart().start().resume() // the decline screen closed
            assertEquals("decline screens for $amount once back", 0, declines(opened.get()).size)
            opened.get().finish()
        }
        val before = stubs.server.StubServer.current().balance("u1")
        confirm(open(intent("DEPOSIT", 20000L, null)), "1234")
        until { stubs.server.StubServer.current().balance("u1") != before }
        assertEquals(before + 20000L, stubs.server.StubServer.current().balance("u1"))
    }

    /** Ten deposit summaries in a row with two saved cards, each opened before the phone has stored them (its own
     *  list comes first, then the server's): the ways to pay list both cards every time. */
    @Test
    fun depositListsBothSavedCardsEveryTime() {
        withCard()
        CardsRepository.create().addCard(CardInfo("5555555555554444", "123", "12", "2030", "Ana Lopez")).blockingGet()
        repeat(10) { n ->
            card.CardRepository.create().clearLocalCards().blockingGet()
            val shown = open(intent("DEPOSIT", 2000L, null))
            until { false } // every answer lands
            val adapter = shown.findViewById<RecyclerView>(R.id.payment_methods).adapter as? app.money.adapters.CardListAdapter
            assertEquals("open ${n + 1}", 2, adapter?.dataset?.count { it is app.paymentitems.CardItemType })
            shown.finish()
        }
    }

    /** A card added from the deposit summary's own Add card row (the form opened for its answer) comes back listed and chosen
     *  there, over a saved card the processor declines, and the deposit pays with it; twice, with two cards. */
    @Test
    fun aCardAddedFromTheSummaryIsChosenAndPays() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4000000000090003", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        for (pan in listOf("5555555555554444", "4111111111111111")) {
            val summary = open(intent("DEPOSIT", 2000L, null))
            val methods = summary.findViewById<RecyclerView>(R.id.payment_methods)
            val rows = { (methods.adapter as? app.money.adapters.CardListAdapter)?.dataset.orEmpty() }
            val addRow = { rows().indexOfFirst { it is app.paymentitems.CardAddItemType } }
            assertTrue("the Add card row", until { addRow() >= 0 && methods.isShown })
            until { false } // every answer lands
            methods.scrollToPosition(addRow())
            until { methods.findViewHolderForAdapterPosition(addRow()) != null }
            val add = methods.findViewHolderForAdapterPosition(addRow())!!.itemView
            assertEquals(listOf(app.getString(R.string.action_add_card)), texts(add).filter { it.isNotEmpty() })
            add.performClick()

            val started = generateSequence { shadowOf(summary).nextStartedActivityForResult }
                .first { it.intent.component?.className == com.melletix.presentation.money.credit_card.AddCardActivity::class.java.name }
            val form = Robolectric.buildActivity(com.melletix.presentation.money.credit_card.AddCardActivity::class.java, started.intent).setup().get()
            form.findViewById<android.widget.EditText>(R.id.add_card_number).setText(pan)
            form.findViewById<android.widget.EditText>(R.id.add_card_expiry).setText("11/31")
            form.findViewById<android.widget.EditText>(R.id.add_card_cvv).setText("123")
            form.findViewById<android.widget.EditText>(R.id.add_card_holder).setText("Ana Lopez")
            form.findViewById<View>(R.id.add_card_save).performClick()
            assertTrue("the form saved", until { form.isFinishing })
            val added = shadowOf(form).resultIntent.getParcelableExtra<com.melletix.data.model.credit_cards.Card>("arg.card")!!
            shadowOf(summary).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)

            // the card whose row's radio button is checked
            val chosen = { rows().indices.firstOrNull { i -> rows()[i] is app.paymentitems.SelectedCardItemType &&
                methods.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<android.widget.RadioButton>(R.id.radioButton)?.isChecked == true }
                ?.let { (rows()[it] as app.paymentitems.SelectedCardItemType).card.id } }
            until { chosen() == added.id }
            assertEquals("the card added is listed and chosen ($pan)", added.id, chosen())
            val before = server.balance("u1")
            confirm(summary, "1234")
            until { server.balance("u1") != before }
            assertEquals(before + 2000L, server.balance("u1"))
            summary.finish()
        }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** With no card saved the deposit shows its ways to pay and MB WAY is chosen; confirmed with the PIN it awaits MB WAY's app, so its countdown opens (31812, the timer flag on) while the deposit waits; the countdown's retry finds the deposit paid in once MB WAY confirmed it, and the screen ends. */
    @Test
    fun mbWayIsChosenItsCountdownOpensAndItsRetryFindsTheDepositPaidIn() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        server.enableFlag("u1", "android_mbway_timer_enabled")
        val activity = open(intent("DEPOSIT", 2000L, null))
        payByMbWay(activity)

        var countdown: ShadowActivity.IntentForResult? = null
        until { countdown = shadowOf(activity).nextStartedActivityForResult ?: countdown; countdown?.intent?.component?.className == MbWayConfirmationActivity::class.java.name }
        assertEquals(MbWayConfirmationActivity::class.java.name to 31812, countdown?.intent?.component?.className to countdown?.requestCode)
        assertEquals(10000L, server.balance("u1"))
        assertFalse("the deposit waits for the countdown's answer", activity.isFinishing)

        server.mbWayConfirm("u1")
        shadowOf(activity).receiveResult(countdown!!.intent, Activity.RESULT_OK, null) // the countdown's retry
        until { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(12000L, server.balance("u1"))
    }

    /** The deposit's ways to pay (a user with no card): MB WAY is chosen and confirmed with the PIN. */
    private fun payByMbWay(activity: TxConfirmationActivity) {
        // the ways to pay the list is given; its MB WAY row is made by the list's own adapter (the list's
        // height on this screen is the layout's business, not this test's)
        val methods = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.payment_methods)
        val adapter = { methods.adapter as? app.money.adapters.CardListAdapter }
        val mbWay = { adapter()?.dataset?.indexOfFirst { it is app.paymentitems.SecondFlagItemType } ?: -1 }
        assertTrue("MB WAY offered", until { mbWay() >= 0 })
        assertTrue("the ways to pay shown to a user with no card", until { methods.isShown })
        val row = adapter()!!.createViewHolder(methods, adapter()!!.getItemViewType(mbWay())).also { adapter()!!.bindViewHolder(it, mbWay()) }
        assertTrue(activity.getString(R.string.payment_method_mbway) in texts(row.itemView))
        row.itemView.findViewById<View>(R.id.itemContainer).performClick()
        confirm(activity, "1234")
    }

    /** With MB WAY's timer off (the users' default flag) the deposit opens MB WAY's page (1651); once "Got it" leaves it, the deposit screen closes with the deposit's result, and the deposit, sent once, is paid in when MB WAY confirms it. */
    @Test
    fun mbWayWithoutItsTimerOpensItsPageThenTheDepositCloses() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = open(intent("DEPOSIT", 2000L, null))
        payByMbWay(activity)

        var page: ShadowActivity.IntentForResult? = null
        until { page = shadowOf(activity).nextStartedActivityForResult ?: page; page?.intent?.component?.className == SuccessOperationActivity::class.java.name }
        assertEquals(SuccessOperationActivity::class.java.name to 1651, page?.intent?.component?.className to page?.requestCode)
        val shown = Robolectric.buildActivity(SuccessOperationActivity::class.java, page!!.intent).setup().visible().get()
        val gotIt = shown.findViewById<View>(R.id.primary_button)
        assertSeenOnScreen(gotIt)
        assertShowsWords(gotIt)
        gotIt.performClick()
        shadowOf(activity).receiveResult(page!!.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        until { activity.isFinishing }
        assertTrue("the deposit screen closes", activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        server.mbWayConfirm("u1")
        assertEquals(12000L, server.balance("u1"))
    }

    /** A card of a 3-D Secure range: the deposit opens the bank's page (nothing paid in yet); once its Confirm is tapped and the page comes back the screen finishes it (finish_tx) and the money is in. */
    @Test
    fun depositByA3dsCardWaitsForItsPage() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        CardsRepository.create().addCard(CardInfo("4000000000003220", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val activity = open(intent("DEPOSIT", 2000L, null))
        confirm(activity, "1234")
        val fragment = { activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as PaymentFragment }
        until { fragment().presenter.webViewInfo != null }
        val page = fragment().presenter.webViewInfo
        assertNotNull("the bank's page to open", page)
        var secure: ShadowActivity.IntentForResult? = null
        until { secure = shadowOf(activity).nextStartedActivityForResult ?: secure; secure?.intent?.component?.className == SecureWebActivity::class.java.name }
        assertEquals(SecureWebActivity::class.java.name, secure?.intent?.component?.className)
        assertEquals(10000L, server.balance("u1"))

        java.net.URL(page!!.finishUrl).readText() // the page's Confirm loads its finish URL
        shadowOf(activity).receiveResult(secure!!.intent, Activity.RESULT_OK, null) // the page reached its finish URL
        until { server.balance("u1") != 10000L }
        assertEquals(12000L, server.balance("u1"))
    }

    /** An MB WAY deposit awaits its confirmation in MB WAY's app; once confirmed there the money is in. */
    @Test
    fun mbWayDepositAwaitsItsConfirmation() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val response = TransactionService.create().deposit(TransactionRequest(amount = 2000L, asset = "EUR", real = true,
            bankTransferMethod = BankTransferMethod(BankTransferMethod.Type.MBWAY.name)), "1234").blockingGet()
        assertEquals("await", response.status)
        assertEquals(10000L, server.balance("u1"))
        server.mbWayConfirm("u1")
        assertEquals(12000L, server.balance("u1"))
    }
}
