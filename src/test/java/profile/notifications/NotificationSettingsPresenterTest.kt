/*
 * Saves the promotional-notification switch through the notification settings presenter, using a
 * recorded view, and reads the stub server's stored profile settings to check it arrived. Login
 * happens before the presenter is created.
 */
package profile.notifications

import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsPresenterTest {

    /** An editable screen saves the switches on the server. */
    @Test
    fun savedSwitchesReachTheServer() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The map gives the recorded view's isEditable the value true, which is the editable case
        // this test covers.
        val ui = ViewRecorder.of<NotificationSettingsPresenter.View>(mapOf("isEditable" to true))

        NotificationSettingsPresenter.create(ui.view)
            .saveSettings(com.melletix.data.model.profile_settings.ProfileSettings(arePromotionalNotificationsEnabled = true))

        ui.await("showSettingsSaved")
        val stored = StubServer.current().profileSettings("u1")
        // The check reads the raw JSON stored for u1, and the stored text is the failure message,
        // so a failure shows the whole body.
        assertTrue(stored, stored.contains("\"enable_promotional_notifications\":true"))
    }
}
