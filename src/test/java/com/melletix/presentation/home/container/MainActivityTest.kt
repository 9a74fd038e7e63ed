/*
 * Drives home (MainActivity) under Robolectric against StubBackend. Each test starts the stub,
 * logs a user in and builds the activity through create, start, resume and visible. It then polls
 * until the bottom bar has tabs before it reads or taps them. Robolectric only records the intents
 * a screen starts, so they are read from the activity's and the application's queues, and a test
 * that follows one builds the next activity from the captured intent itself. Any tour-tip popup a
 * test leaves open is dismissed after it.
 */
package com.melletix.presentation.home.container

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.presentation.passcode.CreatePasscodeActivity
import com.melletix.presentation.passcode.PasscodeMandatoryActivity
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.bank_account.BankAccountSelectionActivity
import com.melletix.presentation.bank_account.WithdrawalFromListDriver
import com.melletix.view.bottom_navigation.BottomNavigation
import com.melletix.view.materialmenu.AccessibleFloatingActionMenu
import com.github.clans.fab.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Home's tour tips are popups anchored in this test's home: closed, so that no later test's set-up lays them out again. */
    @After
    fun closeTheTourTip() {
        // latestPopupWindow is null when no popup was made, and takeIf skips one already closed,
        // so dismiss runs only on a popup that is still showing.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.dismiss()
    }

    /** Started behind the start checks, home shows its tabs once the profile and feature flags arrive. */
    @Test
    fun showsTabs() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // visible() attaches the window, so the views get laid out and the isShown and height
        // checks below have real values to read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        // Polls up to 100 times, 50 ms apart (about 5 s), draining the main looper each round so
        // results posted from background work get applied. A timeout does not fail here; the
        // assertions below do.
        for (i in 0 until 100) {
            if (bar.childCount > 0) break
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        // Advances the looper's clock by one second, so work posted with a delay has run before
        // the tabs are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Each child of the bar is taken as a TextView; a child of any other type would fail this
        // cast.
        val titles = (0 until bar.childCount).map { (bar.getChildAt(it) as TextView).text.toString() }
        val s = { id: Int -> activity.getString(id) }
        // containsAll ignores order and extra tabs. The list is the failure message, so a miss
        // shows which titles were there.
        assertTrue(titles.toString(), titles.containsAll(listOf(s(R.string.tab_bar_events_title), s(R.string.tab_bar_groups),
            s(R.string.tab_bar_activity_title), s(R.string.tab_bar_money))))
        assertTrue(s(R.string.tab_bar_feed) !in titles)
        assertTrue(bar.isShown && bar.height > 0)
        // If Money were the fourth title, for example, currentItem would have to be 3.
        assertEquals(titles.indexOf(activity.getString(R.string.tab_bar_money)), bar.currentItem)
    }

    /** Home started on a tab (as the navigator roots a back stack) shows that tab's page. */
    @Test
    fun startedOnATabShowsThatTab() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // The intent names the groups tab by its key, so home should open on groups and not on its
        // default tab.
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "groups")).setup().visible().get()
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        for (i in 0 until 100) {
            if (bar.childCount > 0) break
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // first throws if no tab carries the groups title, which fails the test here.
        val groups = (0 until bar.childCount).first { (bar.getChildAt(it) as TextView).text == app.getString(R.string.tab_bar_groups) }
        assertEquals(groups, bar.currentItem)
        // The bar's selection and the pager's page must agree; otherwise the bar could be marked
        // without the page moving.
        assertEquals(groups, activity.findViewById<ViewPager>(R.id.fabViewPagerMain).currentItem)
    }

    /** A tap on a tab that is not events (Money) shows its page, starts no other screen, and home shows no error. */
    @Test
    fun tappingMoneyShowsItsPageAndStartsNothing() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, "groups")).setup().visible().get()
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        waitFor("tabs") { bar.childCount > 0 }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Drops the intents queued while home started, so the null check after the tap sees only
        // what the tap started.
        shadowOf(app).clearNextStartedActivities()
        val money = (0 until bar.childCount).first { (bar.getChildAt(it) as TextView).text == app.getString(R.string.tab_bar_money) }

        bar.getChildAt(money).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(money, bar.currentItem)
        assertEquals(money, activity.findViewById<ViewPager>(R.id.fabViewPagerMain).currentItem)
        // Null means the tap on the tab started no activity through the application.
        assertNull(shadowOf(app).nextStartedActivity)
        val texts = mutableListOf<String>()
        // Walks the tree depth first and keeps only TextViews that are shown, so an error text
        // that is laid out but hidden does not count.
        fun walk(v: android.view.View) {
            if (v is TextView && v.isShown) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        assertTrue(texts.toString(), app.getString(R.string.error_generic_error_message) !in texts)
    }
    /** The feed links (the feed tab is hidden) leave home on its default tab instead of crashing it. */
    @Test
    fun feedLinksKeepHomeOnItsDefaultTab() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // Each link builds its own home, and both must end on Money.
        for (link in listOf("feed/world", "feed/friends")) {
            val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTabIntent(app, link)).setup().visible().get()
            val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
            waitFor("tabs") { bar.childCount > 0 }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val money = (0 until bar.childCount).first { (bar.getChildAt(it) as TextView).text == app.getString(R.string.tab_bar_money) }
            assertEquals(money, bar.currentItem)
        }
    }

    /** Home asks a user who has just signed up (no passcode yet) to set one: the server's passcode-prompt check says so. */
    @Test
    fun newUserIsAskedForAPasscode() {
        StubBackend.start()
        StubBackend.login("+34600000044")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Holds the class name of every activity started, in order, for the failure message.
        val started = mutableListOf<String?>()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            // Each call pops one intent, taking the activity's queue first and then the
            // application's. The sequence ends at the first null, so both queues are drained every
            // round.
            generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach { started += it.component?.className }
            // Stops as soon as passcode creation has been asked for; otherwise polling goes on for
            // up to about 5 s.
            if (CreatePasscodeActivity::class.java.name in started) break
            Thread.sleep(50)
        }
        assertTrue(started.toString(), CreatePasscodeActivity::class.java.name in started)
    }

    /** A user the server asks to set up SCA (pending action, mandatory flag on) is shown the mandatory-passcode intro; its button opens passcode creation. */
    @Test
    fun pendingScaSetupOpensTheMandatoryPasscodeIntro() {
        val server = StubBackend.start()
        // login returns the logged-in user, whose id (asserted non-null by !!) is the one the flag
        // is turned on for.
        server.enableFlag(StubBackend.login("+34600000045").id!!, "sca_tier2_mandatory_android")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        var intro: android.content.Intent? = null
        waitFor("the mandatory-passcode intro") {
            // Drains both queues each round and keeps the first intent for the intro; any other
            // intents drained here are dropped.
            generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == PasscodeMandatoryActivity::class.java.name }?.let { intro = it }
            intro != null
        }
        // The captured intent is used to build the intro screen, since Robolectric does not launch
        // it.
        val screen = Robolectric.buildActivity(PasscodeMandatoryActivity::class.java, intro).setup().get()
        screen.findViewById<android.view.View>(R.id.btn_create_passcode).performClick()
        ShadowLooper.idleMainLooper()
        // The button's next activity may be queued on the screen or on the application, so both
        // are checked.
        assertEquals(CreatePasscodeActivity::class.java.name, (shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.component?.className)
    }

    /** start-home: home's main button shows its icon and, tapped, opens the action menu with its send, request and withdraw actions. */
    @Test
    fun mainButtonOpensTheActionMenu() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        waitFor("tabs") { bar.childCount > 0 }
        val menu = activity.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)
        // A drawable with an intrinsic width above zero shows that the icon has been set.
        waitFor("the main button's icon") { menu.menuIconView.drawable.intrinsicWidth > 0 }
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { it is FloatingActionButton && it.id == android.view.View.NO_ID }.performClick()
        // Gives the menu one second of looper time to open before isOpened is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(menu.isOpened)
        // The three action buttons are spread into the vararg assertion.
        assertSeenOnScreen(*listOf(R.id.fabFabSendMoney, R.id.fab_request, R.id.fabFabSelfWithdrawal).map { activity.findViewById<android.view.View>(it) }.toTypedArray())
    }

    /** Home's Withdraw lists the user's bank accounts; a tap on the second opens the withdrawal's amount screen for it,
     *  and 20.00 withdrawn there (a wrong PIN refused, 1234 taken) leaves 80.00 on the server and closes the list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun withdrawOpensTheAmountScreenForTheAccountTapped() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Seeds the logged-in user's bank accounts before home starts, so the list has two rows to
        // choose from.
        WithdrawalFromListDriver.seedTwoAccounts()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        waitFor("tabs") { bar.childCount > 0 }
        val menu = activity.findViewById<AccessibleFloatingActionMenu>(R.id.fabCashifyFam)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { it is FloatingActionButton && it.id == android.view.View.NO_ID }.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val withdraw = activity.findViewById<android.view.View>(R.id.fabFabSelfWithdrawal)
        assertSeenOnScreen(withdraw)
        // Drains and drops every intent queued so far, so the wait below can only find the list
        // started by the Withdraw tap.
        generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.toList()
        withdraw.performClick()
        var list: android.content.Intent? = null
        waitFor("the bank accounts") {
            // ?: list keeps an intent found in an earlier round when a later round drains none.
            list = generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == BankAccountSelectionActivity::class.java.name } ?: list
            list != null
        }
        // accounts[1] is the second account, and 2000L is in cents, so 20.00.
        WithdrawalFromListDriver.withdraw(list!!, WithdrawalFromListDriver.accounts[1], listOf(2, 0), 2000L)
        // 8000L cents is 80.00, the balance left for u1 after the 20.00 withdrawal.
        assertEquals(8000L, stubs.server.StubServer.current().balance("u1"))
    }
}
