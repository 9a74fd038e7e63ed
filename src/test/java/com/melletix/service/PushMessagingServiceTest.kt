/*
 * Runs the push service under Robolectric with hand-built intents and checks two outcomes: what
 * reaches in-app subscribers of PushNotifier and what lands in the system NotificationManager. The
 * helper push packs string pairs into one Bundle on an intent aimed at the service, and each test
 * drives it through create then startCommand. The first test subscribes its listeners before
 * starting the service and unsubscribes them at the end, because the subscriptions are held by
 * PushNotifier itself and not by the test instance.
 */
package com.melletix.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.push2.PushNotifier
import com.melletix.data.model.push_notifications.NotificationType
import com.melletix.data.model.push_notifications.PushMessage
import com.melletix.presentation.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest {

    /**
     * Every pair is put as a String extra in the same Bundle, so a test can send any mix of type,
     * id and notification keys, including none of them.
     */
    private fun push(vararg extras: Pair<String, String>): Intent =
        Intent(RuntimeEnvironment.getApplication(), PushMessagingService::class.java)
            .putExtras(Bundle().apply { extras.forEach { putString(it.first, it.second) } })

    /** A push with a title shows a system notification (title and text as sent) that opens the app with the message, and in-app listeners of its type get it. */
    @Test
    fun pushShowsNotificationAndReachesListenersOfItsType() {
        val app = RuntimeEnvironment.getApplication()
        val groups = mutableListOf<PushMessage>()
        val events = mutableListOf<PushMessage>()
        // Two listeners of different types: the REFRESH_EVENT one must stay empty, which shows
        // that delivery is filtered by the message's type and not sent to every listener.
        val l1 = PushNotifier.subscribe(NotificationType.REFRESH_GROUP) { groups += it }
        val l2 = PushNotifier.subscribe(NotificationType.REFRESH_EVENT) { events += it }

        Robolectric.buildService(PushMessagingService::class.java, push("type" to "REFRESH_GROUP", "id" to "g7",
            "gcm.notification.title" to "Trip to Rome", "gcm.notification.body" to "Ana added an expense")).create().startCommand(0, 1)

        assertEquals(listOf("g7"), groups.map { it.id })
        assertTrue(events.isEmpty())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails on zero or on several notifications, so this also checks that one push
        // posts exactly one.
        val n = shadowOf(manager).allNotifications.single()
        assertEquals("verse_notifications_account", n.channelId)
        assertEquals("Trip to Rome", shadowOf(n).contentTitle.toString())
        assertEquals("Ana added an expense", shadowOf(n).contentText.toString())
        // savedIntent is the Intent wrapped by the notification's PendingIntent; its component and
        // its parcelable extra show where a tap leads and what it carries.
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(StartActivity::class.java.name, open.component?.className)
        assertEquals("g7", open.getParcelableExtra<PushMessage>("arg.push_message")?.id)
        PushNotifier.unsubscribe(l1); PushNotifier.unsubscribe(l2)
    }

    /** A push without a title changes data only: no notification is shown. */
    @Test
    fun pushWithoutTitleShowsNoNotification() {
        val app = RuntimeEnvironment.getApplication()
        // REFRESH_GROUPS with a body but no title: the body alone must not be enough to post a
        // notification.
        Robolectric.buildService(PushMessagingService::class.java, push("type" to "REFRESH_GROUPS", "gcm.notification.body" to "x"))
            .create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
