package rewards2

import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsEntryPresenterTest {

    /** The router sends a connected user to the rewards home, and so does finishing the tutorial. */
    @Test
    fun routerOpensRewardsHome() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val ui = ViewRecorder.of<RewardsEntryPresenter.RewardsEntryView>()
        val presenter = RewardsEntryPresenter.create(ui.view)

        presenter.onRewardsStateChanged(false, true)
        presenter.onRewardsEnrolled()

        assertEquals(listOf("showRewardsCard", "showRewardsCard"), ui.names())
    }
}
