package com.melletix.presentation.home.tab.groups.detail.details_mark_as_paid

import android.widget.TextView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import com.melletix.R
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.groups.MarkAsPaidRequest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GroupDetailsMarkAsPaidActivityTest {

    /** groups-15: the detail of a debt marked as paid names who paid whom. */
    @Test
    fun detailNamesPayerAndReceiver() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.expense(trip.id, "u1", 3000)
        val repo = GroupRepository.create()
        repo.markExpenseAsPaid(trip.id, MarkAsPaidRequest("u2")).blockingGet()
        val payment = repo.getGroupExpenses(trip.id, PageInfo(count = 30, page = 1)).blockingGet().payments.single()

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(GroupDetailsMarkAsPaidActivity::class.java,
            GroupDetailsMarkAsPaidActivity.newIntent(app, payment)).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val text = activity.findViewById<TextView>(R.id.description).text.toString()
        assertTrue(text, payment.member.name in text && payment.destinationMember.name in text)
    }
}
