package com.melletix.presentation.bank_account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bank.sections.BankSectionRepository
import app.network.adapter.waitFor
import app.payment.TxConfirmationDriver
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.scrollIntoSight
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import stubs.server.StubServer

/** Test helper: a withdrawal chosen on the bank-account list, through the screens it opens, each result handed back as Android does. */
object WithdrawalFromListDriver {

    /** The two accounts [seedTwoAccounts] adds, as the list shows their numbers. */
    val accounts = listOf("ES91 **** 1332", "ES79 **** 6789")

    /** Adds two IBAN-checked accounts to the signed-in user. */
    fun seedTwoAccounts() {
        BankSectionRepository.create().add("ES9121000418450200051332", 0, "Ana Lopez", null).blockingGet()
        BankSectionRepository.create().add("ES7921000813610123456789", 0, "Ana Lopez", null).blockingGet()
    }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * On the list [listIntent] starts (as the navigator started it), taps the account shown as [account]; on the withdrawal's
     * amount screen that opens for it types [keys] and goes on; the summary refuses the PIN 9999 and takes 1234. Asserts
     * that the user's balance falls by [amount] and that the list closes with the withdrawal's answer; gives the closed list.
     */
    fun withdraw(listIntent: Intent, account: String, keys: List<Int>, amount: Long): BankAccountSelectionActivity {
        val server = StubServer.current()
        val before = server.balance("u1")
        val list = Robolectric.buildActivity(BankAccountSelectionActivity::class.java, listIntent).setup().visible().get()
        var row: View? = null
        waitFor("the account $account listed") {
            row = views(list.findViewById(R.id.list)).firstOrNull { it is TextView && it.isShown && it.text.toString() == account }
            row != null
        }
        while (!row!!.hasOnClickListeners()) row = row!!.parent as View
        row!!.scrollIntoSight()
        assertSeenOnScreen(row!!)
        generateSequence { shadowOf(list).nextStartedActivityForResult }.toList()
        row!!.performClick()

        var amountScreen: ShadowActivity.IntentForResult? = null
        waitFor("the withdrawal's amount screen") { amountScreen = shadowOf(list).nextStartedActivityForResult ?: amountScreen; amountScreen != null }
        assertEquals(AmountSelectorActivity::class.java.name to 10008, amountScreen!!.intent.component?.className to amountScreen!!.requestCode)
        assertEquals("WITHDRAW", amountScreen!!.intent.getStringExtra("arg.display"))
        assertEquals(account, amountScreen!!.intent.getParcelableExtra<BankAccount>("arg.bank")?.accountNumberMasked)

        val (amounts, summary) = amountToSummary(amountScreen!!.intent, keys, amount)
        val confirmation = TxConfirmationDriver.open(summary)
        TxConfirmationDriver.confirmWithFeeChoice(confirmation, 0, "9999")
        TxConfirmationDriver.until { false }
        assertEquals("a wrong PIN is refused", before, server.balance("u1"))
        assertFalse(confirmation.isFinishing)
        TxConfirmationDriver.typePin(confirmation, "1234")
        waitFor("the withdrawal") { server.balance("u1") == before - amount && confirmation.isFinishing }

        shadowOf(amounts).receiveResult(summary, shadowOf(confirmation).resultCode, shadowOf(confirmation).resultIntent)
        waitFor("the amount screen's answer") { amounts.isFinishing }
        shadowOf(list).receiveResult(amountScreen!!.intent, shadowOf(amounts).resultCode, shadowOf(amounts).resultIntent)
        waitFor("the list closing") { list.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        return list
    }

    /** On the withdrawal's amount screen [intent] starts, types [keys] and goes on; gives the screen and the summary's intent for [amount] it starts. */
    fun amountToSummary(intent: Intent, keys: List<Int>, amount: Long): Pair<AmountSelectorActivity, Intent> {
        val amounts = Robolectric.buildActivity(AmountSelectorActivity::class.java, intent).setup().visible().get()
        waitFor("the balance to withdraw from") { amounts.findViewById<TextView>(R.id.available_funds).let { it.isShown && it.text.isNotEmpty() } }
        return amounts to typeAndGoOn(amounts, keys, amount)
    }

    /** On the amount screen [amounts] types [keys] and goes on; gives the summary's intent for [amount] it starts. */
    fun typeAndGoOn(amounts: AmountSelectorActivity, keys: List<Int>, amount: Long): Intent {
        val next = amounts.findViewById<View>(R.id.confirm)
        val ids = listOf(R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9)
        keys.forEach { amounts.findViewById<View>(if (it < 0) R.id.key_comma else ids[it]).performClick() }
        waitFor("NEXT") { next.isEnabled }
        assertSeenOnScreen(next)
        generateSequence { shadowOf(amounts).nextStartedActivityForResult }.toList()
        next.performClick()
        var summary: ShadowActivity.IntentForResult? = null
        waitFor("the summary") { summary = shadowOf(amounts).nextStartedActivityForResult ?: summary; summary != null }
        assertEquals(TxConfirmationActivity::class.java.name to amount, summary!!.intent.component?.className to summary!!.intent.getLongExtra("arg.amount", 0))
        return summary!!.intent
    }
}
