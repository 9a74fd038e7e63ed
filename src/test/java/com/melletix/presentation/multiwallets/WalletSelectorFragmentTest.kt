/*
 * Walks the move-money flow from WalletSelectorActivity through AmountSelectorActivity to
 * TxConfirmationActivity. At each hand-off it checks the extras passed on, then confirms and
 * checks balances both on the stub server and through the repository. Views are found by walking
 * the whole window tree. Starts are looked for on the activity shadow and on the application
 * shadow, because a start may be queued on either.
 */
package com.melletix.presentation.multiwallets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import app.payment.TxConfirmationDriver
import com.melletix.R
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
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
class WalletSelectorFragmentTest {

    /**
     * The view and all its descendants, depth-first, parent before children.
     */
    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /** Moving money from the main wallet lists the other wallets only; picking one opens the amount for that move,
     *  which shows the main wallet's balance and goes on with 5.00 to the summary, whose Confirm moves it between the wallets. */
    @Test
    fun movingMoneyGoesThroughTheAmountAndTheSummaryToThePickedWallet() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        repository.createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = null, roundUp = null)).blockingGet()
        // The main wallet is the one flagged default, whatever its alias.
        val main = repository.getWallets().blockingGet().wallets.first { it.isDefault }
        val activity = Robolectric.buildActivity(WalletSelectorActivity::class.java,
            WalletSelectorActivity.createIntent(RuntimeEnvironment.getApplication(), main, WalletSendMoneyMode.MOVE_MONEY)).setup().visible().get()
        // A lambda, so each call searches the tree again while the list is still filling in.
        val row = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Viaje" } }
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (row() != null) break; Thread.sleep(25) }
        // The origin wallet must not be offered as a target; a null alias is matched as Main.
        assertFalse(views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == (main.alias ?: "Main") })
        var cell: View = row()!!
        // Climbs from the label to the first ancestor with a click listener, since the row's
        // container takes the click; reaching the root without one makes the cast throw.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()

        // opened over the home screen on its tab (a back stack of two)
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == AmountSelectorActivity::class.java.name }
        assertEquals(main.id, (next.getSerializableExtra("arg.from_walletid") as WalletInfo).id)
        assertEquals("Viaje", (next.getSerializableExtra("arg.to_walletid") as WalletInfo).alias)
        assertEquals("MOVE_MONEY", next.getStringExtra("arg.wallet_action"))

        val amount = Robolectric.buildActivity(AmountSelectorActivity::class.java, next).setup().visible().get()
        assertTrue("the main wallet's balance shown", TxConfirmationDriver.until { views(amount.window.decorView).any { it is TextView && it.isShown && it.text.startsWith("Available in Main") } })
        // One key 5 then Confirm; the summary later shows €5.00, so 500 leaves the main wallet and
        // 10000 becomes 9500.
        amount.findViewById<View>(R.id.key_5).performClick()
        // The checked click throws unless the button is shown and enabled, so a disabled Confirm
        // fails here.
        shadowOf(amount.findViewById<View>(R.id.confirm)).checkedPerformClick()
        var summary: android.content.Intent? = null
        TxConfirmationDriver.until {
            // Keeps the last intent found when both queues are empty this round, so a start seen
            // earlier is not lost.
            summary = shadowOf(amount).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: summary
            summary?.component?.className == TxConfirmationActivity::class.java.name
        }
        val confirmation = TxConfirmationDriver.open(summary!!)
        assertEquals("€5.00", TxConfirmationDriver.recipientAndAmount(confirmation).second)
        assertTrue("Confirm takes a tap", confirmation.findViewById<View>(R.id.confirm).isEnabled)
        TxConfirmationDriver.confirm(confirmation, null)
        // Waits until the server balance moves from its starting 10000 before asserting the exact
        // amounts.
        TxConfirmationDriver.until { server.balance("u1") != 10000L }
        assertEquals(9500L, server.balance("u1"))
        assertEquals(500L, repository.getWallets().blockingGet().wallets.first { it.alias == "Viaje" }.balance.balance)
    }
}
