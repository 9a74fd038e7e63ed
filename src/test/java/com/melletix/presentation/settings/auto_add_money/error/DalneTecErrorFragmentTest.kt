/*
 * Tests the retry screen shown when saving auto add money settings fails. The screen is built from
 * an intent carrying a DalneTecRequest, and its primary action sends that request again. retry
 * builds the activity, clicks the primary action and idles the main looper in up to 200 rounds of
 * 25 ms, stopping early once the activity finishes. A refused retry therefore comes back with the
 * activity still open. Each test logs in first and checks the outcome on the server or on the
 * screen.
 */
package com.melletix.presentation.settings.auto_add_money.error

import app.network.adapter.StubBackend
import android.app.Activity
import android.widget.TextView
import com.melletix.R
import com.melletix.assertSeenOnScreen
import org.robolectric.annotation.Config
import com.melletix.assertShowsWords
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import deposit2.DepositRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DalneTecErrorFragmentTest {

    /**
     * Returns the activity whether or not it finished; callers tell success from refusal through
     * isFinishing.
     */
    private fun retry(request: DalneTecRequest): DalneTecErrorActivity {
        val activity = Robolectric.buildActivity(DalneTecErrorActivity::class.java,
            DalneTecErrorActivity.createIntent(RuntimeEnvironment.getApplication(), request)).setup().visible().get()
        activity.findViewById<android.view.View>(R.id.primary_action).performClick()
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (activity.isFinishing) break; Thread.sleep(25) }
        return activity
    }

    /** Trying again saves the auto add money settings on the server, then the success screen opens. */
    @Test
    fun retrySavesTheSettings() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Adds a card for the retry to charge, blocking until the server returns it.
        val card = card.CardRepository.create().addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet().newCard!!
        // removePrefix drops a leading c if there is one, so an id such as c12 becomes 12 before
        // it is parsed as the request's card id.
        val activity = retry(DalneTecRequest(card.id.removePrefix("c").toLong(), 1000, "EUR", 2000, true))

        assertTrue(activity.isFinishing)
        assertEquals(SuccessOperationActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        val saved = DepositRepository.create().fetchDalneTecInfo().blockingGet()
        // The saved card, minimum balance, amount and active flag must match the request that was
        // retried.
        assertEquals(listOf(card.id, 1000L, 2000L, true), listOf(saved.card?.id, saved.minBalanceAmount, saved.amount, saved.active))
    }

    /** A retry the server refuses (no card to charge) keeps the screen open for another try, its button with its word. */
    @Test
    fun refusedRetryStaysOnTheScreen() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // A null card id gives the server no card to charge, so this retry is refused.
        val activity = retry(DalneTecRequest(null, 1000, "EUR", 2000, true))

        assertFalse(activity.isFinishing)
        // After the refusal the action button is still shown, so the user can try again.
        assertTrue(activity.findViewById<android.view.View>(R.id.actionButton).isShown)
        assertShowsWords(activity.findViewById(R.id.primary_action))
    }

    /** The screen shows its retry and cancel buttons with their words; cancel gives up. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun cancelGivesUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The screen is built without clicking anything, so only its buttons and the cancel path
        // are checked here.
        val activity = Robolectric.buildActivity(DalneTecErrorActivity::class.java,
            DalneTecErrorActivity.createIntent(RuntimeEnvironment.getApplication(), DalneTecRequest(null, 1000, "EUR", 2000, true))).setup().visible().get()
        val cancel = activity.findViewById<TextView>(R.id.secondary_action)
        assertSeenOnScreen(activity.findViewById(R.id.primary_action), cancel)
        assertShowsWords(activity.findViewById(R.id.primary_action))
        assertEquals(activity.getString(R.string.views_btn_cancel_button), cancel.text.toString())
        cancel.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        // Cancel finishes the activity with RESULT_CANCELED, so the caller that started it can
        // tell the user gave up.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
