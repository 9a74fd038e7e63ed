/*
 * Tests ContactsPermissionPresenter with a real activity under Robolectric. The presenter gets a
 * ViewRecorder view whose getHostActivity returns that activity, and it starts listening for
 * permission answers. Each test requests READ_CONTACTS and then fakes the system dialog's answer,
 * which reaches the presenter through the activity's onRequestPermissionsResult. The view's
 * setPermissionState calls and the stored denial status are then checked.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import app.preferences.UserPreferences
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsPermissionPresenterTest {

    private val activity by lazy { Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get() }
    /**
     * The stored denial status is reset to empty on first use, so each test starts with no earlier
     * answer.
     */
    private val prefs by lazy { UserPreferences.get().also { it.contactsDenialStatus = "" } }

    private fun presenter(): Pair<ViewRecorder<ContactsPermissionPresenter.ContactsPermissionView>, ContactsPermissionPresenter> {
        val view = ViewRecorder.of<ContactsPermissionPresenter.ContactsPermissionView>(mapOf("getHostActivity" to activity))
        // The presenter starts listening as soon as it is made, so every request and answer in the
        // tests happens while it listens.
        return view to ContactsPermissionPresenter(view.view, prefs).also { it.listenForPermission() }
    }

    /** The system dialog answers through the activity, as BaseActivity hands it on. */
    private fun answer(grant: Boolean, rationaleAfter: Boolean) {
        val permission = Manifest.permission.READ_CONTACTS
        // Only a grant changes the app's granted permissions; a denial leaves them as they were.
        if (grant) shadowOf(activity.application).grantPermissions(permission)
        // Whether a rationale would show after the answer is what separates a first denial from a
        // "don't ask again" denial in these tests.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, rationaleAfter)
        val requested = shadowOf(activity).lastRequestedPermission!!
        // The answer reuses the request code and permissions of the last request, so it matches
        // the request the presenter made.
        activity.onRequestPermissionsResult(requested.requestCode, requested.requestedPermissions,
            intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
    }

    /** Asking for the address book opens the system request; a grant reaches the screen and is remembered. */
    @Test
    fun grantedContactsPermissionReachesTheScreen() {
        val (view, presenter) = presenter()
        presenter.requestPermission()
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), shadowOf(activity).lastRequestedPermission!!.requestedPermissions.toList())

        answer(grant = true, rationaleAfter = false)
        assertEquals(listOf(true, "permission_given"), view.await("setPermissionState"))
        assertEquals("permission_given", prefs.contactsDenialStatus)
        presenter.dispose()
    }

    /** A first denial may be asked again; a denial without rationale ("don't ask again") stops the requests. */
    @Test
    fun denialWithoutRationaleStopsAsking() {
        val (view, presenter) = presenter()
        presenter.requestPermission()
        answer(grant = false, rationaleAfter = true)
        assertEquals(listOf(false, "first_dialog"), view.await("setPermissionState"))

        // Clearing the recorded calls makes the next await see only the second answer's call.
        view.calls.clear()
        presenter.requestPermission()
        answer(grant = false, rationaleAfter = false)
        assertEquals(listOf(false, "dont_remind_dialog"), view.await("setPermissionState"))

        val asked = shadowOf(activity).lastRequestedPermission
        presenter.requestPermission()
        // assertSame shows that no new system request was made, because the last requested
        // permission is still the earlier one.
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
        // Instead of asking again, the presenter dismisses its prompt.
        view.await("dismissPrompt")
        presenter.dispose()
    }
}
