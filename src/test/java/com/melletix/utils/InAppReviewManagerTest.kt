package com.melletix.utils

import android.app.Activity
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.AppPreferences
import app.profile3.ProfileRepository
import app.transaction3.TransactionService
import app.transactions2.TransactionRepository
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.service.RefreshTransactionSuccessHandler
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InAppReviewManagerTest {

    /** Ana (u1) receives 5.00 from Ben; the push refresh of her transactions schedules the review; her profile is stored. */
    private fun anaReceivesATransfer() {
        StubBackend.login("+34600000002")
        TransactionService.create().performTransaction(TransactionRequest(to = "+34600000001", amount = 500L, asset = "EUR", message = "thanks"), "5678", null).blockingGet()
        Thread { app.data.DatabaseHolder.database.clearAllTables() }.apply { start(); join() } // Ben signed out: the device keeps no profile of his
        StubBackend.login("+34600000001")
        var stored = false
        ProfileRepository.create().remoteProfile().subscribeOn(Schedulers.io()).subscribe({ stored = true }, { throw it })
        TransactionRepository.create().reloadTransactions().subscribe(RefreshTransactionSuccessHandler::invoke) { throw it }
        waitFor("the profile and the scheduled review") { stored && AppPreferences.getInstance().isInAppReviewPending() }
    }

    /** The Play review library was asked for the review flow (it logs that no Play Store is installed here). */
    private fun playAsked() = ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("Play Store") }

    /** After a received transfer, an account older than 21 days with request_in_app_review asks Play for the review,
     *  once: the next screen asks, later ones don't. */
    @Test
    fun receivedTransferAsksPlayForTheReviewOnce() {
        val server = StubBackend.start()
        server.setFlag("u1", "request_in_app_review", true)
        server.setCreatedAt("u1", System.currentTimeMillis() / 1000 - 30 * 86400)
        anaReceivesATransfer()

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = 0
        InAppReviewManager.create().requestReviewIfDue(screen) { done++ }
        waitFor("the review request") { done == 1 }
        assertTrue(playAsked())
        assertFalse(AppPreferences.getInstance().isInAppReviewPending())

        InAppReviewManager.create().requestReviewIfDue(screen) { done++ }
        ViewRecorder.settle(500)
        assertEquals(1, done)
    }

    /** An account younger than 21 days is not asked, even with the flag on. */
    @Test
    fun youngAccountIsNotAsked() {
        val server = StubBackend.start()
        server.setFlag("u1", "request_in_app_review", true)
        anaReceivesATransfer()

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = false
        InAppReviewManager.create().requestReviewIfDue(screen) { done = true }
        waitFor("the review check") { done }
        assertFalse(playAsked())
    }
}
