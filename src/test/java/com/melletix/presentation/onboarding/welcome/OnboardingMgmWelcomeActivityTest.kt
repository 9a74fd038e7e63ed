/*
 * Robolectric tests of the Mgm welcome screen and the promo-code welcome, run against a stub
 * backend with a seeded user logged in. Before each test, the backend is started, the user logged
 * in, the shared database emptied and the remote profile fetched, so the name in the greeting
 * comes from what that fetch stores. The screens fill their title asynchronously, so the tests
 * either poll the main looper against a deadline or use waitFor, then read views and the intent
 * the screen started next.
 */
package com.melletix.presentation.onboarding.welcome

import android.content.Intent
import android.widget.TextView
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import com.melletix.R
import com.melletix.data.model.promocode.Reward
import com.melletix.presentation.invite.onboarding.InviteOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertShowsWords
import app.network.adapter.waitFor
import app.navigation.AppNavigator

@RunWith(RobolectricTestRunner::class)
class OnboardingMgmWelcomeActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // a device where Ana is the only user (the database is a static that other tests' users also fill)
        Thread { app.data.DatabaseHolder.database.clearAllTables() }.apply { start(); join() }
        // blockingGet holds setUp until the profile has been fetched, after the tables were
        // cleared, so the name is on the device before any screen reads it.
        ProfileRepository.create().remoteProfile().blockingGet()
    }

    /** The welcome greets the signed-up user by the name kept on the device and leads to the invite steps. */
    @Test
    fun welcomeGreetsByNameAndOpensTheSteps() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(OnboardingMgmWelcomeActivity::class.java, Intent(app, OnboardingMgmWelcomeActivity::class.java)).setup().get()
        val title = screen.findViewById<TextView>(R.id.title)
        // Ten-second deadline: each pass idles the main looper and then sleeps 20 ms, so at most
        // about 500 passes run before the assertion fails and prints the title it last saw.
        val end = System.currentTimeMillis() + 10_000
        while (title.text.toString() != app.getString(R.string.mgm_onboarding_welcome_title, "Ana")) {
            assertTrue("title: ${title.text}", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }

        screen.findViewById<android.view.View>(R.id.see_steps).performClick()
        // The start is looked up on the activity first and then on the application, so the check
        // passes whichever context launched it.
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(InviteOnboardingActivity::class.java.name, next.component?.className)
    }

    /** The welcome's subtitle names who invited the user and the reward. */
    @Test
    fun subtitleNamesTheInviterAndTheReward() {
        val app = RuntimeEnvironment.getApplication()
        val reward = Reward(amount = "5,00 €", threshold = "10,00 €", referrerName = "Ben")
        val screen = Robolectric.buildActivity(OnboardingMgmWelcomeActivity::class.java, OnboardingMgmWelcomeActivity.createIntent(app, reward)).setup().get()
        // A single idle is enough here: unlike the title, the subtitle is read without waiting on
        // the backend, and only the inviter and the amount are checked, not the threshold.
        ShadowLooper.idleMainLooper()
        val subtitle = screen.findViewById<TextView>(R.id.subtitle).text.toString()
        assertTrue(subtitle, "Ben" in subtitle && "5,00 €" in subtitle)
    }

    /** The promo-code welcome the navigator opens greets the user by name and names the campaign. */
    @Test
    fun promocodeWelcomeGreetsByNameAndNamesTheCampaign() {
        val app = RuntimeEnvironment.getApplication()
        // A bare activity serves as the navigator's caller so shadowOf can capture the intent it
        // starts, and that intent then launches the real screen.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().openPromocodeWelcome(caller, "SUMMER")
        val intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(OnboardingPromocodeWelcomeActivity::class.java, intent).setup().get()
        waitFor("greeting") { screen.findViewById<TextView>(R.id.title).text.toString() == app.getString(R.string.organic_promocode_welcome_title, "Ana") }
        assertEquals(app.getString(R.string.organic_promocode_welcome_description, "SUMMER"), screen.findViewById<TextView>(R.id.subtitle).text.toString())
        assertShowsWords(screen.findViewById(R.id.button))
    }
}
