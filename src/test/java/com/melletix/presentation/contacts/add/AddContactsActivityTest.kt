/*
 * Robolectric tests drive the contacts permission primer opened with the pay-flow config. Before
 * each test, a setup step starts the stub backend and logs in. start() builds the activity, checks
 * that the pay-flow title is showing and hands the screen back. One test grants READ_CONTACTS
 * before building and expects the action button to finish the screen with RESULT_OK. The other
 * leaves access out, expects a permission request, then taps skip and expects RESULT_CANCELED.
 */
package com.melletix.presentation.contacts.add

import android.Manifest
import android.app.Activity
import android.widget.Button
import android.widget.TextView
import app.network.adapter.StubBackend
import app.res.ViewIds
import com.melletix.R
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

/** The contacts primer asks for the address book; with access it closes granted, "later" closes without. */
@RunWith(RobolectricTestRunner::class)
class AddContactsActivityTest {

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    private fun start(): AddContactsActivity {
        val app = RuntimeEnvironment.getApplication()
        // setup() runs the lifecycle up to resume, and visible() attaches the window so clicks
        // reach the buttons.
        val screen = Robolectric.buildActivity(AddContactsActivity::class.java, AddContactsActivity.createIntent(app, AddContactsConfig.PAY_FLOW)).setup().visible().get()
        // Checking the title ties the built screen to the PAY_FLOW config before any test goes on.
        assertEquals(app.getString(R.string.app_permissions_contacts_pay_title), screen.findViewById<TextView>(ViewIds.tv_title).text.toString())
        return screen
    }

    @Test
    fun withAddressBookAccessFindFriendsClosesGranted() {
        // The grant comes before start(), so access is already held when the button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = start()
        screen.findViewById<Button>(ViewIds.btn_action).performClick()
        // Idling the main looper runs posted work, so finishing and the result code have settled
        // before the asserts.
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun withoutAccessFindFriendsAsksForItAndLaterClosesWithout() {
        val screen = start()
        screen.findViewById<Button>(ViewIds.btn_action).performClick()
        ShadowLooper.idleMainLooper()
        // When nothing was requested, lastRequestedPermission is null and orEmpty() yields an
        // empty array, so the check fails instead of throwing.
        assertTrue(shadowOf(screen).lastRequestedPermission?.requestedPermissions.orEmpty().contains(Manifest.permission.READ_CONTACTS))

        // Access was never granted, so the screen is still open and the skip button can be tapped.
        screen.findViewById<Button>(ViewIds.btn_action_skip).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
