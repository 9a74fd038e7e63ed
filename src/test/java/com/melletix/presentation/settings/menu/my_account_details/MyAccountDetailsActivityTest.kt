/*
 * Loads the profile from the stub server, opens the account details screen, and checks the IBAN it
 * shows and what a tap copies. The IBAN is taken as the first shown text that starts with ES.
 */
package com.melletix.presentation.settings.menu.my_account_details

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAccountDetailsActivityTest {

    /** The screen shows the user's IBAN, grouped by four, and a tap copies it as shown. */
    @Test
    fun showsAndCopiesTheIban() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet()
        val screen = Robolectric.buildActivity(MyAccountDetailsActivity::class.java).setup().get()
        ViewRecorder.settle()

        val iban = ViewRecorder.texts(screen).first { it.startsWith("ES") }
        // Spaces are removed before matching the tail, because the screen groups the IBAN by four
        // characters.
        assertTrue(iban, iban.replace(" ", "").endsWith("21000418454600000001"))
        screen.findViewById<View>(R.id.iban_view).performClick()
        // The clipboard is read right after the click without idling the looper; the copy must
        // equal the spaced text as shown.
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals(iban, clip!!.getItemAt(0).text.toString())
    }
}
