/*
 * Checks that the rewards total screen shows money credited on the stub server. The test logs in,
 * redeems a code, opens the screen and searches every recorded text for the amount.
 */
package com.melletix.presentation.rewards

import app.network.adapter.StubBackend
import app.promocode.PromoCodeRepository
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsTotalEarnedActivityTest {

    /** The total shows what the server credited (a redeemed friend's code: 5.00). */
    @Test
    fun totalEarnedShowsTheCreditedRewards() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The redemption blocks until the server answers, so the credit exists before the screen
        // is built and loads its total.
        PromoCodeRepository.create().redeemPromoCode("BEN").blockingGet()

        // setup() runs create, start and resume. ViewRecorder.settle() then lets pending work
        // finish before the texts are read.
        val screen = Robolectric.buildActivity(RewardsTotalEarnedActivity::class.java).setup().get()
        ViewRecorder.settle()

        val texts = ViewRecorder.texts(screen)
        assertTrue("$texts", texts.any { it.contains("5.00") })
    }
}
