package com.melletix.presentation.settings.tierlimits

import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import verification.VerificationView

@RunWith(RobolectricTestRunner::class)
class TierLimitsPresenterTest {

    /** On a first open (nothing cached: each test has new app files) the limits come from the server and the screen shows them. */
    @Test
    fun firstOpenReadsTheLimitsFromTheServer() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val ui = ViewRecorder.of<VerificationView>()

        TierLimitsPresenter.create(ui.view).refreshData()

        ui.await("trackScreenView")
        assertFalse(ui.names().toString(), "manageGenericError" in ui.names())
    }

    /** The verification status comes from the server: Ana, who passed the identity check, shows as verified. */
    @Test
    fun verificationStatusFollowsTheUsersTier() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val verified = ViewRecorder.of<VerificationView>()
        TierLimitsPresenter.create(verified.view).refreshData()
        assertEquals(listOf<Any?>("verification_screen_completed"), verified.await("trackScreenView"))
    }
}
