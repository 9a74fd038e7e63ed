/*
 * One Robolectric test of the welcome shown to a user without an invite. It logs into the stub
 * backend, fetches the profile and opens the screen, then polls the main looper for up to ten
 * seconds until the title contains the name. It then checks the promo-code entry, the back press
 * and the continue button.
 */
package com.melletix.presentation.onboarding.welcome

import android.view.View
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import com.melletix.R
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingOrganicWelcomeScreenActivityTest {

    /** A user who came without an invite is welcomed by name, offered no promo code (no flag for it) and goes on home. */
    @Test
    fun organicWelcomeGoesOnHome() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(OnboardingOrganicWelcomeScreenActivity::class.java, OnboardingOrganicWelcomeScreenActivity.createIntent(app)).setup().get()
        val title = screen.findViewById<android.widget.TextView>(R.id.title)
        val end = System.currentTimeMillis() + 10_000
        // The test checks that the title contains the name rather than comparing the full
        // formatted title, so it waits only for the name to arrive.
        while ("Ana" !in title.text) {
            assertTrue("title: ${title.text}", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.enter_promo_code).visibility)

        screen.onBackPressed()
        // Back is swallowed: the screen must still be open, and only the continue button leaves
        // it.
        assertTrue(!screen.isFinishing)
        screen.findViewById<View>(R.id.button_continue).performClick()
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }
}
