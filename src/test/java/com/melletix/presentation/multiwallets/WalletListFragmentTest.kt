/*
 * Creates a wallet on the stub server and checks that WalletListActivity shows its alias and some
 * text containing 100. Shown text is gathered by walking the whole window view tree.
 */
package com.melletix.presentation.multiwallets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.data.model.multiwallets.WalletCreationRequest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WalletListFragmentTest {

    /**
     * Depth-first over the tree, so texts come in layout order; isShown leaves out views that are
     * hidden themselves or sit under a hidden parent.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /** A wallet created on the server is listed with the total balance. */
    @Test
    fun createdWalletIsListed() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        app.wallet2.WalletRepository.create().createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        val activity = Robolectric.buildActivity(WalletListActivity::class.java, WalletListActivity.createIntent(RuntimeEnvironment.getApplication()))
            .setup().visible().get()
        // Polls up to 200 rounds, 25 ms apart, idling the main looper each round so loaded data
        // gets bound. It stops as soon as the alias shows; if it never does, the asserts below
        // print what was shown.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (texts(activity.window.decorView).any { "Viaje" in it }) break; Thread.sleep(25) }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.any { "Viaje" in it })
        // Any shown text that contains 100 as a substring passes.
        assertTrue(shown.toString(), shown.any { "100" in it })
    }
}
