package com.melletix.presentation.scheduledpayment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.R
import com.melletix.data.model.transaction.TransactionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScheduledPaymentListFragmentTest {

    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    private fun until(check: () -> Boolean) {
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(25) }
    }

    /** money-30: a monthly payment to Ben is listed; deleting it (after the prompt) removes it on the server. */
    @Test
    fun scheduledPaymentIsListedAndDeleted() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        TransactionService.create().createScheduledPayment(TransactionRequest(to = "+34600000002", amount = 1500L, asset = "EUR",
            real = true, message = "rent", recurrenceRule = "FREQ=MONTHLY", name = "Rent", currency = "EUR"), "1234").blockingGet()
        val activity = Robolectric.buildActivity(ScheduledPaymentListActivity::class.java,
            ScheduledPaymentListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        val row = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && "Ben" in it.text } }
        until { row() != null }
        var cell: View = row()!!
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        ShadowLooper.idleMainLooper()

        val delete = RuntimeEnvironment.getApplication().getString(R.string.scheduled_p2p_delete_cta2)
        val dialogRoot = ShadowDialog.getLatestDialog()?.window?.decorView
            ?: activity.supportFragmentManager.fragments.mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }.last()
        views(dialogRoot).first { it is TextView && it.text.toString() == delete }.performClick()
        until { server.scheduledPayments("u1").isEmpty() }
        assertEquals(0, server.scheduledPayments("u1").size)
        until { row() == null }
        assertTrue(row() == null)
    }

    /** "Add" opens the payee choice for a new scheduled payment while the user is under the limit the settings give (5)... */
    @Test
    fun addMoreOpensThePayeeChoiceUnderTheLimit() {
        val activity = listWith(1)
        activity.findViewById<ViewGroup>(R.id.icons_right_side).getChildAt(0).performClick()
        until { shadowOf(activity).peekNextStartedActivity() != null }

        val next = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == com.melletix.presentation.contacts.ContactSelectorActivity::class.java.name }
        assertEquals("SCHEDULED_PAYMENT", next.getStringExtra("arg.type"))
    }

    /** ...and at the limit it says so instead. */
    @Test
    fun addMoreAtTheLimitIsRefused() {
        val activity = listWith(5)
        activity.findViewById<ViewGroup>(R.id.icons_right_side).getChildAt(0).performClick()
        val title = RuntimeEnvironment.getApplication().getString(R.string.scheduled_p2p_max_error_title, "5")
        val shown = { (ShadowDialog.getLatestDialog()?.window?.decorView?.let { views(it) } ?: emptyList()).any { it is TextView && it.text.toString() == title } }
        until { shown() }

        assertTrue(shown())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun listWith(count: Int): ScheduledPaymentListActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        repeat(count) {
            TransactionService.create().createScheduledPayment(TransactionRequest(to = "+34600000002", amount = 1500L, asset = "EUR",
                real = true, message = "rent $it", recurrenceRule = "FREQ=MONTHLY", name = "Rent", currency = "EUR"), "1234").blockingGet()
        }
        val activity = Robolectric.buildActivity(ScheduledPaymentListActivity::class.java,
            ScheduledPaymentListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        until { views(activity.window.decorView).any { it is TextView && it.isShown && "Ben" in it.text } }
        return activity
    }
}
