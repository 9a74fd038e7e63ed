/*
 * Builds BankAccountAddPresenter, BankAccountPresenter and BankAccountsPresenter on dynamic-proxy
 * views that log every call into calls. Each test then waits for the view call a step should end
 * with. Accounts are seeded and read back through the repositories, so each check compares what
 * the view was shown with what StubBackend now holds. server() starts StubBackend and logs in
 * before every test.
 */
package app.bankaccount

import app.bank.sections.BankSectionRepository
import app.bankaccounts.BankAccountRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** Adding, changing and picking bank accounts through their presenters, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BankAccountPresentersTest {

    /**
     * Copy-on-write, so calls appended from other threads don't disturb waitFor while it iterates.
     */
    private val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    /**
     * Works for any interface: each call is logged by name and arguments. Booleans answer false,
     * ints 0, toString "view", and everything else null.
     */
    private inline fun <reified V> view(): V = Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, m, a ->
        calls += m.name to (a?.toList() ?: emptyList())
        when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> if (m.name == "toString") "view" else null }
    } as V

    /**
     * Idles the main looper every 20 ms for up to 10 seconds and returns the arguments of the
     * first logged call with this name. On failure, the message lists every call seen.
     */
    private fun waitFor(name: String): List<Any?> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            calls.firstOrNull { it.first == name }?.let { return it.second }
            Thread.sleep(20)
        }
        throw AssertionError("no $name; calls: ${calls.map { it.first }}")
    }

    private fun accounts() = BankAccountRepository.create().getBankAccounts().blockingGet()

    private fun seed(iban: String): BankAccount = BankSectionRepository.create().add(iban, 0, "Ana Test", null).blockingGet().second

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    @Test
    fun addBankAccountSendsTheIbanAndListsTheNewAccount() {
        val p = BankAccountAddPresenter.create(view())
        p.loadCountries(null)
        // Waits with no time limit until the countries arrive, idling the looper so their delivery
        // runs. updateIban is then expected to select ES.
        while (p.countries.isNullOrEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        p.updateIban("ES9121000418450200051332")
        assertEquals("ES", p.selectedCountry?.code)
        p.accountType = 0
        p.setHolderName("Ana Test")
        p.addBankAccount("ES9121000418450200051332")

        @Suppress("UNCHECKED_CAST")
        val shown = waitFor("showBankAccounts")[0] as List<BankAccount>
        // Masking keeps the first four and last four characters, so ES91…1332 appears both in the
        // view and on the server.
        assertEquals(listOf("ES91 **** 1332"), shown.map { it.accountNumberMasked })
        assertEquals(listOf("ES91 **** 1332"), accounts().map { it.accountNumberMasked })
    }

    @Test
    fun addBankAccountWithoutTypeSendsNothingAndABadIbanShowsTheError() {
        val p = BankAccountAddPresenter.create(view())
        // No accountType is set yet, so this call must send nothing. Only the second call, with a
        // bad IBAN, reaches the server and comes back as ERR_INVALID_IBAN.
        p.addBankAccount("ES9121000418450200051332")
        p.accountType = 0
        p.addBankAccount("ES0021000418450200051332")

        val error = waitFor("showError2")[0]
        assertTrue("$error", error is APIError && error.error.error == "ERR_INVALID_IBAN")
        assertTrue(accounts().isEmpty())
    }

    @Test
    fun bankAccountDetailSetsDefaultRenamesAndDeletes() {
        seed("ES9121000418450200051332")
        val second = seed("DE89370400440532013000")
        val p = BankAccountPresenter.create(view())
        p.setBankAccount(second)

        p.setDefaultBankAccount()
        waitFor("showAccount")
        // Accounts come back in seed order, so only the second, which was set as default, reads
        // true.
        assertEquals(listOf(false, true), accounts().map { it.isDefaultBankAccount })

        // Cleared so the following waits see only calls made after the rename.
        calls.clear()
        p.updateAlias("Savings")
        waitFor("showAccountsLoaded")
        assertEquals("Savings", accounts().first { it.id == second.id }.alias)

        p.deleteBankAccount()
        waitFor("showDeleted")
        assertEquals(listOf("ES91 **** 1332"), accounts().map { it.accountNumberMasked })
    }

    @Test
    fun bankAccountSelectionListsTheAccountsAndReturnsThePicked() {
        seed("ES9121000418450200051332")
        seed("DE89370400440532013000")
        val p = BankAccountsPresenter.create(view())
        p.loadBankAccounts()

        @Suppress("UNCHECKED_CAST")
        val items = waitFor("populateList")[0] as List<Any>
        val rows = items.filterIsInstance<app.paymentitems.BankAccountListItemType>()
        assertEquals(listOf("ES91 **** 1332", "DE89 **** 3000"), rows.map { it.accountNumberMasked })
        p.onBankAccountSelected(rows[1])
        assertEquals(rows[1], waitFor("returnBankAccount")[0])
        assertFalse(calls.any { it.first == "showError" })
    }
}
