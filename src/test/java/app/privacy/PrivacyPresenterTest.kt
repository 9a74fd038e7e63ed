/*
 * Tests privacy settings on a logged-in stub backend, once through the presenter with a recorded
 * view and once through the real activity. The presenter test loads the state and expects PRIVATE,
 * then toggles to public and checks both the view call and the server's stored value. The activity
 * test opens the visibility sheet, recreates the activity and expects the sheet back and showing.
 */
package app.privacy

import android.view.View
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.privacy.PrivacyActivity
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PrivacyPresenterTest {

    /** The stored default privacy is shown; switching it to public is saved on the server. */
    @Test
    fun defaultPrivacyIsShownAndChanged() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val ui = ViewRecorder.of<PrivacyPresenter.PrivacyView>()
        val presenter = PrivacyPresenter.create(ui.view)

        presenter.loadInitialState()
        assertEquals(listOf("PRIVATE"), ui.await("showPrivacy"))

        presenter.onPrivacyToggled(true)
        assertEquals(listOf("PUBLIC"), ui.await("showDefaultPrivacy"))
        // The first argument is the failure message, so a mismatch prints what the server holds
        // for u1.
        assertTrue(StubServer.current().privacy("u1"), StubServer.current().privacy("u1").contains("PUBLIC"))
    }

    /** The past-payments visibility sheet is shown again when the privacy screen is recreated (as on rotation). */
    @Test
    fun visibilitySheetComesBackWhenTheScreenIsRecreated() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val screen = Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.previous_tx_visibility).performClick()
        ShadowLooper.idleMainLooper()

        // recreate rebuilds the activity as a configuration change would, so the sheet must come
        // back from saved fragment state without another click.
        screen.recreate()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is PrivacyBottomSheet && it.dialog?.isShowing == true })
    }
}
