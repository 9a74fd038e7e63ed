package com.melletix.presentation.multiwallets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import app.payment.TxConfirmationDriver
import app.pin.PinDialog
import com.melletix.R
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WalletSelectorFragmentTest {

    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /** money-24: moving money from the main wallet lists the other wallets only; picking one opens the amount for that move. */
    @Test
    fun movingMoneyOpensTheAmountForThePickedWallet() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        repository.createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        val main = repository.getWallets().blockingGet().wallets.first { it.isDefault }
        val activity = Robolectric.buildActivity(WalletSelectorActivity::class.java,
            WalletSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), main, WalletSendMoneyMode.MOVE_MONEY)).setup().visible().get()
        val row = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Viaje" } }
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (row() != null) break; Thread.sleep(25) }
        assertFalse(views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == (main.alias ?: "Main") })
        var cell: View = row()!!
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()

        // opened over the home screen on its tab (a back stack of two)
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == AmountSelectorActivity::class.java.name }
        assertEquals(main.id, (next.getSerializableExtra("arg.from_walletid") as WalletInfo).id)
        assertEquals("Viaje", (next.getSerializableExtra("arg.to_walletid") as WalletInfo).alias)
        assertEquals("MOVE_MONEY", next.getStringExtra("arg.wallet_action"))
    }

    /** money-24: confirming a move of 15.00 from the main wallet to another moves it between the two wallets' balances. */
    @Test
    fun confirmingAMoveMovesTheMoneyBetweenWallets() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        repository.createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        val wallets = repository.getWallets().blockingGet().wallets
        val main = wallets.first { it.isDefault }
        val trip = wallets.first { it.alias == "Viaje" }
        val activity = TxConfirmationDriver.open(TxConfirmationActivity.createIntent(RuntimeEnvironment.getApplication(), "WALLET_SEND", 1500L, "EUR", null,
            null, null, null, eventTransaction = null, fromWallet = main, toWallet = trip, walletAction = "MOVE_MONEY"))
        activity.findViewById<View>(R.id.confirm).performClick()
        val pin = { activity.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog }
        if (TxConfirmationDriver.until { pin()?.view != null || server.balance("u1") != 10000L }) pin()?.let {
            it.requireView().findViewById<TextView>(R.id.pin).text = "1234"
            it.requireView().findViewById<View>(R.id.confirm).performClick()
        }
        TxConfirmationDriver.until { server.balance("u1") != 10000L }
        assertEquals(8500L, server.balance("u1"))
        assertEquals(1500L, repository.getWallets().blockingGet().wallets.first { it.alias == "Viaje" }.balance.balance)
    }
}
