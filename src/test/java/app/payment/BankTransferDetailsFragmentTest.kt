package app.payment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pin.PinDialog
import com.melletix.R
import com.melletix.presentation.transfer.fee.BankTransferFeeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.bankaccount2.BankAccountService
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.navigation.AppNavigator
import com.melletix.assertSeenOnScreen
import com.melletix.scrollIntoSight
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.presentation.bank_account.WithdrawalFromListDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowActivity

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

    /** Withdrawing 30.00 to the user's bank account (the free transfer) with the PIN takes it off the balance; its summary
     *  shows no Google Pay button, phone or amount line, and its PIN dialog's button says Continue, not Send. */
    @Test
    fun withdrawalWithPinLeavesTheBalance() {
        val activity = withdrawal(3000L)
        TxConfirmationDriver.recipientAndAmount(activity)
        assertEquals(emptyList<String>(), TxConfirmationDriver.idleRowsShown(activity))
        assertEquals(activity.getString(R.string.action_continue), TxConfirmationDriver.confirmWithFeeChoice(activity, 0, "1234"))
        until { server().balance("u1") != 10000L }
        assertEquals(7000L, server().balance("u1"))
        assertEquals(emptyList<String>(), server().instantWithdrawals("u1"))
    }

    private fun server() = stubs.server.StubServer.current()

    /** Confirms once the screen has the server's quote, which tells whether the withdrawal can be instant (before it, confirm withdraws plainly). */
    private fun confirmOnceQuoted(activity: TxConfirmationActivity) {
        val details = activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as BankTransferDetailsFragment
        until { details.presenter().transactionResponse != null }
        activity.findViewById<View>(R.id.confirm).performClick()
    }

    /** Whether the fee screen has the user's cards: its instant choice takes the first of them, and a tap before they are in throws (which leaves the row's debounced taps off). */
    private fun cardsLoaded(feeScreen: BankTransferFeeActivity): Boolean {
        val fee = feeScreen.supportFragmentManager.fragments.filterIsInstance<com.melletix.presentation.transfer.fee.BankTransferFeeFragment>().firstOrNull() ?: return false
        val state = banktransfer.WithdrawalPresenter::class.java.getDeclaredField("state").apply { isAccessible = true }.get(fee.presenter)
        return (state as? banktransfer.BankTransferFeeState)?.cards?.isNotEmpty() == true
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The server's instant fee is larger than the transfer (0.50 on 0.30), so only the card can pay it: the fee screen shows the card paying it, and the withdrawal comes back with that card chosen. */
    @Test
    fun aFeeLargerThanTheTransferComesBackWithTheCardPayingIt() {
        val activity = withdrawal(30L)
        app.payment.cards.CardsRepository.create().addCard(com.melletix.data.model.credit_cards.CardInfo("4111111111111111", "123", "12", "2030", "Ana Lopez")).blockingGet()
        val details = activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as BankTransferDetailsFragment
        confirmOnceQuoted(activity)
        var started: ShadowActivity.IntentForResult? = null
        until { started = shadowOf(activity).nextStartedActivityForResult ?: started; started?.intent?.component?.className == BankTransferFeeActivity::class.java.name }
        val fee = started!!

        val feeScreen = Robolectric.buildActivity(BankTransferFeeActivity::class.java, fee.intent).setup().visible().get()
        val instant = { feeScreen.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(1) }
        until { instant() != null && cardsLoaded(feeScreen) }
        instant()!!.itemView.performClick()
        until { "Card 1111" in texts(feeScreen.findViewById(R.id.recycler)) }
        feeScreen.findViewById<View>(R.id.primary_action).performClick()
        shadowOf(activity).receiveResult(fee.intent, Activity.RESULT_OK, shadowOf(feeScreen).resultIntent)

        until { details.binding.selectedCard.text.toString() == "Card 1111" }
        assertEquals("Card 1111", details.binding.selectedCard.text.toString())
    }

    /** The summary's Change lists the user's two accounts; the other one picked, the withdrawal lands on it. */
    @Test
    fun changingTheAccountSendsTheWithdrawalToThePickedOne() {
        val activity = withdrawal(2000L)
        val other = BankAccountService.create().addBankAccount(BankAccountRequest(0, "ES60 0049 1500 0512 3456 7892", 0, "Ana Lopez", "EUR"))
            .blockingGet().newBankAccount!!
        val change = activity.findViewById<TextView>(R.id.change_bank_account)
        until { change.isShown }
        assertEquals(activity.getString(R.string.action_change), change.text.toString())
        change.performClick()
        val sheet = { activity.supportFragmentManager.findFragmentByTag("BankAccountSelectSheet") as? app.bankaccount.BankAccountSelectSheet }
        until { sheet()?.view != null }
        val rows = sheet()!!.requireView().findViewById<RecyclerView>(R.id.rv)
        until { rows.childCount == 3 } // the two accounts and the add row
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { other.accountNumberMasked in texts(it) }
        row.findViewById<View>(R.id.container).performClick()
        until { sheet() == null }
        TxConfirmationDriver.confirmWithFeeChoice(activity, 0, "1234")
        until { server().balance("u1") != 10000L }
        assertEquals(listOf(other.id.toString()), server().withdrawalBankAccounts("u1"))
    }

    /** The server offers the withdrawal instantly for a fee; chosen, the instant transfer goes with its fee. */
    @Test
    fun instantWithdrawalGoesWithItsFee() {
        val activity = withdrawal(3000L)
        TxConfirmationDriver.confirmWithFeeChoice(activity, 1, "1234")
        until { server().balance("u1") != 10000L }
        assertEquals(7000L, server().balance("u1"))
        assertEquals(listOf("3000 50"), server().instantWithdrawals("u1").map { it.substringBeforeLast(' ') })
    }

    /** A withdrawal opened with no account chosen (as the delete-account screen's Withdraw opens it)
     *  shows the user's default account and its Change on the summary, ten opens in a row; the money lands on the account shown,
     *  the default one and, once the other is made the default, that one. */
    @Test
    fun withdrawalWithNoAccountChosenShowsTheAccountItLandsOn() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        WithdrawalFromListDriver.seedTwoAccounts()
        val app = RuntimeEnvironment.getApplication()
        val accounts = { BankAccountService.create().fetchBankAccounts().blockingGet().sections.flatMap { it.accounts } }
        repeat(10) { open ->
            if (open == 9) BankAccountService.create().setDefaultBankAccount(accounts().first { !it.isDefaultBankAccount }.id).blockingGet()
            val default = accounts().first { it.isDefaultBankAccount }
            AppNavigator.getInstance().openWithdraw(app)
            val amountScreen = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AmountSelectorActivity::class.java.name }
            val activity = open(WithdrawalFromListDriver.amountToSummary(amountScreen, listOf(1, 0), 1000L).second)
            val details = activity.supportFragmentManager.findFragmentById(R.id.fragmentConfirmation) as BankTransferDetailsFragment
            val change = activity.findViewById<TextView>(R.id.change_bank_account)
            until { details.presenter().transactionResponse != null && change.isShown }
            assertTrue("open ${open + 1}: no Change", change.isShown)
            change.scrollIntoSight()
            assertSeenOnScreen(change)
            assertEquals(activity.getString(R.string.action_change), change.text.toString())
            val number = activity.findViewById<TextView>(R.id.detail)
            assertTrue("open ${open + 1}: the account's number is not shown", number.isShown)
            assertEquals(default.accountNumberMasked, number.text.toString())
            if (open >= 8) {
                TxConfirmationDriver.confirmWithFeeChoice(activity, 0, "1234")
                until { server().withdrawalBankAccounts("u1").size == open - 7 }
                assertEquals(default.id.toString(), server().withdrawalBankAccounts("u1").lastOrNull())
            } else activity.finish()
        }
    }

    /** A withdrawal of 150.00 with 100.00 on the balance: the summary shows the server's refusal, "Not enough balance", with no
     *  Confirm; Back returns to the amount screen, and 50.00 then goes through. */
    @Test
    fun withdrawalOverTheBalanceSaysSoAndLessGoesThrough() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        WithdrawalFromListDriver.seedTwoAccounts()
        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().openWithdraw(app)
        val amountScreen = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AmountSelectorActivity::class.java.name }
        val (amounts, summary) = WithdrawalFromListDriver.amountToSummary(amountScreen, listOf(1, 5, 0), 15000L)
        val refused = open(summary)
        val refusal = refused.findViewById<View>(R.id.error_view).findViewById<TextView>(R.id.detail)
        until { refusal.isShown }
        assertSeenOnScreen(refusal)
        assertEquals("Not enough balance", refusal.text.toString())
        assertFalse(refused.findViewById<View>(R.id.confirm).isShown)
        assertEquals(10000L, server().balance("u1"))

        refused.onBackPressedDispatcher.onBackPressed()
        assertTrue(refused.isFinishing)
        shadowOf(amounts).receiveResult(summary, shadowOf(refused).resultCode, shadowOf(refused).resultIntent)
        assertFalse(amounts.isFinishing)
        Thread.sleep(1000) // NEXT takes one tap a second
        repeat(3) { amounts.findViewById<View>(R.id.key_delete).performClick() }
        val activity = open(WithdrawalFromListDriver.typeAndGoOn(amounts, listOf(5, 0), 5000L))
        TxConfirmationDriver.confirmWithFeeChoice(activity, 0, "1234")
        until { server().balance("u1") != 10000L }
        assertEquals(5000L, server().balance("u1"))
    }
}
