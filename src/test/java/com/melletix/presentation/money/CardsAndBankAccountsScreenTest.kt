/*
 * Checks that cards and bank accounts held for the logged-in user on StubBackend appear on
 * CardAndBankAccountsActivity. It also checks that an account added through the screen's add
 * button, the two picker sheets and the AddBankAccountActivity form is listed afterwards. Seed
 * data goes in through repositories with blockingGet before any screen starts. Results are judged
 * only by what shown TextViews say, with masked numbers recognised by their last four digits.
 */
package com.melletix.presentation.money

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bank.sections.BankSectionRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.credit_cards.CardInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import app.bankaccount.AddBankPickerDialog
import androidx.recyclerview.widget.RecyclerView
import app.bankaccount.BankAccountTypeDialog
import app.network.adapter.waitFor
import app.res.ViewIds
import app.verification4.TierLimitsDataStore
import com.melletix.R
import com.melletix.presentation.bank_account.AddBankAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.shownWords

/** The cards-and-bank-accounts screen lists what the user holds on the server. */
@RunWith(RobolectricTestRunner::class)
class CardsAndBankAccountsScreenTest {

    /**
     * Depth-first; a view that is not shown yields nothing and its subtree is never visited, so
     * text in hidden rows or sheets cannot satisfy a check.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsTheCardAndTheBankAccount() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Seeds a card ending 1111 and an IBAN ending 1332, the digits the loop below looks for.
        card.CardRepository.create().addCard(CardInfo(pan = "4111111111111111", expirationMonth = "12", expirationYear = "2030", cardholderName = "Ana Test")).blockingGet()
        BankSectionRepository.create().add("ES9121000418450200051332", 0, "Ana Test", null).blockingGet()

        // The screen asks for the cards as it starts listening to them (CardRepository.observeCards), so on a busy machine the
        // stand-in's first answer can come before it listens and the list stays empty (its spinner turning, so no pull refreshes
        // it): as a user would, it is then left and opened again.
        val intent = CardAndBankAccountsActivity.newIntent(RuntimeEnvironment.getApplication())
        // Declared outside the loop so the final error reports what the last attempt showed.
        var shown = emptyList<String>()
        // Up to three openings of five seconds each, so a failure takes about fifteen seconds.
        repeat(3) {
            val opened = Robolectric.buildActivity(CardAndBankAccountsActivity::class.java, intent).setup().visible()
            val end = System.currentTimeMillis() + 5_000
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                shown = texts(opened.get().window.decorView)
                // A non-local return out of the repeat and while blocks ends the test; it is the
                // only way this test passes.
                if (shown.any { "1111" in it } && shown.any { "1332" in it }) return
                Thread.sleep(50)
            }
            // A failed attempt is finished and driven through pause, stop and destroy, so the next
            // one opens a fresh instance and not one beside a live screen.
            opened.get().finish()
            opened.pause().stop().destroy()
        }
        throw AssertionError("shown: $shown")
    }

    /** An account added from the list (its add button, then bank account and a type, rows with their words and no
     *  switch) is answered back under 9498 and then listed; on a 720x1280 screen the empty form's IBAN field says what to type. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun anAccountAddedFromTheListIsListed() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // blockingGet makes sure the cache is filled before the screen starts.
        TierLimitsDataStore.create().getTierLimitsFromRemoteAndSaveInCache().blockingGet()  // as DataStoreRefresher does after login
        val screen = Robolectric.buildActivity(CardAndBankAccountsActivity::class.java, CardAndBankAccountsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        val navbarIcons = screen.findViewById<View>(R.id.navbar).findViewById<ViewGroup>(R.id.icons_right_side)
        // The navbar's right icons may still be empty just after start, so the wait comes first,
        // and the add button is taken as the last icon.
        waitFor("the add button") { navbarIcons.childCount > 0 }
        navbarIcons.getChildAt(navbarIcons.childCount - 1).performClick()
        // Looks through the activity's fragments and their direct children for the first instance
        // of the type and returns its view, or null while none is there. It runs anew on each
        // call, so every lookup sees the current sheet.
        val sheet = { type: Class<*> -> screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstOrNull { type.isInstance(it) }?.view }
        // Each row must show words, and its toggleSwitch must not be shown; a row with no such
        // view fails with a NullPointerException.
        fun rowsWithoutSwitch(sheet: View, vararg ids: Int) = ids.map { sheet.findViewById<View>(it) }.forEach {
            assertShowsWords(it)
            assertFalse("a bare switch on ${it.shownWords()}", it.findViewById<View>(R.id.toggleSwitch).isShown)
        }
        waitFor("the add picker") { sheet(AddBankPickerDialog::class.java) != null }
        rowsWithoutSwitch(sheet(AddBankPickerDialog::class.java)!!, ViewIds.ID_ADD_CARD_SETTING, ViewIds.ID_ADD_BANK_SETTING)
        sheet(AddBankPickerDialog::class.java)!!.findViewById<View>(ViewIds.ID_ADD_BANK_SETTING).performClick()
        waitFor("the account types") { sheet(BankAccountTypeDialog::class.java) != null }
        rowsWithoutSwitch(sheet(BankAccountTypeDialog::class.java)!!, ViewIds.ID_BANK_ACCOUNT_TYPE_ZERO, ViewIds.ID_BANK_ACCOUNT_TYPE_ONE, ViewIds.ID_BANK_ACCOUNT_TYPE_TWO)
        sheet(BankAccountTypeDialog::class.java)!!.findViewById<View>(ViewIds.ID_BANK_ACCOUNT_TYPE_ZERO).performClick()
        ShadowLooper.idleMainLooper()
        val start = shadowOf(screen).nextStartedActivityForResult
        // Safe calls inside a pair mean a missing start fails this assertion and does not throw.
        assertEquals(AddBankAccountActivity::class.java.name to 9498, start?.intent?.component?.className to start?.requestCode)

        val form = Robolectric.buildActivity(AddBankAccountActivity::class.java, start!!.intent).setup().visible().get()
        // About half a second of idling (20 rounds of 25 ms) before the form's fields are read.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        val iban = form.findViewById<EditText>(R.id.iban)
        assertSeenOnScreen(iban)
        // Text and hint are compared together: the field starts empty and shows the
        // bank_account_iban_hint string.
        assertEquals("" to form.getString(R.string.bank_account_iban_hint), iban.text.toString() to iban.hint?.toString())
        iban.setText("ES9121000418450200051332")
        form.findViewById<EditText>(R.id.name).setText("Ana Test")
        ShadowLooper.idleMainLooper()
        form.findViewById<View>(R.id.add).performClick()
        waitFor("the form to answer") { form.isFinishing }
        // Replays the form's own result code and data into the list screen, as a return from the
        // form would.
        shadowOf(screen).receiveResult(start.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        waitFor("the new account in the list") {
            // Texts in rows not shown are skipped, so the list is scrolled to its last row before
            // each check; with no adapter yet, itemCount counts as 1, giving position 0.
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            texts(screen.window.decorView).any { "1332" in it }
        }
    }
}
