/*
 * Tests the monthly statements list and the e-mail confirmation that follows it, both against the
 * stub backend. texts flattens a view tree into its TextViews, depth first. until idles the main
 * looper every 25 ms for up to 200 rounds and stops once a check holds. It returns quietly on
 * timeout, so the assertion after it is what fails.
 */
package com.melletix.presentation.settings.statements

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.settings.statements.confirmation.StatementsConfirmationActivity
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import statements.StatementInfo

@RunWith(RobolectricTestRunner::class)
class StatementsFragmentTest {

    private fun texts(v: View): List<TextView> =
        (if (v is TextView) listOf(v) else emptyList()) + (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    private fun until(check: () -> Boolean) {
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(25) }
    }

    /** The list marks the current month; tapping it opens the e-mail confirmation for that month. */
    @Test
    fun currentMonthOpensItsConfirmation() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(StatementsActivity::class.java).setup().visible().get()
        // The list loads from the server, so the test waits for the current month label before
        // searching for it.
        until { texts(activity.window.decorView).any { it.text.contains(app.getString(R.string.acc_statement_current_month)) } }
        val row = texts(activity.window.decorView).first { it.text.contains(app.getString(R.string.acc_statement_current_month)) }
        var clickable: View = row
        // The label itself may not be clickable, so the loop climbs parents until it reaches the
        // view holding the click listener.
        while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
        clickable.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StatementsConfirmationActivity::class.java.name, next.component?.className)
        val now = DateTime()
        // The confirmation receives today's month and year under arg.configuration; Joda months
        // run from 1 to 12, so March gives 3.
        assertEquals(StatementInfo(now.monthOfYear, now.year), next.getParcelableExtra<StatementInfo>("arg.configuration"))
    }

    /** The statement is sent to the profile's e-mail. */
    @Test
    fun statementIsSentToTheProfileEmail() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val now = DateTime()
        // The confirmation is opened directly with today's month, without going through the list.
        val intent = StatementsConfirmationActivity.createIntent(RuntimeEnvironment.getApplication(), StatementInfo(now.monthOfYear, now.year))
        val activity = Robolectric.buildActivity(StatementsConfirmationActivity::class.java, intent).setup().visible().get()
        // Waits until the profile's e-mail address, loaded from the server, is shown before
        // confirming.
        until { texts(activity.window.decorView).any { it.text.contains("ana@example.org") } }
        activity.findViewById<View>(R.id.primary_action).performClick()
        until { activity.isFinishing }

        // Each sent statement is expected as year, dash, month and then the address. The month
        // comes from an Int template, so March gives the year followed by -3 with no leading zero.
        assertEquals(listOf("${now.year}-${now.monthOfYear} ana@example.org"), server.statementsSent("u1"))
        assertEquals(SuccessOperationActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
