package com.melletix.presentation.mbway

import android.app.Activity
import android.widget.TextView
import com.melletix.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MbWayConfirmationFragmentTest {

    private val clock = TestScheduler()

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun open(): MbWayConfirmationActivity {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val activity = Robolectric.buildActivity(MbWayConfirmationActivity::class.java, MbWayConfirmationActivity.newIntent(RuntimeEnvironment.getApplication()))
            .setup().visible().get()
        Thread.sleep(300)  // the timer is subscribed on a new thread
        advance(0)
        return activity
    }

    private fun advance(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        for (i in 0 until 20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
    }

    /** The 5-minute countdown runs; retrying hands an OK result back to the deposit. */
    @Test
    fun countdownRunsAndRetryReturnsOk() {
        val activity = open()
        advance(10)
        assertEquals("04:50", activity.findViewById<TextView>(R.id.timerTextView).text.toString())
        activity.findViewById<TextView>(R.id.retryButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun afterFiveMinutesTheTimeoutIsShown() {
        val activity = open()
        repeat(10) { advance(30) }  // half a minute at a time: the ticks wait on the main thread, as on a device
        assertEquals("00:00", activity.findViewById<TextView>(R.id.timerTextView).text.toString())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mbway_timeout_title), activity.findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    /** Once timed out, "try again" still hands an OK back to the deposit, while cancel closes without one. */
    @Test
    fun afterTheTimeoutTryAgainReturnsOkAndCancelDoesNot() {
        val retried = open()
        repeat(10) { advance(30) }
        retried.findViewById<TextView>(R.id.retryButton).performClick()
        assertTrue(retried.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(retried).resultCode)

        val cancelled = open()
        repeat(10) { advance(30) }
        cancelled.findViewById<TextView>(R.id.cancelButton).performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
    }
}
