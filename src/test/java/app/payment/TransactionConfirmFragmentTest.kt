/*
 * Sends money from the confirmation screen against the stub backend. Each test logs in as the
 * payer, opens a SEND intent for 250 cents to a contact's number, confirms it through
 * TxConfirmationDriver and then reads balances from the server. One test also measures the top
 * bar's layout on a fixed 360x640 screen. Another first uploads an address-book entry for the
 * recipient, and the last confirms with a PIN that must move nothing.
 */
package app.payment

import android.view.View
import android.widget.TextView
import app.contacts3.ContactsRepository
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.contacts.PhoneContact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TransactionConfirmFragmentTest {

    /** The screen shows the contact and 2.50, under a bar whose title leaves its back button clear; sending asks for the
     *  PIN (its button says "Send €2.50"), moves the money on the server and closes the screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun sendWithPinMovesMoneyToTheContact() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = open(intent("SEND", 250L, "+34600000002"))
        assertEquals(Pair("Ben Ruiz", "€2.50"), recipientAndAmount(activity))
        val bar = activity.findViewById<View>(R.id.navbar)
        val back = bar.findViewById<View>(R.id.navBarBackButton)
        val title = bar.findViewById<TextView>(R.id.subtitle)
        assertSeenOnScreen(back, title)
        // The title's text starts at the view's window x, plus its left padding, plus where the
        // first laid-out line begins; for centred text that is to the right of the view's own left
        // edge.
        val textFrom = IntArray(2).also { title.getLocationInWindow(it) }[0] + title.totalPaddingLeft + title.layout.getLineLeft(0)
        // The back button ends at its window x plus its width, and the title's text must start at
        // or after that x.
        val backTo = IntArray(2).also { back.getLocationInWindow(it) }[0] + back.width
        assertTrue("title '${title.text}' drawn from x $textFrom over the back button (to x $backTo)", textFrom >= backTo)
        // confirm returns the PIN dialog button's text as read before the tap, so this checks its
        // wording for a 250-cent payment.
        assertEquals("Send €2.50", confirm(activity, "1234"))
        until { activity.isFinishing }
        // The 250 leaves u1 and reaches u2: 10000 - 250 = 9750 and 5000 + 250 = 5250.
        assertEquals(9750L, server.balance("u1"))
        assertEquals(5250L, server.balance("u2"))
        assertTrue(activity.isFinishing)
    }

    /** A payment to someone already in the user's address book confirms as any other: Confirm takes the tap, asks for the PIN and pays. */
    @Test
    fun sendToAnAddressBookContactConfirmsWithPin() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        // blockingGet waits for the upload, so the contact is on the server before the screen
        // opens.
        ContactsRepository.create().uploadAddressBook(listOf(PhoneContact("Ben", phoneNumbers = arrayListOf("+34600000002")))).blockingGet()
        val activity = open(intent("SEND", 250L, "+34600000002"))
        assertEquals(Pair("Ben Ruiz", "€2.50"), recipientAndAmount(activity))
        assertTrue("Confirm takes a tap", activity.findViewById<View>(R.id.confirm).isEnabled)
        confirm(activity, "1234")
        until { activity.isFinishing }
        assertEquals(5250L, server.balance("u2"))
    }

    /**
     * A refused PIN must leave both the balance and the screen as they were.
     */
    @Test
    fun wrongPinMovesNothingAndKeepsTheScreen() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = open(intent("SEND", 250L, "+34600000002"))
        confirm(activity, "9999")
        // A check that never passes makes until idle the looper for all 200 rounds, with 25 ms
        // sleeps (about 5 seconds), so a payment has time to land before the negative checks.
        until { false }
        assertEquals(10000L, server.balance("u1"))
        assertFalse(activity.isFinishing)
    }
}
