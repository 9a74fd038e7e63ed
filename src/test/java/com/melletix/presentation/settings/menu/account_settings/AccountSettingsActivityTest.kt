/*
 * Checks that each row of the account settings menu starts its screen. The settings are fetched
 * first so the support row has a help address. The local open helper clicks a row, settles, and
 * returns the described intents. Because started drains what it returns, each open sees only the
 * intents its own click started.
 */
package com.melletix.presentation.settings.menu.account_settings

import android.view.View
import app.network.adapter.StubBackend
import app.repository.SettingsRepository
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest {

    /** Each row opens its screen; support opens the help page the constants name. */
    @Test
    fun rowsOpenLegalNotificationsPrivacyAndHelp() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet() // stored at start-up
        val screen = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        ViewRecorder.settle(500)

        fun open(id: Int): List<String> {
            screen.findViewById<View>(id).performClick()
            ViewRecorder.settle(200)
            return ViewRecorder.started(screen).map { ViewRecorder.describe(it) }
        }
        // Activities are matched by the class name at the start of each description, before the
        // extras.
        assertTrue(open(R.id.legal).any { it.startsWith("com.melletix.presentation.settings.legal.LegalActivity") })
        assertTrue(open(R.id.notifications).any { it.startsWith("com.melletix.presentation.settings.profile_settings.ProfileSettingsActivity") })
        assertTrue(open(R.id.privacy).any { it.startsWith("com.melletix.presentation.privacy.PrivacyActivity") })
        val help = open(R.id.support)
        // The help address must appear in the extras, built on the stub server's base URL.
        assertTrue("$help", help.any { it.contains(server.baseUrl() + "help") })
    }
}
