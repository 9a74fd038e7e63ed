/*
 * Tests the subscriptions screens under Robolectric against the stub backend. The list shows a
 * merchant charged in two consecutive months but not one charged once, and that row opens the
 * detail with its id. The info icon shows a sheet whose title and description can be seen on
 * screen. The detail shows a year only on charges from an earlier year. The charge-seeding tests
 * store charges on the server before building the activity, and all three wait by running the main
 * looper until the expected text shows.
 */
package com.melletix.presentation.subscriptions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.scrollIntoSight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import subscriptions.SubscriptionInfoSheet
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SubscriptionsMainFragmentTest {

    /**
     * Flattens a view tree depth-first, each view before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /** A merchant that charges the card every month is listed as a subscription (a one-off charge is not); its row opens its detail. */
    @Test
    fun monthlyChargeIsListedAndOpensItsDetail() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val now = LocalDateTime.now()
        // Two equal charges a month apart make this merchant recurring. The single charge below
        // stays a one-off and must not be listed.
        server.cardCharge("u1", "Netflix", 1299, now.minusMonths(1))
        server.cardCharge("u1", "Netflix", 1299, now)
        server.cardCharge("u1", "Cine Sol", 800, now)
        val activity = Robolectric.buildActivity(SubscriptionsMainActivity::class.java,
            SubscriptionsMainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        val row = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Netflix" } }
        // Polls up to 200 times, 25 ms apart (about 5 s of sleep), until the merchant's row is
        // shown. The absence check after it only means something once the list has loaded.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (row() != null) break; Thread.sleep(25) }
        assertFalse(views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == "Cine Sol" })
        var cell: View = row()!!
        // The text view itself has no click listener, so the loop climbs the parents to the row
        // view that has one.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()

        // opened over the home screen on its tab (a back stack of two)
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == SubscriptionsDetailActivity::class.java.name }
        // The detail receives the merchant's lowercase id under arg.subscription_id.
        assertEquals("netflix", next.getStringExtra("arg.subscription_id"))
    }

    /** The info button opens a sheet that says what subscriptions are. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun infoButtonExplainsSubscriptions() {
        // The Config qualifiers fix a 360 × 640 dp xhdpi screen, so the on-screen checks run
        // against a known size.
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(SubscriptionsMainActivity::class.java,
            SubscriptionsMainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        for (i in 0 until 20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        // The info button is the first child of the right-side icon group.
        activity.findViewById<ViewGroup>(R.id.icons_right_side).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()

        // The sheet is looked up by its class's simple name used as the fragment tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag(SubscriptionInfoSheet::class.java.simpleName)!!.requireView()
        for (text in listOf(R.string.subscriptions_info_title, R.string.subscriptions_info_description)) {
            val shown = views(sheet).first { it is TextView && it.text.toString() == activity.getString(text) }
            // Each text is scrolled into view before the on-screen check, since it may sit below
            // the visible part of the sheet.
            shown.scrollIntoSight()
            assertSeenOnScreen(shown)
        }
    }

    /** A subscription's charges show the year only on dates of earlier years. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun chargeDatesShowTheYearOnlyForEarlierYears() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val now = LocalDateTime.now()
        // One year and two days back always falls in an earlier calendar year. The extra two days
        // also make its day and month differ from today's, so the current charge's day-and-month
        // text cannot be matched by the old one.
        val lastYear = now.minusYears(1).minusDays(2)
        server.cardCharge("u1", "Netflix", 1299, lastYear)
        server.cardCharge("u1", "Netflix", 1299, now)
        val activity = Robolectric.buildActivity(SubscriptionsDetailActivity::class.java,
            SubscriptionsDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "netflix")).setup().visible().get()
        // Formats with the default locale and time zone, the same settings the expected strings
        // must share with the screen.
        fun date(at: LocalDateTime, pattern: String) =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date.from(at.atZone(ZoneId.systemDefault()).toInstant()))
        // A prefix match lets the wait pass whether or not a year follows the day and month.
        waitFor("the charges") { ViewRecorder.texts(activity).any { it.startsWith(date(lastYear, "dd MMM")) } }

        val texts = ViewRecorder.texts(activity)
        // The older charge must show day, month and year.
        assertTrue("$texts", texts.contains(date(lastYear, "dd MMM yyyy")))
        // The current charge must appear as day and month alone; any year added to it would make
        // this exact match fail.
        assertTrue("$texts", texts.contains(date(now, "dd MMM")))
    }
}
