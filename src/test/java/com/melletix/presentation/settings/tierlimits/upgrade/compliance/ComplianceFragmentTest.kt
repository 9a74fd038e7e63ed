/*
 * Checks under Robolectric that the compliance screen opens no picker bottom sheet on its own and
 * that each selector tap opens exactly one. The test logs into the stub backend, builds the
 * activity visible, runs the looper with idle, and counts sheets with the recursive sheets walk
 * after each step.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.compliance

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.network.adapter.StubBackend
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import picker.PickerBottomSheet
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ComplianceFragmentTest {

    /**
     * Collects every PickerBottomSheet at any depth, parents before their children, because a
     * sheet may be shown from a child fragment manager.
     */
    private fun FragmentManager.sheets(): List<Fragment> =
        fragments.flatMap { (if (it is PickerBottomSheet) listOf(it) else emptyList()) + it.childFragmentManager.sheets() }

    /**
     * Runs 20 rounds. Each round runs the main looper's queued work for 100 ms, then sleeps 25 ms
     * of real time so work from other threads can post back.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(25) }

    /** The form opens no picker by itself; a tap on "source of income" or "main use" opens its list. */
    @Test
    fun pickersOpenOnlyWhenTapped() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(ComplianceActivity::class.java,
            ComplianceActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().visible().get()
        idle()
        assertEquals(0, activity.supportFragmentManager.sheets().size)

        activity.findViewById<View>(R.id.selector_primary_source_of_income).performClick()
        idle()
        assertEquals(1, activity.supportFragmentManager.sheets().size)
        // dismissNow removes the sheet at once, so the next count sees only the sheet opened by
        // the second tap.
        activity.supportFragmentManager.sheets().forEach { (it as PickerBottomSheet).dismissNow() }

        activity.findViewById<View>(R.id.selector_main_use_of_verse).performClick()
        idle()
        assertEquals(1, activity.supportFragmentManager.sheets().size)
    }
}
