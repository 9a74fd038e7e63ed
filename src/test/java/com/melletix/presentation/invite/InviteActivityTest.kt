package com.melletix.presentation.invite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.promo.PromoCodePresenter
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.presentation.invite.onboarding.PromoOnboardingActivity
import com.melletix.presentation.settings.ViewRecorder
import app.preferences.UserPreferences
import app.user.AuthManager
import app.repository.SettingsRepository
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    /** The user preferences and the user cache are statics that outlive the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        UserPreferences.instance = null
        AuthManager.clearCache()
    }

    /** After Ben redeems Ana's code, "My invites" in the invite hub lists him as a completed referral. */
    @Test
    fun myInvitesListsTheRedeemedFriend() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val promo = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(promo.view).onApplyCode("ANA", false)
        promo.await("showSheet")
        StubBackend.login("+34600000001")

        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().openInvite(app)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().single { it.component?.className == InviteActivity::class.java.name }
        val screen = Robolectric.buildActivity(InviteActivity::class.java, intent).setup().visible().get()
        // the hub sets its pages once the referral status has come (showReferralEnabled)
        waitFor("the invite pages") { screen.findViewById<ViewPager2>(R.id.pager).adapter != null }
        screen.findViewById<ViewPager2>(R.id.pager).setCurrentItem(1, false)
        waitFor("Ben in my invites") {
            screen.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
                (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.contactName)?.text?.toString() == "Ben Ruiz" }
            } == true
        }
    }

    /** The invite hub's Help (the toolbar's first icon) opens the referral help with the help page the server names. */
    @Test
    fun helpOpensTheReferralHelp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet() // stored at start-up
        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().openInvite(app)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().single { it.component?.className == InviteActivity::class.java.name }
        val screen = Robolectric.buildActivity(InviteActivity::class.java, intent).setup().visible().get()
        waitFor("the invite pages") { screen.findViewById<ViewPager2>(R.id.pager).adapter != null }
        val help = screen.findViewById<ViewGroup>(R.id.icons_right_side).getChildAt(0)
        assertSeenOnScreen(help)
        help.performClick()
        var opened: Intent? = null
        waitFor("the referral help") { opened = shadowOf(app).nextStartedActivity; opened != null }
        assertTrue("$opened", opened!!.component?.className?.endsWith("InviteHelpActivity") == true
            && opened!!.getStringExtra("arg.invite_help_url")?.startsWith(StubServer.current().baseUrl()) == true)
    }

    /** Each step row of the screen's list draws its title on a colour it reads on, beside its icon and above its own description;
     *  where only the next step tells its description, that step's title is drawn in a colour of its own. */
    private fun assertStepsRead(screen: Activity, list: Int) {
        ViewRecorder.settle(1000)
        val root = screen.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val rows = screen.findViewById<RecyclerView>(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
        assertTrue("no steps", rows.isNotEmpty())
        fun View.at() = IntArray(2).also { getLocationInWindow(it) }
        for (row in rows) {
            val title = row.findViewById<TextView>(R.id.title)
            val (icon, description) = listOf(R.id.icon, R.id.description).map { row.findViewById<View>(it) }
            assertSeenOnScreen(title, icon)
            val behind = title.at().let { shot.getPixel(it[0] + 1, it[1] + 1) }
            assertTrue("'${title.text}' #%08x on #%08x".format(title.currentTextColor, behind), ColorUtils.calculateContrast(title.currentTextColor, behind) >= 3.0)
            assertApart(title, icon)
            assertTrue("'${title.text}' at ${title.at()[1]} is not beside its icon at ${icon.at()[1]}", title.at()[1] < icon.at()[1] + icon.height && icon.at()[1] < title.at()[1] + title.height)
            if (description.isShown) assertTrue("'${title.text}' ends at ${title.at()[1] + title.height}, under its description at ${description.at()[1]}", title.at()[1] + title.height <= description.at()[1])
        }
        val (next, others) = rows.partition { it.findViewById<View>(R.id.description).isShown }
        if (others.isNotEmpty()) assertTrue("the next step is drawn as the others", next.size == 1 && others.none { it.findViewById<TextView>(R.id.title).currentTextColor == next[0].findViewById<TextView>(R.id.title).currentTextColor })
    }

    /** The invite onboarding's steps (Ben types Ana's code), the steps of Ben's invite as Ana sees them and the invite
     *  help show each step's title, readable, beside its icon and above its description; the next step stands apart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun stepTitlesReadAboveTheirDescriptions() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val app = RuntimeEnvironment.getApplication()
        val promo = Robolectric.buildActivity(PromoOnboardingActivity::class.java, PromoOnboardingActivity.createIntent(app, null)).setup().visible().get()
        promo.findViewById<EditText>(R.id.promo_code).setText("ANA")
        promo.findViewById<View>(R.id.apply).performClick()
        ViewRecorder.settle(1000)
        fun open(intents: List<Intent>, name: String): Activity = intents.single { it.component?.className?.endsWith(name) == true }.let {
            @Suppress("UNCHECKED_CAST") Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().visible().get()
        }
        assertStepsRead(open(ViewRecorder.started(promo), "InviteOnboardingActivity"), R.id.rv_steps)

        StubBackend.login("+34600000001")
        val status = ReferralResponse(referralThresholdAmountFormatted = "€10.00", referralRewardInvitedAmountFormatted = "€5.00")
        AppNavigator.getInstance().openReferral(app, "u2", "+34600000002", status)
        assertStepsRead(open(generateSequence { shadowOf(app).nextStartedActivity }.toList(), "ReferralStepsActivity"), R.id.recyclerView)
        AppNavigator.getInstance().showMgmMoreInfo(app, "https://help.example/referrals", status)
        assertStepsRead(open(generateSequence { shadowOf(app).nextStartedActivity }.toList(), "InviteHelpActivity"), R.id.recycler)
    }
}
