/*
 * Tests WalletSettingsActivity, covering creating a wallet from the form, the name length rule on
 * the save button, and the toolbar trash opening WalletDeleteActivity for a wallet holding money.
 * The last test drives WalletDeletePresenter directly through a RecordingView and checks that the
 * money goes back to the main wallet before the wallet is gone. open() starts a fresh backend,
 * logs in and fills the form, so every test that calls it begins from a new server.
 */
package com.melletix.presentation.multiwallets

import android.view.View
import android.widget.EditText
import app.network.adapter.StubBackend
import com.melletix.R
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
class WalletSettingsFragmentTest {

    /**
     * Sets the icon and the name, then idles so that text listeners can update the save button
     * before the test looks at it.
     */
    private fun open(name: String): WalletSettingsActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(WalletSettingsActivity::class.java,
            WalletSettingsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        activity.findViewById<EditText>(R.id.emoji).setText("\u2708")
        activity.findViewById<EditText>(R.id.wallet_name).setText(name)
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** A wallet named "Viaje" with an icon is created on the server and the screen closes. */
    @Test
    fun walletIsCreated() {
        val activity = open("Viaje")
        activity.findViewById<View>(R.id.btn_action).performClick()
        // Polls up to 200 rounds, 25 ms apart, for the screen to finish after the server call.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (activity.isFinishing) break; Thread.sleep(25) }
        assertTrue(activity.isFinishing)
        val wallets = app.wallet2.WalletRepository.create().getWallets().blockingGet().wallets
        // Default wallets are filtered out, so the list must hold exactly the one wallet created.
        assertEquals(listOf("Viaje"), wallets.filter { !it.isDefault }.map { it.alias })
    }

    @Test
    fun nameOverTwentyCharactersCannotBeSaved() {
        // This name is 22 characters, two over the 20 the test name allows.
        val activity = open("A wallet name too long")
        assertFalse(activity.findViewById<View>(R.id.btn_action).isEnabled)
    }
    /** Trash on a wallet that still holds money opens the wallet delete screen, which moves the money out first. */
    @Test
    fun trashOnAWalletWithMoneyOpensTheDeleteScreen() {
        // Reuses the creation test for a fresh server holding one created wallet, with its checks
        // run on the way.
        walletIsCreated()
        val created = app.wallet2.WalletRepository.create().getWallets().blockingGet().wallets.first { !it.isDefault }
        // The 1500 exists only on the copy handed to the screen; the wallet on the server is not
        // funded here.
        val holding = created.copy(balance = com.melletix.data.model.balance.Balance(1500L, "EUR"))
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WalletSettingsActivity::class.java,
            WalletSettingsActivity.createIntent(app, holding)).setup().visible().get()
        // Clears starts left from the creation step, so only the trash tap's starts are checked.
        shadowOf(app).clearNextStartedActivities()

        val toolbar = activity.findViewById<android.view.ViewGroup>(R.id.toolbar)
        // The id range leaves out views with no id (-1) and resource ids, which sit at 0x01000000
        // or above, so only ids generated at run time pass; the last match in tree order is tapped
        // as the trash.
        fun icons(v: View): List<View> = if (v is android.widget.ImageView && v.id in 1 until 0x01000000) listOf(v)
            else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { icons(v.getChildAt(it)) } else emptyList()
        icons(toolbar).last().performClick()
        ShadowLooper.idleMainLooper()

        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.map { it.component?.className }.toString(), started.any { it.component?.className == WalletDeleteActivity::class.java.name })
    }

    /** Deleting a wallet with money first moves its balance back to the main wallet, then the wallet is gone. */
    @Test
    fun deletingAWalletMovesItsMoneyBack() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        repository.createWallet(com.melletix.data.model.multiwallets.WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        val trip = repository.getWallets().blockingGet().wallets.first { it.alias == "Viaje" }
        // Moves 1500 from the main balance into the new wallet, which takes u1 from 10000 to 8500.
        app.transaction3.TransactionService.create().performTransaction(com.melletix.data.model.transaction.TransactionRequest(to = "", amount = 1500L, asset = "EUR",
            real = true, toWalletId = trip.id), "1234", null).blockingGet()
        assertEquals(8500L, server.balance("u1"))

        // The recording view stands in for the screen so the presenter can run without an
        // activity; await is given the name of a WalletDeleteView method and waits for that call.
        val v = app.base.RecordingView(app.wallet.options.WalletDeletePresenter.WalletDeleteView::class.java)
        val presenter = app.wallet.options.WalletDeletePresenter.create(v.view)
        // The wallet is fetched again so that the presenter starts from the server's balance of
        // 1500.
        presenter.init(repository.getWallets().blockingGet().wallets.first { it.alias == "Viaje" })
        v.await("showBalance")
        presenter.onDeleteConfirmed("")
        v.await("showDeleteSuccess")
        // 10000 is the 8500 left plus the 1500 moved back from the deleted wallet.
        assertEquals(10000L, server.balance("u1"))
        assertTrue(repository.getWallets().blockingGet().wallets.none { it.alias == "Viaje" })
    }
}
