package app.payment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.pin.PinDialog
import com.melletix.R
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import androidx.recyclerview.widget.RecyclerView
import com.melletix.presentation.transfer.fee.BankTransferFeeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper

/** Test helper: opens the confirmation screen the way NavigatorImpl.openTxConfirmation does and confirms it. */
object TxConfirmationDriver {

    fun until(check: () -> Boolean): Boolean {
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (check()) return true; Thread.sleep(25) }
        return false
    }

    fun intent(type: String, amount: Long, destination: String?, transactionId: String? = null): Intent =
        TxConfirmationActivity.createIntent(RuntimeEnvironment.getApplication(), type, amount, "EUR", destination,
            transactionId, "pizza", null, eventTransaction = null)

    fun open(intent: Intent): TxConfirmationActivity {
        val activity = Robolectric.buildActivity(TxConfirmationActivity::class.java, intent).setup().visible().get()
        until { activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation)?.view != null }
        return activity
    }

    /** What the screen shows once the simulation is in: the recipient and the amount. */
    fun recipientAndAmount(activity: TxConfirmationActivity): Pair<String, String> {
        val amount = activity.findViewById<TextView>(R.id.amount)
        until { amount.text.isNotEmpty() }
        return Pair(activity.findViewById<TextView>(R.id.description).text.toString(), amount.text.toString())
    }

    /** Which of the summary's Google Pay button, phone line, amount line, privacy row and ticket change, and which spinners, are shown: rows
     *  that no code of these screens reads or offers while the screen is open (Google Pay shows on a deposit only once found on
     *  the phone; the ticket change belongs to an event's join), and spinners, as nothing is loading once the summary is in. */
    fun idleRowsShown(activity: TxConfirmationActivity): List<String> {
        fun spinners(v: View): List<View> = if (v is ProgressBar) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { spinners(v.getChildAt(it)) } else emptyList()
        val rows = listOf(R.id.google_pay_cta, R.id.phone_input, R.id.amount_entry, R.id.visibility_container, R.id.change_tickets)
            .map { activity.findViewById<View>(it) }
        return (rows + spinners(activity.findViewById(R.id.fragmentConfirmation))).filter { it.isShown }
            .map { if (it.id == View.NO_ID) it.javaClass.simpleName else activity.resources.getResourceEntryName(it.id) }
    }

    /** Taps confirm once the screen has the server's quote; when the screen asks for the PIN, types it into the PIN dialog and confirms it,
     *  giving the word the PIN dialog's button said. */
    fun confirm(activity: TxConfirmationActivity, pin: String?): String? {
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as? TxConfirmationFragment<*>
        until { screen?.presenter?.transactionResponse != null }
        activity.findViewById<View>(R.id.confirm).performClick()
        if (pin == null) return null
        return typePin(activity, pin)
    }

    /** Types [pin] into the PIN dialog the screen has open (again, after a refused one), confirms it and gives the word on its button. */
    fun typePin(activity: TxConfirmationActivity, pin: String): String {
        val dialog = { activity.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog }
        until { dialog()?.view != null }
        val button = dialog()!!.requireView().findViewById<TextView>(R.id.confirm)
        val word = button.text.toString()
        dialog()!!.requireView().findViewById<TextView>(R.id.pin).text = pin
        button.performClick()
        return word
    }

    /**
     * Confirms a withdrawal the server offers instantly: the fee choice opens for its answer (7891); the row at [row] is
     * taken (0 the free transfer, 1 the instant one), then the PIN is given; gives the word the PIN dialog's button said.
     */
    fun confirmWithFeeChoice(activity: TxConfirmationActivity, row: Int, pin: String): String {
        confirm(activity, null)
        var fee: ShadowActivity.IntentForResult? = null
        until { fee = shadowOf(activity).nextStartedActivityForResult ?: fee; fee?.intent?.component?.className == BankTransferFeeActivity::class.java.name }
        assertEquals(BankTransferFeeActivity::class.java.name to 7891, fee?.intent?.component?.className to fee?.requestCode)

        val feeScreen = Robolectric.buildActivity(BankTransferFeeActivity::class.java, fee!!.intent).setup().visible().get()
        val choice = { feeScreen.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(row) }
        until { choice() != null }
        choice()!!.itemView.performClick()
        until { feeScreen.findViewById<View>(R.id.primary_action).isEnabled }
        feeScreen.findViewById<View>(R.id.primary_action).performClick()
        shadowOf(activity).receiveResult(fee!!.intent, android.app.Activity.RESULT_OK, shadowOf(feeScreen).resultIntent)
        return typePin(activity, pin)
    }
}
