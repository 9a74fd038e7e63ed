/*
 * Checks that the support presenter's mail action opens the contact URL built from the stub
 * server's base URL. This happens once the settings are fetched and the support link is
 * initialised.
 */
package support

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.repository.SettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SupportPresenterTest {

    /** The help's web support form opens the contact page the server's constants name. */
    @Test
    fun supportFormOpensTheServersContactPage() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet()  // the constants the start fetch caches
        val v = RecordingView(SupportPresenter.SupportView::class.java)
        val presenter = SupportPresenter.create(v.view)
        presenter.initSupportLink()
        // Fifty rounds of idling and 20 ms sleeps give the link load about a second. Nothing
        // checks that it finished, so a slower load fails on the assertion below.
        for (i in 0 until 50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        presenter.openMail()
        // The expected URL is the server's base URL followed by help/contact.
        assertEquals(listOf<Any?>(server.baseUrl() + "help/contact"), v.await("openUrl"))
    }
}
