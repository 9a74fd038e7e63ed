package app.payment

import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.intent
import app.payment.TxConfirmationDriver.idleRowsShown
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.typePin
import app.payment.TxConfirmationDriver.until
import app.transaction3.TransactionService
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.generic.PageInfo
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.recyclerview.widget.RecyclerView
import com.melletix.assertSeenOnScreen
import com.melletix.scrollIntoSight

@RunWith(RobolectricTestRunner::class)
class TransferConfirmFragmentTest {

    /** The screen shows the contact and 3.00; the request reaches the contact as a pending item; nobody's balance changes. */
    @Test
    fun requestShowsPendingForTheContact() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = open(intent("REQUEST", 300L, "+34600000002"))
        assertEquals(Pair("Ben Ruiz", "€3.00"), recipientAndAmount(activity))
        confirm(activity, "1234")
        until { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(5000L, server.balance("u2"))

        StubBackend.login("+34600000002")
        val pending = TransactionService.create().pendingTransactions(PageInfo(count = 30)).blockingGet().transactions!!
        assertEquals(listOf(300L), pending.map { it.amount })
    }

    /** 10.00 split between two contacts: the quote lays out the split, whose two rows (and no Google Pay, phone or lone amount line) show on a 360x640 screen; confirmed with a wrong PIN, nobody is asked; with the right one, 5.00 is asked of each of them once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun splitAsksEachContact() {
        StubBackend.start()
        StubBackend.login("+34600000003")
        StubBackend.login("+34600000001")
        val contacts = listOf("+34600000002", "+34600000003").map { Contact(id = it, name = it, destination = it, phone = it) }
        val activity = open(TxConfirmationActivity.createGroupIntent(RuntimeEnvironment.getApplication(), "SPLIT_REQUEST", 1000L, "EUR", contacts, "pizza", isEditable = true))
        val split = activity.supportFragmentManager.findFragmentById(com.melletix.R.id.fragmentConfirmation) as SplitAmountsFragment
        until { !split.presenter.confirmationBundle?.destinations.isNullOrEmpty() }
        val asked = split.presenter.confirmationBundle!!.destinations!!.map { it.contact?.destination to it.amount }
        assertEquals(listOf("+34600000002" to 500L, "+34600000003" to 500L), asked.sortedBy { it.first })
        val rows = activity.findViewById<RecyclerView>(com.melletix.R.id.merge_list)
        until { rows.childCount == 2 }
        rows.scrollIntoSight()
        assertSeenOnScreen(rows, rows.getChildAt(0), rows.getChildAt(1), activity.findViewById(com.melletix.R.id.confirm))
        assertEquals(emptyList<String>(), idleRowsShown(activity))

        confirm(activity, "9999") // a wrong PIN asks nobody and keeps the PIN dialog
        until { false }
        assertFalse(activity.isFinishing)
        typePin(activity, "1234")
        until { activity.isFinishing }
        for (phone in listOf("+34600000002", "+34600000003")) {
            StubBackend.login(phone)
            assertEquals(phone, listOf(500L), TransactionService.create().pendingTransactions(PageInfo(count = 30)).blockingGet().transactions!!.map { it.amount })
        }
    }
}
