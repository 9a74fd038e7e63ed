package com.melletix.presentation.galvoria

import android.app.Activity
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.crypto.DeviceKeyStore
import app.network.adapter.ApiConfig
import app.network.adapter.HttpClientProvider
import app.network.adapter.StubBackend
import app.verse.card.GalvoRiaRepository
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import com.melletix.bluerocket.view.buttons.CTAButton
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.galvoria.atm.GalvoRiaAtmInfoActivity
import com.melletix.presentation.galvoria.block.GalvoRiaDebtBlockActivity
import com.melletix.presentation.galvoria.detail.redesign.NewGalvoRiaSettingsActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaGooglePayTutorialActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaOrderFeeActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaPasscodeTutorialActivity
import com.melletix.presentation.passcode.CreatePasscodeActivity
import app.preferences.UserPreferences
import com.melletix.presentation.galvoria.pin.GalvoRiaCreatePinActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaConfirmTxActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaExpiredTxActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaRejectTxActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaRouterTxActivity
import com.melletix.assertSeenOnScreen
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melletix.assertShowsWords
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/** The card screens open on their real layouts, show their controls with words, and take their taps. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun server() {
        server = StubBackend.start()
        StubBackend.login("+34600000001")
    }

    private fun <T : Activity> open(type: Class<T>, intent: android.content.Intent): T =
        Robolectric.buildActivity(type, intent).setup().visible().get()

    private fun shown(screen: Activity, text: String) = EventsTestKit.texts(screen).contains(text)

    /** With a card, the card settings open and list the card's rows; the freeze switch stands on its row's line, and no row shows an unfilled placeholder. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun cardSettingsListTheCardsRows() {
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val screen = open(NewGalvoRiaSettingsActivity::class.java, NewGalvoRiaSettingsActivity.createIntent(app, null, null))
        val list = screen.findViewById<RecyclerView>(R.id.galvo_ria_list)
        EventsTestKit.await(10000) { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.isShown && list.adapter!!.itemCount > 0)

        var freezeAt = -1
        for (row in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(row)
            EventsTestKit.await(200) { false }
            assertFalse(EventsTestKit.texts(screen).toString(), EventsTestKit.texts(screen).any { it.contains("%") })
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<Switch>(R.id.active_switch)?.isShown == true }
                ?.let { if (freezeAt < 0) freezeAt = list.getChildAdapterPosition(it) }
        }
        list.scrollToPosition(freezeAt)
        EventsTestKit.await(200) { false }
        val freezeRow = list.findViewHolderForAdapterPosition(freezeAt)!!.itemView
        val freeze = freezeRow.findViewById<Switch>(R.id.active_switch)
        val label = freezeRow.findViewById<TextView>(R.id.title)
        assertSeenOnScreen(freeze, label)
        val (s, l) = IntArray(2).also { freeze.getLocationOnScreen(it) }[1] to IntArray(2).also { label.getLocationOnScreen(it) }[1]
        assertTrue("switch at y $s..${s + freeze.height}, its label at $l..${l + label.height}", s < l + label.height && l < s + freeze.height)
    }

    /** Tapping the card's details shows its number and CVC, read from the server for the device's key; a second tap hides them again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun cardDetailsShowTheNumberAndCvc() {
        DeviceKeyStore.install()
        val card = GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val screen = open(NewGalvoRiaSettingsActivity::class.java, NewGalvoRiaSettingsActivity.createIntent(app, null, null))
        val details = { screen.findViewById<View>(R.id.card_details_container) }
        EventsTestKit.await(10000) { details()?.isShown == true }
        details()!!.performClick()
        val pan = { screen.findViewById<TextView>(R.id.pan).text.toString().filter(Char::isDigit) }
        EventsTestKit.await(10000) { pan().length == 16 }
        assertEquals(card.maskedPan!!.takeLast(4), pan().takeLast(4))
        assertTrue(screen.findViewById<TextView>(R.id.cvc).text.toString(), screen.findViewById<TextView>(R.id.cvc).text.matches(Regex("\\d{3}")))
        // the card turns to its details face as frames are drawn, and the details row comes back
        val secrets = listOf(R.id.pan, R.id.cvc).map { screen.findViewById<View>(it) }
        EventsTestKit.await(10000) { EventsTestKit.drawFrames(screen); EventsTestKit.onScreen(details()!!) && secrets.all { EventsTestKit.onScreen(it) && it.alpha == 1f } }
        EventsTestKit.drawFrames(screen)
        secrets.forEach { assertSeenOnScreen(it); assertEquals(1f, it.alpha) }

        details()!!.performClick()
        EventsTestKit.await(10000) { EventsTestKit.drawFrames(screen); EventsTestKit.onScreen(details()!!) && secrets.none { it.isShown } }
        assertFalse("number or CVC still shown", secrets.any { it.isShown && it.alpha > 0f })
        assertSeenOnScreen(details()!!)
    }

    /** A frozen card shows its blocked face. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun frozenCardShowsItsFace() {
        val card = GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        GalvoRiaRepository.create().blockCard(card.id).blockingFirst()
        val screen = open(NewGalvoRiaSettingsActivity::class.java, NewGalvoRiaSettingsActivity.createIntent(app, null, null))
        val face = { screen.findViewById<View>(R.id.card_blocked_background) }
        EventsTestKit.await(10000) { face()?.isShown == true }
        EventsTestKit.drawFrames(screen)
        assertSeenOnScreen(face()!!)
    }

    /** Adding the card to Google Pay reads its number and CVC from the server and goes on to the wallet, which this device lacks. */
    @Test
    fun addingToGooglePayReachesTheWallet() {
        DeviceKeyStore.install()
        val card = GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val screen = open(GalvoRiaGooglePayTutorialActivity::class.java, GalvoRiaGooglePayTutorialActivity.createIntent(app, emptyList(), card))
        EventsTestKit.await(500) { false } // the card is set once the screen's flags are read
        screen.findViewById<View>(R.id.google_pay_button).performClick()
        // the wallet's answer (Tap and Pay unavailable) is told in a toast; a card that can't be read ends before it
        EventsTestKit.await(10000) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null)
    }

    /** Asked to add the card to Google Pay before a passcode is set, the card settings open the passcode set-up; once a passcode is set there and the user is back, the enrolment reads the card's number. */
    @Test
    fun googlePayAskedBeforeAPasscodeGoesOnOnceItIsSet() {
        StubBackend.login("+34600000077") // a user new to the service: no PIN and no passcode yet
        DeviceKeyStore.install()
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val paths = java.util.Collections.synchronizedList(mutableListOf<String>())
        val shared = HttpClientProvider::class.java.getDeclaredField("client").apply { isAccessible = true }
        val client = HttpClientProvider.getClient(ApiConfig.create())
        shared.set(null, client.newBuilder().addInterceptor { paths += it.request().url.encodedPath; it.proceed(it.request()) }.build())
        try {
            val card = Robolectric.buildActivity(NewGalvoRiaSettingsActivity::class.java, NewGalvoRiaSettingsActivity.createIntent(app, null, true)).setup().visible()
            var tutorial: android.content.Intent? = null
            EventsTestKit.await(10000) { tutorial = shadowOf(card.get()).nextStartedActivity; tutorial != null }
            assertEquals(GalvoRiaPasscodeTutorialActivity::class.java.name, tutorial!!.component?.className)
            val intro = open(GalvoRiaPasscodeTutorialActivity::class.java, tutorial!!)
            intro.findViewById<View>(R.id.confirmButton).performClick()
            var create: android.content.Intent? = null
            EventsTestKit.await { create = shadowOf(intro).nextStartedActivity; create != null }
            val passcode = open(CreatePasscodeActivity::class.java, create!!)
            for (key in listOf(R.id.key_2, R.id.key_4, R.id.key_6, R.id.key_8).let { it + it }) passcode.findViewById<View>(key).performClick()
            EventsTestKit.await(10000) { UserPreferences.get().isPasscodeEnabled() }
            paths.clear()
            card.pause().stop().restart().start().resume()
            EventsTestKit.await(10000) { paths.any { it.endsWith("/pan") } }
            assertTrue(paths.toString(), paths.any { it.endsWith("/pan") })
        } finally {
            shared.set(null, client)
        }
    }

    /** The order's fee step shows its button; taking it ends the step with OK. */
    @Test
    fun feeStepTakesItsButton() {
        val screen = open(GalvoRiaOrderFeeActivity::class.java, GalvoRiaOrderFeeActivity.createIntent(app))
        EventsTestKit.await { screen.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val action = screen.supportFragmentManager.fragments.first { it is DialogFragment }.requireView().findViewById<CTAButton>(R.id.action)
        assertEquals(app.getString(R.string.order_card_step_welcome_cta), action.text.toString())
        action.performClick()
        EventsTestKit.await { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** Turned, the fee step still shows one fee sheet, not the restored one and a new one over it. */
    @Test
    fun feeStepShowsOneSheetWhenRecreated() {
        val screen = Robolectric.buildActivity(GalvoRiaOrderFeeActivity::class.java, GalvoRiaOrderFeeActivity.createIntent(app)).setup().visible()
        EventsTestKit.await { screen.get().supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        screen.recreate()
        EventsTestKit.await { screen.get().supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is DialogFragment })
    }

    /** Back, or a touch outside the fee sheet, ends the step as cancelled: no blank page is left over the order. */
    @Test
    fun feeSheetClosedByBackOrATouchOutsideEndsTheStep() {
        val closings = listOf<(BottomSheetDialog) -> Unit>({ it.onBackPressedDispatcher.onBackPressed() },
            { it.findViewById<View>(com.google.android.material.R.id.touch_outside)!!.performClick() })
        for (close in closings) {
            val screen = open(GalvoRiaOrderFeeActivity::class.java, GalvoRiaOrderFeeActivity.createIntent(app))
            EventsTestKit.await { screen.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
            val dialog = (screen.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment).requireDialog() as BottomSheetDialog
            close(dialog)
            EventsTestKit.await { screen.isFinishing }
            assertFalse("the sheet closes", dialog.isShowing)
            assertTrue("the fee step closes with its sheet", screen.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        }
    }

    /** The Google Pay suggestion explains itself; "not now" goes back to the card tab. */
    @Test
    fun googlePaySuggestionShowsAndNotNowLeaves() {
        val card = GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val screen = open(GalvoRiaGooglePayTutorialActivity::class.java, GalvoRiaGooglePayTutorialActivity.createIntent(app, emptyList(), card))
        assertTrue(shown(screen, app.getString(R.string.galvoria_google_pay_tutorial_add)))
        screen.findViewById<View>(R.id.not_now).performClick()
        var next: android.content.Intent? = null
        EventsTestKit.await { next = next ?: shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
    }

    /** The ATM info says what it is about and its button closes it. */
    @Test
    fun atmInfoShowsItsTextAndCloses() {
        val screen = open(GalvoRiaAtmInfoActivity::class.java, GalvoRiaAtmInfoActivity.newIntent(app))
        assertTrue(shown(screen, app.getString(R.string.galvoria_atm_info_title)))
        screen.findViewById<View>(R.id.action).performClick()
        EventsTestKit.await { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    /** Four digits typed on the PIN screen's keypad move it on to repeating the new PIN. */
    @Test
    fun pinIsTypedOnTheKeypad() {
        val screen = open(GalvoRiaCreatePinActivity::class.java, GalvoRiaCreatePinActivity.createIntent(app, "CHANGE_PIN", true))
        EventsTestKit.await(1000) { false }
        for (key in listOf(R.id.key_1, R.id.key_3, R.id.key_5, R.id.key_7)) screen.findViewById<View>(key).performClick()
        val repeat = app.getString(R.string.verse_card_change_pin_repeat_new_PIN_title)
        EventsTestKit.await { screen.findViewById<TextView>(R.id.title).text.toString() == repeat }
        assertEquals(repeat, screen.findViewById<TextView>(R.id.title).text.toString())
    }

    /** A card blocked for debt shows the steps to pay it, the first with the amount owed, and the pay button, its label whole (text measured as drawn). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun debtBlockShowsTheStepsAndThePayButton() {
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val owed = 15000 - server.balance("u1")
        server.offlineCardPayment("u1", 15000)
        val screen = open(GalvoRiaDebtBlockActivity::class.java, GalvoRiaDebtBlockActivity.newIntent(app, "u1"))
        val recycler = screen.findViewById<RecyclerView>(R.id.recycler)
        val firstStep = app.getString(R.string.card_blocked_debt_bullet1, CurrencyFormatter.formatAmount(Amount(owed, "EUR")))
        EventsTestKit.await(10000) { recycler.isShown && shown(screen, firstStep) }
        assertTrue(recycler.isShown)
        assertTrue(EventsTestKit.texts(screen).toString(), shown(screen, firstStep))
        val pay = screen.findViewById<View>(R.id.action)
        assertSeenOnScreen(pay)
        // the button's label is laid out whole on its line, not cut to the first word
        val label = pay.findViewById<TextView>(R.id.subtitleText)
        assertTrue("${label.text} in ${label.width} px", label.width >= label.paint.measureText(label.text.toString()))
    }

    /** A card payment to approve shows its merchant; approving it answers the request and closes. */
    @Test
    fun cardPaymentIsApprovedFromItsScreen() {
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val id = server.cardPaymentRequest("u1", "Cafe Sol", 1250, 600)
        val info = GalvoRiaRepository.create().getTxInfo(id).blockingGet()
        val screen = open(GalvoRiaConfirmTxActivity::class.java, GalvoRiaConfirmTxActivity.createIntent(app, info))
        assertTrue(shown(screen, "Cafe Sol"))
        assertTrue(shown(screen, app.getString(R.string.galvoria_confirm_tx_approve)))
        screen.findViewById<View>(R.id.btn_action).performClick()
        EventsTestKit.await(10000) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    /** A card payment approved and then left while its answer is still on the network opens nothing once the screen is gone. */
    @Test
    fun cardPaymentLeftBeforeItsAnswerOpensNothingAfter() {
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        val info = GalvoRiaRepository.create().getTxInfo(server.cardPaymentRequest("u1", "Cafe Sol", 1250, 600)).blockingGet()
        val shared = HttpClientProvider::class.java.getDeclaredField("client").apply { isAccessible = true }
        val client = HttpClientProvider.getClient(ApiConfig.create())
        val release = CountDownLatch(1)
        val held = AtomicReference<okhttp3.Call>()
        shared.set(null, client.newBuilder().addInterceptor { chain ->
            if (chain.request().url.encodedPath.endsWith("/response")) { held.set(chain.call()); release.await() }
            chain.proceed(chain.request())
        }.build())
        try {
            val screen = Robolectric.buildActivity(GalvoRiaConfirmTxActivity::class.java, GalvoRiaConfirmTxActivity.createIntent(app, info)).setup().visible()
            screen.get().findViewById<View>(R.id.btn_action).performClick()
            EventsTestKit.await(10000) { held.get() != null }
            screen.pause().stop().destroy()
            release.countDown()
            var next: android.content.Intent? = null
            EventsTestKit.await(10000) { next = shadowOf(app).nextStartedActivity; held.get().isCanceled() || next != null }
            EventsTestKit.await(500) { false }
            assertNull(next ?: shadowOf(app).nextStartedActivity)
        } finally {
            release.countDown()
            shared.set(null, client)
        }
    }

    /** A card payment rejected, or one whose time ran out, says so and closes from its button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun rejectedOrLapsedCardPaymentSaysSoAndCloses() {
        GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        fun next(from: Activity): android.content.Intent? = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        fun closes(type: Class<out Activity>, intent: android.content.Intent, title: Int) {
            assertEquals(type.name, intent.component?.className)
            val screen = open(type, intent)
            val close = screen.findViewById<View>(R.id.btnClose)
            assertNotNull(close)
            assertSeenOnScreen(close)
            assertShowsWords(close)
            assertTrue(shown(screen, app.getString(title)))
            close.performClick()
            EventsTestKit.await { screen.isFinishing }
            assertTrue(screen.isFinishing)
        }

        val info = GalvoRiaRepository.create().getTxInfo(server.cardPaymentRequest("u1", "Cafe Sol", 1250, 600)).blockingGet()
        val confirm = open(GalvoRiaConfirmTxActivity::class.java, GalvoRiaConfirmTxActivity.createIntent(app, info))
        confirm.findViewById<View>(R.id.btn_reject).performClick()
        var rejected: android.content.Intent? = null
        EventsTestKit.await(10000) { rejected = rejected ?: next(confirm); rejected != null }
        closes(GalvoRiaRejectTxActivity::class.java, rejected!!, R.string.galvoria_reject_tx_title)

        val router = open(GalvoRiaRouterTxActivity::class.java,
            GalvoRiaRouterTxActivity.createIntent(app, server.cardPaymentRequest("u1", "Cafe Sol", 1250, -60)))
        var lapsed: android.content.Intent? = null
        EventsTestKit.await(10000) { lapsed = lapsed ?: next(router); lapsed != null }
        closes(GalvoRiaExpiredTxActivity::class.java, lapsed!!, R.string.galvoria_expired_tx_title)
    }
}
