/*
 * Runs the bank-transfer fee screen against a stub backend. choose builds the screen for a 30.00
 * EUR transfer with a 0.50 EUR instant fee. It waits for the fee list, clicks one row, continues,
 * and parses the result the finished activity hands back. The two tests differ only in the row
 * they pick: row 0 is free and row 1 is instant.
 */
package com.melletix.presentation.transfer.fee

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import banktransfer.BankTransferFeeConfiguration
import banktransfer.BankTransferFeeResult
import com.melletix.R
import com.melletix.data.model.groups.Amount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BankTransferFeeFragmentTest {

    /**
     * Runs queued main-thread work 40 times with 25 ms sleeps, about one second in all, so a row's
     * selection and any backend reply are applied before the test continues.
     */
    private fun settle() { for (i in 0 until 40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) } }

    /** Opens the fee screen for a 30.00 transfer with a 0.50 instant fee, picks the row at [row] and continues. */
    private fun choose(row: Int): BankTransferFeeResult {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Minor units: 3000L is 30.00 and 50L is 0.50. The third argument is left null.
        val config = BankTransferFeeConfiguration(Amount(3000L, "EUR"), Amount(50L, "EUR"), null)
        val activity = Robolectric.buildActivity(BankTransferFeeActivity::class.java,
            BankTransferFeeActivity.createIntent(RuntimeEnvironment.getApplication(), config)).setup().visible().get()
        // The recycler binds rows only after layout and after the fees load, so the holder at that
        // row is null until then.
        waitFor("the fee rows") { activity.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(row) != null }
        activity.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        settle()
        activity.findViewById<View>(R.id.primary_action).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // parseResult turns the result intent back into the typed result the tests check.
        return BankTransferFeeActivity.parseResult(shadowOf(activity).resultIntent)
    }

    /** The instant transfer's fee is taken from the transfer itself when it is larger than the fee. */
    @Test
    fun instantTransferTakesTheFeeFromTheTransfer() {
        // Row 1 is the instant option in this list.
        val result = choose(1)
        assertTrue(result.isInstant)
        assertEquals(BankTransferFeeResult.FeeType.FeeNone, result.feeType)
    }

    @Test
    fun freeTransferHasNoFee() {
        val result = choose(0)
        assertEquals(false, result.isInstant)
        // The free row sets no fee type at all, so the expected value is null rather than FeeNone.
        assertNull(result.feeType)
    }
}
