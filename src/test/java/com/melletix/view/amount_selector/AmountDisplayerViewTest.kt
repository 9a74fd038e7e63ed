/*
 * Drives the amount screen under Robolectric against the stub backend by pressing keypad views and
 * reading the whole-part, cents and currency TextViews. Each test first waits for the available
 * funds text to show the balance, since that server reply sets up the currency before any digit is
 * typed. After the taps, settle pumps the main looper so the display catches up. Checks cover
 * typed digits and backspace, text sizes as the whole part grows, cents refused past the wallet's
 * balance, and the amount coming back after a process restore from a parcelled Bundle.
 */
package com.melletix.view.amount_selector

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** keypad + amount display: the digits typed on the amount screen's keypad are the amount shown; backspace takes the last one off. */
@RunWith(RobolectricTestRunner::class)
class AmountDisplayerViewTest {

    /**
     * Twenty rounds of idling the main looper and sleeping 20 ms, about 400 ms in all, let work
     * posted from background threads reach the views.
     */
    private fun settle() { for (i in 0 until 20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

    /** The send amount screen to Ben, as u1. */
    private fun openSendScreen(): AmountSelectorActivity {
        // A fresh stub server and a login come before the intent is built, so the screen's balance
        // request has a session to answer.
        StubBackend.start()
        StubBackend.login("+34600000001")
        val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "SEND", "+34600000002", "Ben")
        return Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun typedDigitsAreShown() {
        val activity = openSendScreen()
        val shown = activity.findViewById<TextView>(R.id.amount_integer)
        // the balance comes in from the server and sets the currency's digits before typing
        waitFor("the balance") { activity.findViewById<TextView>(R.id.available_funds).text.contains("100.00") }
        // Typing 4, 2, 7 should show 427; one key_delete then removes the last digit, leaving 42.
        for (id in listOf(R.id.key_4, R.id.key_2, R.id.key_7)) activity.findViewById<View>(id).performClick()
        settle()
        assertEquals("427", shown.text.toString())
        activity.findViewById<View>(R.id.key_delete).performClick()
        settle()
        assertEquals("42", shown.text.toString())
    }

    /** The whole part is drawn larger than the cents and the currency, and smaller as whole digits are typed: 5, 35 and 1,250. */
    @Test
    fun wholePartIsLargerThanTheCentsAndShrinksAsDigitsAreAdded() {
        val activity = openSendScreen()
        waitFor("the balance") { activity.findViewById<TextView>(R.id.available_funds).text.contains("100.00") }
        val (whole, cents, currency) = listOf(R.id.amount_integer, R.id.amount_decimal, R.id.currency).map { activity.findViewById<TextView>(it) }
        val wholeSizes = mutableListOf<Float>()
        for (keys in listOf(listOf(R.id.key_5), listOf(R.id.key_3, R.id.key_5), listOf(R.id.key_1, R.id.key_2, R.id.key_5, R.id.key_0))) {
            // Deletes until the whole part reads 0, so each round starts from an empty amount
            // instead of adding to the previous one.
            while (whole.text.toString() != "0") activity.findViewById<View>(R.id.key_delete).performClick()
            for (id in keys) activity.findViewById<View>(id).performClick()
            settle()
            assertTrue("${whole.text}: whole ${whole.textSize} px, cents ${cents.textSize}, currency ${currency.textSize}",
                whole.textSize > cents.textSize && whole.textSize > currency.textSize)
            wholeSizes += whole.textSize
        }
        // The sizes must strictly decrease across 5, 35 and 1250, so a display that keeps one size
        // or grows fails here.
        assertTrue("whole part sizes $wholeSizes", wholeSizes[0] > wholeSizes[1] && wholeSizes[1] > wholeSizes[2])
    }

    /** Moving money out of a main wallet holding 1,100.00, the cents that would take 1,100 past it are refused: the cents stay 00. */
    @Test
    fun centsOverTheWalletsBalanceAreRefusedPastAThousand() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Deposits 100000 minor units, that is 1,000.00 EUR, by the MBWAY method; the wait below
        // expects the main wallet at 1,100.00 once the deposit is in.
        app.transaction3.TransactionService.create().deposit(com.melletix.data.model.transaction.TransactionRequest(amount = 100000L, asset = "EUR", real = true,
            bankTransferMethod = com.melletix.data.model.transfer.BankTransferMethod(com.melletix.data.model.transfer.BankTransferMethod.Type.MBWAY.name)), "1234").blockingGet()
        // Confirms the pending deposit on the stub server before the screen is opened, so the
        // balance it loads already includes it.
        StubServer.current().mbWayConfirm("u1")
        val wallets = app.wallet2.WalletRepository.create()
        wallets.createWallet(com.melletix.data.model.multiwallets.WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        val all = wallets.getWallets().blockingGet().wallets
        val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "WALLET_SEND",
            fromWallet = all.first { it.isDefault }, toWallet = all.first { it.alias == "Viaje" }, walletAction = "MOVE_MONEY")
        val activity = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        waitFor("the wallet's balance") { activity.findViewById<TextView>(R.id.available_funds).text.contains("1,100.00") }
        // Types 1100,5: the whole part 1,100 already equals the balance, so any cents would exceed
        // it; the 5 is expected to be refused, leaving 00.
        for (id in listOf(R.id.key_1, R.id.key_1, R.id.key_0, R.id.key_0, R.id.key_comma, R.id.key_5)) activity.findViewById<View>(id).performClick()
        settle()
        assertEquals("1,100", activity.findViewById<TextView>(R.id.amount_integer).text.toString())
        assertEquals("00", activity.findViewById<TextView>(R.id.amount_decimal).text.toString())
    }

    /** The amount typed is shown again when the app's process, killed on the amount screen, is brought back to it from its saved state. */
    @Test
    fun typedAmountIsShownAgainAfterTheProcessIsRestored() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val intent = AmountSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), "SEND", "+34600000002", "Ben")
        val screen = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible()
        val activity = screen.get()
        waitFor("the balance") { activity.findViewById<TextView>(R.id.available_funds).text.contains("100.00") }
        for (id in listOf(R.id.key_4, R.id.key_2, R.id.key_7)) activity.findViewById<View>(id).performClick()
        settle()
        assertEquals("427", activity.findViewById<TextView>(R.id.amount_integer).text.toString())

        val saved = Bundle()
        // Runs the lifecycle down to destroy after saving state, as happens before a backgrounded
        // process is killed.
        screen.pause().saveInstanceState(saved).stop().destroy()
        // the process dies: its saved state comes back from a parcel
        val parcel = Parcel.obtain()
        // Writing to a Parcel and reading it back keeps only what survives real serialization; the
        // class loader is set so the activity's own Parcelable types can be read back.
        saved.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = AmountSelectorActivity::class.java.classLoader }
        parcel.recycle()

        // A new activity from the same intent, set up with the restored Bundle; waitFor allows the
        // amount to appear after any asynchronous restore.
        val again = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup(restored).visible().get()
        waitFor("the amount typed before") { again.findViewById<TextView>(R.id.amount_integer).text.toString() == "427" }
    }
}
