package announcement

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.network.adapter.StubBackend
import app.preferences.AppPreferences
import app.payment.TxConfirmationDriver
import com.melletix.presentation.bank_account.AddBankAccountActivity
import com.melletix.presentation.bank_account.BankAccountSelectionActivity
import com.melletix.presentation.bank_account.WithdrawalFromListDriver
import app.profile3.ProfileRepository
import com.melletix.R
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.scrollIntoSight
import com.melletix.shownWords
import app.bank.sections.BankSectionRepository
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.secure_web.SecureWebActivity
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import stubs.server.StubServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.skydoves.balloon.BalloonPersistence
import java.util.concurrent.TimeUnit

/** The money tab shows the balance the server holds, can hide it, and opens a request. */
@RunWith(RobolectricTestRunner::class)
class MoneyTabFragmentTest {

    private fun FragmentManager.moneyTab(): MoneyTabFragment? =
        fragments.firstNotNullOfOrNull { it as? MoneyTabFragment ?: it.childFragmentManager.moneyTab() }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (check()) return
            Thread.sleep(50)
        }
    }

    /** Balloon keeps the tips already shown in a static SharedPreferences of the first application it met; this test's device starts with none shown. */
    @Before
    fun forgetTheTipsShownByEarlierTests() {
        BalloonPersistence::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Home's tour tips are popups anchored in this test's home: closed, so that no later test's set-up lays them out again. */
    @After
    fun closeTheTourTip() {
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.dismiss()
    }

    private lateinit var home: MainActivity

    /** u1 logged in, home opened: the money tab's view once it shows the server's balance (100). */
    private fun moneyTabWithItsBalance(setUp: () -> Unit = {}): View {
        StubBackend.start()
        StubBackend.login("+34600000001")
        setUp()
        home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        var tab: Fragment? = null
        waitFor { tab = home.supportFragmentManager.moneyTab(); tab?.view != null }
        val view = tab!!.requireView()
        waitFor { view.findViewById<TextView>(R.id.amount_integer).text.toString() == "100" }
        return view
    }

    @Test
    fun balanceIsShownCanBeHiddenAndRequestOpensTheContactPicker() {
        val app = RuntimeEnvironment.getApplication()
        val view = moneyTabWithItsBalance()
        val amount = view.findViewById<TextView>(R.id.amount_integer)
        assertEquals("100", amount.text.toString())

        view.findViewById<View>(R.id.balance_visibility_button).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(app.getString(R.string.emoji_shushing_face), amount.text.toString())
        view.findViewById<View>(R.id.balance_visibility_button).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("100", amount.text.toString())

        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        view.findViewById<View>(R.id.request_friend).performClick()
        ShadowLooper.idleMainLooper()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.first()
        assertEquals("ContactSelectorActivity", started.component!!.className.substringAfterLast('.'))
        assertTrue("SPLIT_REQUEST" in started.extras!!.keySet().map { started.extras!!.get(it) })
    }
    /** On a 360x640 screen the tab shows the balance on one line and its add-money, bank-transfer and request buttons with their words (withdraw shows only with its feature flag); add money opens the deposit's amount screen, bank transfer the bank accounts. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun moneyButtonsShowWithTheirWordsAndOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val view = moneyTabWithItsBalance()
        val amount = view.findViewById<TextView>(R.id.amount_integer)
        val symbol = view.findViewById<TextView>(R.id.currency)
        assertTrue("the symbol stands beside the amount", symbol.top < amount.bottom && symbol.left >= amount.right)
        val buttons = listOf(R.id.add_money, R.id.bank_transfer, R.id.request_friend).map { view.findViewById<View>(it) }
        assertSeenOnScreen(view.findViewById(R.id.navbar), amount, *buttons.toTypedArray())
        assertShowsWords(*buttons.toTypedArray())

        fun opens(button: Int): List<String> {
            generateSequence { shadowOf(app).nextStartedActivity }.toList()
            view.findViewById<View>(button).performClick()
            val started = mutableListOf<String>()
            waitFor { started += generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className.substringAfterLast('.') }; started.isNotEmpty() }
            return started
        }
        assertTrue(opens(R.id.add_money).contains("AmountSelectorActivity"))
        assertTrue(opens(R.id.bank_transfer).contains("BankAccountSelectionActivity"))
    }
    /** With the closure redesign a user with money is asked to take it out: on a 360x640 screen the card's
     *  "Withdraw money" opens the withdrawal to the user's bank account, its "Learn more" the tab's FAQ page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun closureCardWithdrawsAndLearnMoreOpensTheFaq() {
        val app = RuntimeEnvironment.getApplication()
        val view = moneyTabWithItsBalance {
            StubServer.current().enableFlag("u1", "money_tab_closure_redesign_android")
            BankSectionRepository.create().add("ES9121000418450200051332", 0, "Ana Lopez", null).blockingGet()
        }
        val card = view.findViewById<View>(R.id.closure_announcement)
        waitFor { app.getString(R.string.money_tab_closure_card_remove_money_text) in card.shownWords() }
        fun tap(word: Int) = tap(card, word)
        val withdraw = tap(R.string.money_tab_closure_card_remove_money_cta).map { it.component?.className to it.getStringExtra("arg.display") }
        assertTrue(withdraw.toString(), AmountSelectorActivity::class.java.name to "WITHDRAW" in withdraw) // over home, as the navigator opens it
        val faq = tap(R.string.money_tab_closure_card_remove_money_faq)
        assertEquals(listOf(SecureWebActivity::class.java.name), faq.map { it.component?.className })
        assertEquals(StubServer.current().baseUrl() + "help", (faq[0].getSerializableExtra("arg.webview") as WebViewInfo).url)
    }
    /** Taps the control in [card] showing [word], once seen on screen: the screens it starts. */
    private fun tap(card: View, word: Int): List<Intent> {
        val app = RuntimeEnvironment.getApplication()
        var button = views(card).first { it is TextView && it.isShown && it.text.toString() == app.getString(word) }
        while (!button.hasOnClickListeners()) button = button.parent as View
        button.scrollIntoSight()
        assertSeenOnScreen(button)
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        button.performClick()
        val started = mutableListOf<Intent>()
        waitFor { started += generateSequence { shadowOf(app).nextStartedActivity }; started.isNotEmpty() }
        return started
    }

    /** A user with money and no bank account taps "Withdraw money": the money-out form refuses an empty IBAN
     *  with its error, adds the typed one and goes on to the withdrawal to it; 20.00 withdrawn leaves 80.00 on the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withdrawingWithNoBankAccountAddsOneAndWithdrawsToIt() {
        val app = RuntimeEnvironment.getApplication()
        val view = moneyTabWithItsBalance { StubServer.current().enableFlag("u1", "money_tab_closure_redesign_android") }
        val card = view.findViewById<View>(R.id.closure_announcement)
        waitFor { app.getString(R.string.money_tab_closure_card_remove_money_text) in card.shownWords() }
        val started = tap(card, R.string.money_tab_closure_card_remove_money_cta)
        assertEquals(listOf(AddBankAccountActivity::class.java.name), started.map { it.component?.className })

        val form = Robolectric.buildActivity(AddBankAccountActivity::class.java, started[0]).setup().visible().get()
        val iban = form.findViewById<EditText>(R.id.iban)
        val add = form.findViewById<View>(R.id.add)
        waitFor { form.findViewById<EditText>(R.id.name).text.isNotBlank() && add.isEnabled }
        assertSeenOnScreen(iban, add)
        add.performClick() // with no IBAN typed
        waitFor { "Invalid IBAN" in form.window.decorView.shownWords() }
        assertTrue("Invalid IBAN" in form.window.decorView.shownWords())
        iban.setText("ES91 2100 0418 4502 0005 1332")
        waitFor { add.isEnabled && form.findViewById<View>(R.id.account_validator).isShown }
        add.performClick()

        var withdrawal: Intent? = null
        waitFor { withdrawal = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == AmountSelectorActivity::class.java.name } ?: withdrawal; withdrawal != null }
        assertEquals("ES91 **** 1332", withdrawal?.getParcelableExtra<BankAccount>("arg.bank")?.accountNumberMasked)
        val amountScreen = Robolectric.buildActivity(AmountSelectorActivity::class.java, withdrawal).setup().visible().get()
        val next = amountScreen.findViewById<View>(R.id.confirm)
        waitFor { amountScreen.findViewById<View>(R.id.key_2).isShown }
        listOf(R.id.key_2, R.id.key_0).forEach { amountScreen.findViewById<View>(it).performClick() }
        waitFor { next.isEnabled }
        assertSeenOnScreen(next)
        next.performClick()
        var confirmation: Intent? = null
        waitFor { confirmation = shadowOf(amountScreen).nextStartedActivityForResult?.intent ?: confirmation; confirmation != null }
        val screen = TxConfirmationDriver.open(confirmation!!)
        TxConfirmationDriver.confirmWithFeeChoice(screen, 0, "1234")
        waitFor { StubServer.current().balance("u1") != 10000L }
        assertEquals(8000L, StubServer.current().balance("u1"))
    }

    /** The tab's Bank transfer lists the user's two bank accounts; a tap on the first opens the withdrawal's amount
     *  screen for it, and 35.50 withdrawn there (a wrong PIN refused, 1234 taken) leaves 64.50 on the server and closes the list,
     *  and home, given the list's answer, opens no group for it while the tab shows 64.50 with no pull. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun bankTransferWithdrawsToTheAccountTapped() {
        val view = moneyTabWithItsBalance { WithdrawalFromListDriver.seedTwoAccounts() }
        val started = tap(view, R.string.money_tab_bank_transfer)
        val list = started.first { it.component?.className == BankAccountSelectionActivity::class.java.name }
        val closed = WithdrawalFromListDriver.withdraw(list, WithdrawalFromListDriver.accounts[0], listOf(3, 5, -1, 5, 0), 3550L)
        assertEquals(6450L, StubServer.current().balance("u1"))
        generateSequence { shadowOf(home).nextStartedActivity }.toList()
        shadowOf(home).receiveResult(list, shadowOf(closed).resultCode, shadowOf(closed).resultIntent) // the list's answer, back on home
        assertEquals("home opens no group for it", null, shadowOf(home).nextStartedActivity?.component?.className)
        val shown = { view.findViewById<TextView>(R.id.amount_integer).text.toString() to view.findViewById<TextView>(R.id.amount_decimal).text.toString() }
        waitFor { shown().first == "64" }
        assertEquals("64" to "50", shown())
    }

    /** Home's tour (menu button, profile, promotions) runs for a new user; closing its last tip records the tour as done, which in-app messages wait for. */
    @Test
    fun theHomeTourRunsAndItsEndIsRecorded() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet() // the device keeps the profile from the login, as home reads it
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        waitFor { activity.supportFragmentManager.moneyTab()?.view != null }
        val tips = mutableListOf<PopupWindow>()
        repeat(3) {
            waitFor { shadowOf(app).latestPopupWindow.let { it != null && it.isShowing && it !in tips } }
            val tip = shadowOf(app).latestPopupWindow
            assertTrue("tip ${tips.size + 1} of the tour", tip != null && tip.isShowing && tip !in tips)
            tips += tip!!
            assertFalse(AppPreferences.getInstance().showedTourOnce())
            tip.dismiss()
        }
        ShadowLooper.idleMainLooper()
        assertTrue(AppPreferences.getInstance().showedTourOnce())
        assertTrue(AppPreferences.getInstance().userTourCompletionDate() > 0)
    }
}
