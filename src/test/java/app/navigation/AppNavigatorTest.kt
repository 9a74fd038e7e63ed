/*
 * Checks that AppNavigator opens each screen over MainActivity on the right tab. Each navigator
 * call starts a back stack of intents, read back in start order from Robolectric's shadow
 * application. The first intent must be MainActivity carrying the tab in its arg.index extra, and
 * the last must be the target screen. The second test covers methods that start one intent each:
 * the main screen with a tab, an old route as a view intent, and a contact insert.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppNavigatorTest {

    private val app = RuntimeEnvironment.getApplication()

    /** In start order (Robolectric hands back the latest first). */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()

    /** Each method starts the screen it names (registered in the manifest), over MainActivity on its tab. */
    @Test
    fun navigatorMethodsStartTheirScreensOnTheirTabStack() {
        val nav = AppNavigator.getInstance()
        // Each case pairs a navigator call with the simple class name of the screen it must reach
        // and the tab MainActivity must open; most screens here sit on the transactions tab.
        val cases: List<Triple<(Context) -> Unit, String, String>> = listOf(
            Triple({ c: Context -> nav.openGroupDetail(c, "g1") }, "GroupDetailActivity", "groups"),
            Triple({ c: Context -> nav.openTransactionDetail(c, "tx1") }, "TransactionDetailActivity", "transactions"),
            Triple({ c: Context -> nav.openEventDetail(c, "e1", true) }, "EventDetailActivity", "events_tabs"),
            Triple({ c: Context -> nav.openSubscriptionDetail(c, "s1") }, "SubscriptionsDetailActivity", "galvoria_tab"),
            Triple({ c: Context -> nav.openWalletSettings(c) }, "WalletSettingsActivity", "savings"),
            Triple({ c: Context -> nav.openHashtag(c, "pizza") }, "HashtagActivity", "feed"),
            Triple({ c: Context -> nav.openPromotionDetail(c, "p1") }, "PromotionDetailActivity", "transactions"),
            Triple({ c: Context -> nav.openDeposit(c, 500L, "EUR") }, "AmountSelectorActivity", "transactions"),
            Triple({ c: Context -> nav.openProfile(c) }, "ProfileActivity", "transactions"),
            Triple({ c: Context -> nav.openPin(c) }, "PinActivity", "transactions"),
            Triple({ c: Context -> nav.openRewards(c) }, "RewardsRouterActivity", "transactions"),
            Triple({ c: Context -> nav.openCompliance(c) }, "ComplianceActivity", "transactions"),
            Triple({ c: Context -> nav.openCardsAndBankAccounts(c) }, "CardAndBankAccountsActivity", "transactions"),
        )
        // Drains intents left by earlier work so the first case sees only its own.
        started()
        for ((open, screen, tab) in cases) {
            open(app)
            // started() empties the queue, so each case also clears the way for the next.
            val intents = started()
            val target = intents.last().component!!
            assertEquals(screen, target.className.substringAfterLast('.'))
            // getActivityInfo throws for a component not declared in the manifest, so an
            // unregistered screen fails here.
            app.packageManager.getActivityInfo(target, 0)
            assertEquals(MainActivity::class.java.name, intents.first().component!!.className)
            // The screen name is the message, so a wrong tab points to its case.
            assertEquals("$screen root", tab, intents.first().getStringExtra("arg.index"))
        }
    }

    @Test
    fun mainOpensTheTabAndOldRoutesGoOutAsViewIntents() {
        started()
        val nav = AppNavigator.getInstance()
        nav.openMain(app, null, "groups")
        val main = started().single()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("groups", main.getStringExtra("arg.index"))
        // openMain clears the task, so the main screen starts a fresh stack.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        nav.openOldRoute(app, "https://example.org/help")
        val view = started().single()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.org/help", view.dataString)

        // addContact takes an activity; a built but unstarted AppUnavailableActivity is enough to
        // start the insert intent.
        nav.addContact(Robolectric.buildActivity(AppUnavailableActivity::class.java).get(), "+34600000009", "Carla")
        val insert = started().single()
        assertEquals(Intent.ACTION_INSERT, insert.action)
        // The phone number travels in the phone extra of an ACTION_INSERT intent.
        assertEquals("+34600000009", insert.getStringExtra("phone"))
    }
}
