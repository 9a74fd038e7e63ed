package verse.settings

import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsPresenterTest {

    /** settings-1: the menu offers the referral reward the server states; the profile link uses the user's tag. */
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
}
