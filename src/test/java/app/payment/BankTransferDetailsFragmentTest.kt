package app.payment

import app.bankaccount2.BankAccountService
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BankTransferDetailsFragmentTest {

    private fun withdrawal(amount: Long): TxConfirmationActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val bank = BankAccountService.create().addBankAccount(BankAccountRequest(0, "ES91 2100 0418 4502 0005 1332", 0, "Ana Lopez", "EUR"))
            .blockingGet().newBankAccount
        return open(TxConfirmationActivity.createIntent(RuntimeEnvironment.getApplication(), "WITHDRAW", amount, "EUR",
            bank!!.id.toString(), null, null, null, eventTransaction = null, bankDestination = bank))
    }

    /** money-6: withdrawing 30.00 to the user's bank account with the PIN takes it off the balance. */
    @Test
    fun withdrawalWithPinLeavesTheBalance() {
        val activity = withdrawal(3000L)
        confirm(activity, "1234")
        until { server().balance("u1") != 10000L }
        assertEquals(7000L, server().balance("u1"))
    }

    /** More than the balance (100.00) is refused by the server and nothing moves. */
    @Test
    fun withdrawalOverTheBalanceMovesNothing() {
        val activity = withdrawal(20000L)
        activity.findViewById<android.view.View>(com.melletix.R.id.confirm).performClick()
        val pin = { activity.supportFragmentManager.findFragmentByTag("pin_dialog") as? app.pin.PinDialog }
        if (until { pin()?.view != null }) {  // a PIN asked for is given; the server still refuses
            pin()!!.requireView().findViewById<android.widget.TextView>(com.melletix.R.id.pin).text = "1234"
            pin()!!.requireView().findViewById<android.view.View>(com.melletix.R.id.confirm).performClick()
        }
        until { false }
        assertEquals(10000L, server().balance("u1"))
        assertFalse(activity.isFinishing)
    }

    private fun server() = stubs.server.StubServer.current()
}
