/*
 * Drives the add-bank flow on a real CardAndBankAccountsActivity after logging in to StubBackend
 * and caching the tier limits. It shows AddBankPickerDialog on the fragment manager of
 * CardsAndBankAccountsFragment, clicks the bank option, then picks type one in
 * BankAccountTypeDialog. It checks which activity started and that both dialogs are gone. waitFor
 * idles the main looper between polls because the dialog views appear only after posted work runs.
 */
package app.bankaccount

import android.view.View
import androidx.fragment.app.Fragment
import app.network.adapter.StubBackend
import app.res.ViewIds
import app.verification4.TierLimitsDataStore
import com.melletix.presentation.bank_account.AddBankAccountActivity
import com.melletix.presentation.money.CardAndBankAccountsActivity
import com.melletix.presentation.money.CardsAndBankAccountsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The "add a card or a bank account" picker and the bank-account type: picking a bank and a type opens the add-bank-account form for that type. */
@RunWith(RobolectricTestRunner::class)
class AddBankPickerDialogTest {

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between tries. It
     * returns the first non-null result, and finding none in time fails the test.
     */
    private fun <T> waitFor(find: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not shown")
    }

    @Test
    fun addBankThenATypeOpensTheFormForThatType() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        TierLimitsDataStore.create().getTierLimitsFromRemoteAndSaveInCache().blockingGet()  // as DataStoreRefresher does after login
        val screen = Robolectric.buildActivity(CardAndBankAccountsActivity::class.java, CardAndBankAccountsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        val host: Fragment = screen.supportFragmentManager.fragments.first { it is CardsAndBankAccountsFragment }
        // Shown on the host's parent fragment manager, the same one searched below for the picker
        // and the type dialog.
        AddBankPickerDialog.create().show(host.parentFragmentManager, "picker")
        val picker = waitFor { host.parentFragmentManager.findFragmentByTag("picker")?.view }

        picker.findViewById<View>(ViewIds.ID_ADD_BANK_SETTING).performClick()
        val types = waitFor { (host.parentFragmentManager.fragments.firstOrNull { it is BankAccountTypeDialog })?.view }
        types.findViewById<View>(ViewIds.ID_BANK_ACCOUNT_TYPE_ONE).performClick()
        ShadowLooper.idleMainLooper()

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AddBankAccountActivity::class.java.name, next.component?.className)
        // The type extra must be 1 for type one; if the extra is missing, the default -1 fails the
        // check.
        assertEquals(1, next.getIntExtra("args.bank_account.add.type", -1))
        assertFalse(host.parentFragmentManager.fragments.any { it is AddBankPickerDialog || it is BankAccountTypeDialog })
    }
}
