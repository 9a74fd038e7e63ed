/*
 * Fills AddCardActivity in several flows, presses save, and checks both the result handed back and
 * the cards StubServer then holds. The result must be an OK code with a Card in arg.card, and the
 * server's cards are read as masked PANs. Covered are a typed card, a scanned one, a missing
 * number, a number the server rejects, a replaced Redsys card, and the 3-D Secure explanation
 * shown before saving. Each test starts StubBackend with one account logged in.
 */
package com.melletix.presentation.money.credit_card

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.presentation.three_ds_info.ThreeDSInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A card typed or scanned on the add-card form goes to the server and back to the caller. */
@RunWith(RobolectricTestRunner::class)
class AddCardActivityTest {

    /**
     * A getter, so it is read anew on each use.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the cards back from the server each call, so assertions see what was stored and not
     * the form's own state.
     */
    private fun serverCards() = app.cards4.CardRepository.create().getCards().blockingGet().map { it.panMasked }

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /**
     * One idle after setup lets work posted during start run before fields are read.
     */
    private fun open(intent: android.content.Intent): AddCardActivity =
        Robolectric.buildActivity(AddCardActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun AddCardActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun AddCardActivity.text(id: Int) = findViewById<EditText>(id).text.toString()

    /**
     * Clicks save and waits for the form to finish. It then requires RESULT_OK and returns the
     * Card from arg.card; !! fails the test if that extra is absent.
     */
    private fun AddCardActivity.saveAndWaitForTheCard(): Card {
        findViewById<View>(R.id.add_card_save).performClick()
        waitFor("the form to finish") { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent.getParcelableExtra("arg.card")!!
    }

    /**
     * Has no visibility check, so text of hidden views counts too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aCardTypedByHandIsSavedAndGoesBackToTheCaller() {
        val screen = open(AddCardActivity.newIntent(ctx, flow = AddCardFlow.ADD_NEW_CARD))
        // Typed with spaces as a user might; the stored card shows only its last four, **** 4444.
        screen.type(R.id.add_card_number, "5555 5555 5555 4444")
        screen.type(R.id.add_card_expiry, "11/31")
        screen.type(R.id.add_card_cvv, "123")
        screen.type(R.id.add_card_holder, "Ana Test")

        val card = screen.saveAndWaitForTheCard()
        assertEquals("**** 4444", card.panMasked)
        // The two-digit year 31 from 11/31 is saved as 2031.
        assertEquals(2031, card.expirationYear)
        assertEquals(listOf("**** 4444"), serverCards())
    }

    @Test
    fun aScannedCardComesFilledIn() {
        val scanned = CardInfo(pan = "4111111111111111", expirationMonth = "07", expirationYear = "2030", cardholderName = "Ana Test", provider = "blinkcard", technology = "scan")
        val screen = open(AddCardActivity.newIntent(ctx, scanned, AddCardFlow.ADD_NEW_CARD))
        // The scan's month 07 and year 2030 appear as 07/30; the CVV is not part of the scan and
        // is typed next.
        assertEquals(listOf("4111111111111111", "07/30", "Ana Test"), listOf(screen.text(R.id.add_card_number), screen.text(R.id.add_card_expiry), screen.text(R.id.add_card_holder)))
        screen.type(R.id.add_card_cvv, "321")

        val card = screen.saveAndWaitForTheCard()
        // Month and year come back as the numbers 7 and 2030 from the strings 07 and 2030.
        assertEquals(7 to 2030, card.expirationMonth to card.expirationYear)
        assertEquals(listOf("**** 1111"), serverCards())
    }

    @Test
    fun aMissingNumberIsMarkedAndAWrongOneShowsTheServersError() {
        val screen = open(AddCardActivity.newIntent(ctx, flow = AddCardFlow.ADD_NEW_CARD))
        screen.type(R.id.add_card_expiry, "11/31")
        screen.type(R.id.add_card_cvv, "123")
        screen.findViewById<View>(R.id.add_card_save).performClick()
        assertTrue(screen.findViewById<EditText>(R.id.add_card_number).error != null)

        // The form accepts this number, while StubServer rejects it with "Invalid card number".
        screen.type(R.id.add_card_number, "5555555555554445")
        screen.findViewById<View>(R.id.add_card_save).performClick()
        // the time passes that lets an earlier snackbar (the snackbar manager is one for the process) give way to this one
        waitFor("the server's error") { ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); "Invalid card number" in texts(screen.window.decorView) }
        // The form stays open and the server holds no card.
        assertFalse(screen.isFinishing)
        assertTrue(serverCards().isEmpty())
    }

    @Test
    fun anOldRedsysCardKeepsItsNameAndExpiryButNeedsTheNewNumberAndIsReplaced() {
        // Adds an existing card, which the CVV intent then carries in the
        // REDSYS_CARD_TO_AUTO_ADD_MONEY flow.
        val old = card.CardRepository.create().addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!
        val screen = open(AddCardActivity.newCvvIntent(ctx, old, AddCardFlow.REDSYS_CARD_TO_AUTO_ADD_MONEY))
        // The number starts empty, while expiry and name come from the old card, with 12 and 2030
        // shown as 12/30.
        assertEquals(listOf("", "12/30", "Ana Test"), listOf(screen.text(R.id.add_card_number), screen.text(R.id.add_card_expiry), screen.text(R.id.add_card_holder)))
        screen.type(R.id.add_card_number, "5555555555554444")
        screen.type(R.id.add_card_cvv, "123")

        assertEquals("**** 4444", screen.saveAndWaitForTheCard().panMasked)
        // Only the new card is listed, so saving replaced the old one and did not add another
        // beside it.
        assertEquals(listOf("**** 4444"), serverCards())
    }
    /** With the 3-D Secure explanation on, saving a card first shows the explanation; once it is read the card is added and goes back to the caller. */
    @Test
    fun theThreeDsExplanationComesBeforeTheCardIsAdded() {
        // The flag is set for u1 before the form opens, and about half a second of idling follows
        // the opening.
        stubs.server.StubServer.current().enableFlag("u1", "3ds_explanation_enabled")
        val screen = open(AddCardActivity.newIntent(ctx, flow = AddCardFlow.ADD_NEW_CARD))
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        screen.type(R.id.add_card_number, "5555 5555 5555 4444")
        screen.type(R.id.add_card_expiry, "11/31")
        screen.type(R.id.add_card_cvv, "123")
        screen.findViewById<View>(R.id.add_card_save).performClick()

        // With the flag on, save starts ThreeDSInfoActivity for a result, and the server still
        // holds no card when that screen closes.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ThreeDSInfoActivity::class.java.name, started.intent.component!!.className)
        val info = Robolectric.buildActivity(ThreeDSInfoActivity::class.java, started.intent).setup().visible().get()
        assertEquals(ctx.getString(R.string.three_ds_info_add_card_title), info.findViewById<TextView>(R.id.three_ds_info_title).text.toString())
        info.findViewById<View>(R.id.three_ds_info_next).performClick()
        assertTrue(info.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(info).resultCode)
        assertTrue(serverCards().isEmpty())

        // Only once the info screen's OK is handed back to the form is the card added and the form
        // finished.
        shadowOf(screen).receiveResult(started.intent, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        waitFor("the form to finish") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("**** 4444", shadowOf(screen).resultIntent.getParcelableExtra<Card>("arg.card")!!.panMasked)
        assertEquals(listOf("**** 4444"), serverCards())
    }
}
