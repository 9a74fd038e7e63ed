/*
 * Checks the order of PrivaDexPresenter's view calls. A deposit flow, then an add-card flow, then
 * next must produce exactly the deposit screen, the add-card screen and a navigation.
 */
package privadex

import app.analytics.AnalyticsTracker
import app.base.RecordingView
import com.melletix.presentation.three_ds_info.ThreeDSFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrivaDexPresenterTest {

    /** The 3-DS explanation shows the page of its flow; "next" moves on. */
    @Test
    fun explanationShowsItsFlowAndGoesOn() {
        // The tracker is initialised with the test application before the presenter is created.
        AnalyticsTracker.initialize(RuntimeEnvironment.getApplication())
        val view = RecordingView(PrivaDexPresenter.PrivaDexView::class.java)
        val presenter = PrivaDexPresenter.create(view.view)

        presenter.showFlow(ThreeDSFlow.DEPOSIT)
        presenter.showFlow(ThreeDSFlow.ADD_CARD)
        presenter.onExplanationNextClick()

        assertEquals(listOf("showDepositScreen", "showAddCardScreen", "navigateNext"), view.calls.map { it.first })
    }
}
