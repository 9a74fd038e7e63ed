package com.melletix.presentation.scheduledpayment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.R
import com.melletix.data.model.transaction.TransactionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
}
