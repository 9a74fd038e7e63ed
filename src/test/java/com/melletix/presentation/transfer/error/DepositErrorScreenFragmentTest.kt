/*
 * Opens the deposit error screen under Robolectric with an error code and a map of extra details,
 * logged in against a stub backend. It then checks the texts the screen picks for that code and
 * what its action button does. The screen fills in only after the backend answers, so each test
 * first polls the action button's label and only then reads the other texts and clicks.
 */
package com.melletix.presentation.transfer.error

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DepositErrorScreenFragmentTest {

    /** A card the bank blocked shows the bank's name and dials its number. */
    @Test
    fun blockedCardOffersToCallTheBank() {
        StubBackend.start()  // the screen asks the server whether Google Pay can top up instead
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // The bank_name and bank_phone keys in the map feed the body text and the dial target
        // checked below.
        val intent = DepositErrorScreenActivity.createIntent(app, "ERR_CONNECTION_CARD_PROCESSOR_STOLEN",
            hashMapOf("bank_name" to "Banco Uno", "bank_phone" to "+34910000000"))
        val activity = Robolectric.buildActivity(DepositErrorScreenActivity::class.java, intent).setup().visible().get()
        val action = activity.findViewById<TextView>(R.id.action)
        // Polls up to 200 times with 25 ms sleeps, about five seconds in all. Each round runs
        // queued main-thread work and stops once the button shows the call-the-bank label. If the
        // label never shows, the loop simply ends and the test goes on to the assertions.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (action.text == app.getString(R.string.graceful_decline_call_bank)) break; Thread.sleep(25) }
        // The subtitle is cut at the second body string, including its leading space, so only the
        // first part, formatted with the bank's name, is compared.
        assertEquals(app.getString(R.string.graceful_decline_redsys_180_body_gpay, "Banco Uno"),
            activity.findViewById<TextView>(R.id.subtitle_text).text.toString().substringBefore(" " + app.getString(R.string.graceful_decline_redsys_180_body_gpay_2)))
        action.performClick()
        // Robolectric records started activities instead of launching them, so the dial intent is
        // read back from the application's shadow.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+34910000000", dial.data.toString())
    }

    /** A card the bank could not authenticate offers to try again; trying again hands RETRY_DEPOSIT back to the deposit. */
    @Test
    fun authenticationDeclineRetriesTheDeposit() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // No extra details are passed for this code, and the title asserted below takes no
        // arguments.
        val intent = DepositErrorScreenActivity.createIntent(app, "ERR_CONNECTION_CARD_PROCESSOR_AUTH_ERROR", hashMapOf())
        val activity = Robolectric.buildActivity(DepositErrorScreenActivity::class.java, intent).setup().visible().get()
        val action = activity.findViewById<TextView>(R.id.action)
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (action.text == app.getString(R.string.graceful_decline_try_again)) break; Thread.sleep(25) }
        assertEquals(app.getString(R.string.graceful_decline_redsys_184_title), activity.findViewById<TextView>(R.id.title_error_text).text.toString())
        action.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result holds the chosen action as the enum constant's name string under ARG_ACTION,
        // so it is compared as a string.
        assertEquals(DepositErrorActions.RETRY_DEPOSIT.name, shadowOf(activity).resultIntent.getStringExtra(DepositErrorActions.ARG_ACTION))
    }
}
