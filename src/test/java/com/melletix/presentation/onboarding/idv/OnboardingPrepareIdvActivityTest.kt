/*
 * Drives the IDV preparation screen under Robolectric, with a stub backend and a logged-in test
 * number set up before each test. Each test builds the screen through start(), clicks views by id
 * and reads launched activities from the shadow queues. IDV outcomes are injected with
 * receiveResult for the intent the screen started. The main looper is idled after each step so
 * that posted work has run before anything is asserted.
 */
package com.melletix.presentation.onboarding.idv

import app.network.adapter.StubBackend
import app.preferences.UserPreferences
import app.user.AuthManager
import com.melletix.R
import com.melletix.presentation.idv.IdvActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import verify.sheet.WhyVerifyBottomSheet
import com.melletix.assertShowsWords

@RunWith(RobolectricTestRunner::class)
class OnboardingPrepareIdvActivityTest {

    /** The user preferences are a static that outlives the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        // JUnit runs this after every test, whether it passed or failed.
        UserPreferences.instance = null
    }

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /**
     * Passes false as createIntent's flag and takes the screen through setup to resumed. It then
     * idles the main looper so that work posted during start-up has run.
     */
    private fun start() = Robolectric.buildActivity(
        OnboardingPrepareIdvActivity::class.java,
        OnboardingPrepareIdvActivity.createIntent(RuntimeEnvironment.getApplication(), false)
    ).setup().get().also { ShadowLooper.idleMainLooper() }

    /** "why" explains in a sheet; "verify" starts the IDV flow, whose success leads on to home. */
    @Test
    fun whyShowsTheSheetAndVerifyLeadsThroughIdvToHome() {
        val screen = start()
        screen.findViewById<android.view.View>(R.id.prepareIdvWhy).performClick()
        ShadowLooper.idleMainLooper()
        // The sheet may sit in the activity's fragment manager or in a fragment's child manager,
        // so both levels are searched. single() fails the test if no sheet, or more than one, is
        // found.
        val sheet = (screen.supportFragmentManager.fragments + screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .filterIsInstance<WhyVerifyBottomSheet>().single()
        assertShowsWords(sheet.requireView())

        screen.findViewById<android.view.View>(R.id.prepareIdvVerify).performClick()
        // Taking the launch removes it from the shadow's queue.
        val idv = shadowOf(screen).nextStartedActivityForResult
        assertEquals(IdvActivity::class.java.name, idv.intent.component?.className)

        // Delivers code 1728 as the IDV answer; the assertions below expect a non-IDV launch and a
        // finishing screen.
        shadowOf(screen).receiveResult(idv.intent, 1728, null)
        ShadowLooper.idleMainLooper()
        // Home may be started from the activity or from the application context, so the activity's
        // queue is read first and the application's second.
        val home = shadowOf(screen).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull(home)
        assertNotEquals(IdvActivity::class.java.name, home.component?.className)
        assertTrue(screen.isFinishing)
    }

    /** Skipping goes home at once and is remembered; an IDV result asking for a reminder keeps the user here. */
    @Test
    fun skipGoesHomeAndReminderResultStays() {
        AuthManager.create().setOnboardingShown(false) // as a sign-up that still owes the IDV leaves it
        val screen = start()
        screen.findViewById<android.view.View>(R.id.prepareIdvVerify).performClick()
        val idv = shadowOf(screen).nextStartedActivityForResult
        // With code 5410 the screen must stay open.
        shadowOf(screen).receiveResult(idv.intent, 5410, null)
        ShadowLooper.idleMainLooper()
        assertTrue(!screen.isFinishing)

        screen.findViewById<android.view.View>(R.id.prepareIdvSkip).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertNotNull(shadowOf(screen).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(AuthManager.create().isPhoneVerified)
    }
}
