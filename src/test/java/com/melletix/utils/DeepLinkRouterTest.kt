/*
 * Feeds link strings and intents to DeepLinkRouter, then reads back from Robolectric's record of
 * started activities which screen opened and with what extras. Each check pairs a route with a
 * screen class name and one id that must appear among the extras. The helper opened drains the
 * whole queue, so each call sees only what the step before it started. Unknown or incomplete
 * routes are expected to fall back to MainActivity.
 */
package com.melletix.utils

import android.content.Intent
import android.net.Uri
import app.navigation.AppNavigator
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {

    private val app = RuntimeEnvironment.getApplication()
    private val router = DeepLinkRouter.factory.create(app, AppNavigator.getInstance())

    /** The screen the link opened and the extra values it was handed. */
    private fun opened(): Pair<String, Collection<Any?>> {
        // nextStartedActivity returns null once the queue is empty, which ends the sequence;
        // draining everything here keeps leftovers from one step out of the next.
        val intents = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val last = intents.first() // Robolectric hands back the latest first
        val extras = last.extras
        // Yields the simple class name and the extra values without their keys, so the asserts
        // don't depend on which key the router uses.
        return last.component!!.className.substringAfterLast('.') to (extras?.keySet()?.map { extras.get(it) } ?: emptyList())
    }

    @Test
    fun linksAreRoutedToTheirScreensWithTheirIds() {
        // Empties the queue of activities started before the test, so the first opened() sees only
        // the router's own start.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        router.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-links.example/group/g7")))
        opened().let { assertEquals("GroupDetailActivity", it.first); assertTrue(it.second.toString(), "g7" in it.second) }

        router.handleRoute("applink://group/g7/expense/x3")
        opened().let { assertEquals("GroupExpenseDetailActivity", it.first); assertTrue("x3" in it.second) }

        router.handleRoute("event-links.example/e42")
        opened().let { assertEquals("EventDetailActivity", it.first); assertTrue("e42" in it.second) }

        router.handleRoute("applink://transaction/tx9")
        opened().let { assertEquals("TransactionDetailActivity", it.first); assertTrue("tx9" in it.second) }

        // The friends feed routes profile links in this form
        router.handleRoute("applink://public_profile/u2")
        opened().let { assertEquals("PublicProfileActivity", it.first); assertTrue(it.second.toString(), "u2" in it.second) }

        // Here the link comes in an arg.deeplink extra and its to parameter is percent-encoded;
        // the extra is expected to arrive decoded, with %2B turned into +.
        router.handleIntent(Intent().putExtra("arg.deeplink", "applink://request?to=%2B34600000002&amount=500"))
        opened().let { assertEquals("AmountSelectorActivity", it.first); assertTrue(it.second.toString(), "+34600000002" in it.second) }
    }

    @Test
    fun unknownOrMissingLinksOpenHomeWithTheRoute() {
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        router.handleRoute("applink://feed/world")
        opened().let { assertEquals(MainActivity::class.java.simpleName, it.first); assertTrue("feed/world" in it.second) }

        // A group route with no id is not enough to open a group screen and falls back to home.
        router.handleRoute("applink://group")
        assertEquals(MainActivity::class.java.simpleName, opened().first)

        router.handleIntent(Intent())
        assertEquals(MainActivity::class.java.simpleName, opened().first)
    }
}
