/*
 * Three tests of AddBankAccountActivity, each against StubBackend with +34600000001 signed in. Two
 * of them enter the same IBAN, one by typing and one by pasting, and tap add. They then read the
 * accounts back through BankAccountRepository and compare their masked numbers. The third fetches
 * the settings first, then checks the currency bar's words and changes the currency through the
 * dialog the bar opens. Results arrive asynchronously, so each check polls with waitFor rather
 * than asserting right away.
 */
package com.melletix.presentation.bank_account

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bankaccounts.BankAccountRepository
import app.network.adapter.StubBackend
import app.repository.SettingsRepository
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AddBankAccountFragmentTest {

    /** A valid IBAN typed into the form (which formats it with " - ") is accepted and the account is added. */
    @Test
    fun aTypedIbanIsAcceptedAndAdded() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(AddBankAccountActivity::class.java,
            AddBankAccountActivity.createIntent(RuntimeEnvironment.getApplication(), 0, false)).setup().visible().get()
        // Twenty rounds of idling plus 25 ms sleeps give the form's background loads about 500 ms
        // to post their results before typing starts.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        // The IBAN goes in as one unbroken string; the field itself adds its own separators.
        activity.findViewById<EditText>(R.id.iban).setText("ES9121000418450200051332")
        activity.findViewById<EditText>(R.id.name).setText("Ana Test")
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.add).performClick()

        // This is a lambda, so each call fetches the account list anew. waitFor polls it until the
        // added account shows up.
        val accounts = { BankAccountRepository.create().getBankAccounts().blockingGet().map { it.accountNumberMasked } }
        waitFor("the new account") { accounts().isNotEmpty() }
        // The masked form keeps the country and check digits and the last four digits. For
        // example, ES9121000418450200051332 becomes "ES91 **** 1332".
        assertEquals(listOf("ES91 **** 1332"), accounts())
        // Once the add succeeds, the form finishes itself.
        waitFor("the form to close") { activity.isFinishing }
    }

    /** The form's currency bar says it holds the account's currency and that a tap changes it; tapped, it offers the
     *  currencies, and the one picked shows in the bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theCurrencyBarSaysWhatItIsAndATapChangesIt() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet() // the settings (and their currencies) the app's start fetch keeps
        val activity = Robolectric.buildActivity(AddBankAccountActivity::class.java,
            AddBankAccountActivity.createIntent(RuntimeEnvironment.getApplication(), 0, false)).setup().visible().get()
        val bar = activity.findViewById<View>(R.id.currency_selector)
        // The currency arrives asynchronously, so the test waits for EUR before checking the bar's
        // layout.
        waitFor("the account's currency") { "EUR" in bar.shownWords() }
        assertSeenOnScreen(bar)
        // The bar must show exactly two words, the title first and then the currency code, with
        // nothing else.
        assertEquals(listOf(activity.getString(R.string.bank_account_currency_title), "EUR"), bar.shownWords())

        bar.performClick()
        ShadowLooper.idleMainLooper()
        // The tap opens an AlertDialog, and its list view holds one row per currency.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // single fails if no row, or more than one row, starts with USD.
        val usd = (0 until list.childCount).single { (list.getChildAt(it) as TextView).text.startsWith("USD") }
        // Clicking the item with its view, position and id mirrors a real tap on that row.
        list.performItemClick(list.getChildAt(usd), usd, list.getItemIdAtPosition(usd))
        waitFor("the picked currency") { "USD" in bar.shownWords() }
    }

    /** A valid IBAN pasted into the field (copied in groups of four) is accepted and the account is added. */
    @Test
    fun aPastedIbanIsAcceptedAndAdded() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AddBankAccountActivity::class.java, AddBankAccountActivity.createIntent(app, 0, false)).setup().visible().get()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        // The clipboard holds the same IBAN as the typing test, but spaced in groups of four.
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("IBAN", "ES91 2100 0418 4502 0005 1332"))
        // This pastes through the same path as the text field's context menu.
        activity.findViewById<EditText>(R.id.iban).onTextContextMenuItem(android.R.id.paste)
        val validator = activity.findViewById<TextView>(R.id.account_validator)
        val ok = app.getString(R.string.app_bank_account_account_number_ok)
        // The validator's OK text shows that the pasted text, spaces and all, passed the field's
        // IBAN check.
        waitFor("the IBAN's check") { validator.isShown && validator.text.toString() == ok }
        activity.findViewById<EditText>(R.id.name).setText("Ana Test")
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.add).performClick()

        val accounts = { BankAccountRepository.create().getBankAccounts().blockingGet().map { it.accountNumberMasked } }
        waitFor("the new account") { accounts().isNotEmpty() }
        assertEquals(listOf("ES91 **** 1332"), accounts())
    }
}
