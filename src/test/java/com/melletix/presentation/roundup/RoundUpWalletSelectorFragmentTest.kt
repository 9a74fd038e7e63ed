/*
 * Checks that choosing a wallet on the round-up selector turns round-up on for that wallet on the
 * stub server. Two wallets are created first, so the test has a real choice to make. It finds the
 * row by its text, climbs to the clickable cell, confirms, and waits for the success screen. It
 * then reads the wallets back to see which ones have round-up active.
 */
package com.melletix.presentation.roundup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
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
class RoundUpWalletSelectorFragmentTest {

    /**
     * Returns the view followed by all its descendants, depth first, so one search covers the
     * whole tree.
     */
    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms between tries, which is
     * about five seconds. On timeout it returns silently, and the assertion after it reports the
     * failure.
     */
    private fun until(check: () -> Boolean) {
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(25) }
    }

    /** Picking "Viaje" as the savings wallet turns round-up on for it on the server, then the success screen opens. */
    @Test
    fun pickedWalletGetsRoundUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        // Both wallets start with no round-up, so only the screen's choice can make one active.
        repository.createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        repository.createWallet(WalletCreationRequest(alias = "Casa", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        val activity = Robolectric.buildActivity(RoundUpWalletSelectorActivity::class.java,
            RoundUpWalletSelectorActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        val row = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Viaje" } }
        until { row() != null }
        val action = activity.findViewById<View>(R.id.wallet_selected_button)
        // The confirm button stays disabled until a wallet row is picked.
        assertFalse(action.isEnabled)
        var cell: View = row()!!
        // The alias text itself has no click listener, so the walk goes up through parents to the
        // first one that does.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(action.isEnabled)
        action.performClick()
        until { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(SuccessOperationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Keeps only wallets whose round-up is active. Exactly "Viaje" proves the other wallet was
        // left unchanged.
        val roundUp = repository.getWallets().blockingGet().wallets.filter { it.roundUp?.active == true }.map { it.alias }
        assertEquals(listOf("Viaje"), roundUp)
    }
}
