package com.melletix.presentation.invite

import android.view.View
import app.dorbenix.DorbeNixFragment
import app.network.adapter.StubBackend
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReferralsSelectorFragmentTest {

    /**
     * rewards-15: an invite goes through the WhatsApp/SMS picker, which answers the selector under the code it reads (53114).
     * (The selector records the invite with the server once it holds the referral code, which this screen does not fetch yet.)
     */
    @Test
    fun whatsAppInviteGoesThroughThePicker() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val screen = Robolectric.buildActivity(ReferralsSelectorActivity::class.java,
            ReferralsSelectorActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        val selector = screen.supportFragmentManager.fragments.first { it is ReferralsSelectorFragment } as ReferralsSelectorFragment
        selector.inviteByWhatsApp("+34600000099", "https://example.org/r/ANA", null, true, true)
        ShadowLooper.idleMainLooper()

        val picker = screen.supportFragmentManager.fragments.first { it is DorbeNixFragment } as DorbeNixFragment
        @Suppress("DEPRECATION")
        assertEquals(selector to 53114, picker.targetFragment to picker.targetRequestCode)
        picker.requireView().findViewById<View>(R.id.whatsAppOption).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(picker.isAdded)
    }
}
