/*
 * Opens the mark-as-paid detail screen under Robolectric for a paid debt taken from the shared
 * group fixtures, then checks that its description text contains both members' names.
 */
package com.melletix.presentation.home.tab.groups.detail.details_mark_as_paid

import android.widget.TextView
import app.groups5.TestGroups
import com.melletix.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GroupDetailsMarkAsPaidActivityTest {

    /** The detail of a debt marked as paid names who paid whom. */
    @Test
    fun detailNamesPayerAndReceiver() {
        // Only the second part of the fixture's pair is used, as the payment whose names the
        // screen must show.
        val payment = TestGroups.paidDebt().second

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(GroupDetailsMarkAsPaidActivity::class.java,
            GroupDetailsMarkAsPaidActivity.newIntent(app, payment)).setup().visible().get()
        // Runs the tasks queued on the main thread so the description is filled in before it is
        // read.
        ShadowLooper.idleMainLooper()
        val text = activity.findViewById<TextView>(R.id.description).text.toString()
        // The shown text is passed as the failure message, so a failed check prints what the
        // screen actually said.
        assertTrue(text, payment.member.name in text && payment.destinationMember.name in text)
    }
}
