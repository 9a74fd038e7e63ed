package app.rating

import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RateAppPresenterTest {

    /** 4-5 stars lead to the store, 1-3 to the feedback form; every rating reaches the server. */
    @Test
    fun ratingLeadsToStoreOrFeedbackAndIsSent() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val ui = ViewRecorder.of<RateAppPresenter.RateAppView>()
        val presenter = RateAppPresenter(ui.view)

        presenter.onRatingSelected(5)
        assertEquals(listOf(5), ui.await("promptStoreRating"))
        presenter.onRatingSelected(2)
        assertEquals(listOf(2), ui.await("showFeedbackForm"))
        ViewRecorder.settle(800)
        assertEquals(listOf(2, 5), StubServer.current().ratings().sorted()) // two requests: either may land first
    }
}
