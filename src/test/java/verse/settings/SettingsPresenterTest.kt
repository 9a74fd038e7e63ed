package verse.settings

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.presentation.settings.menu.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsPresenterTest {

    /** The menu offers the referral reward the server states; the profile link uses the user's tag. */
    @Test
    fun settingsMenuShowsReferralOfferAndSharesProfileLink() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val ui = ViewRecorder.of<SettingsPresenter.SettingsView>()
        val presenter = SettingsPresenter.create(ui.view)

        presenter.loadReferralStatus()
        assertEquals(listOf(true, "5,00 €"), ui.await("showReferral"))

        presenter.shareProfileLink("  ")
        presenter.shareProfileLink("ana")
        assertEquals(listOf("https://profiles.example/ana"), ui.await("shareLink"))
        assertEquals(1, ui.names().count { it == "shareLink" })
    }

    /** On the settings screen the share icon beside "Share a link to your profile" is drawn with its art; tapped, it
     *  shares the link to the user's profile. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theShareIconIsDrawnAndSharesTheProfileLink() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().visible().get()
        waitFor("the user's tag") { settings.findViewById<TextView>(R.id.username).text.isNotBlank() }
        val share = settings.findViewById<ImageView>(R.id.share)
        assertSeenOnScreen(share)
        assertNotNull("the share icon has no art", share.drawable)
        ViewRecorder.started(settings)
        share.performClick()
        var sent: List<Intent> = emptyList()
        waitFor("the share sheet") { ViewRecorder.started(settings).also { sent = it }.isNotEmpty() }
        val text = sent.single { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("https://profiles.example/\$ana", text) // the tag as the screen shows it
    }
}
