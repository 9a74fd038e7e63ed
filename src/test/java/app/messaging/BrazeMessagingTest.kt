/*
 * Checks the Braze handlers the application registers, read back from the Braze singletons.
 * Started activities are drained from Robolectric's shadow application between steps. Each
 * assertion therefore sees only the intents the last action started.
 */
package app.messaging

import android.content.Intent
import android.os.Bundle
import com.braze.enums.Channel
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Braze handlers AndroidApplication registers. */
@RunWith(RobolectricTestRunner::class)
class BrazeMessagingTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Drains every pending started intent, so calling it before an action clears what earlier
     * actions left.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun messageLinksOpenTheirScreenOrAWebPage() {
        val handler = BrazeDeeplinkHandler.getInstance()
        started()
        // An app link to a group opens GroupDetailActivity; only the first started intent is
        // checked.
        handler.gotoUri(app, handler.createUriActionFromUrlString("applink://group/g5", null, false, Channel.INAPP_MESSAGE)!!)
        assertEquals("GroupDetailActivity", started().first().component!!.className.substringAfterLast('.'))

        handler.gotoUri(app, handler.createUriActionFromUrlString("https://example.org/promo", null, false, Channel.INAPP_MESSAGE)!!)
        // A web link must start exactly one ACTION_VIEW intent carrying the same URL.
        val web = started().single()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://example.org/promo", web.dataString)
    }

    @Test
    fun inAppMessagesWaitForTheTourAndOpenUrlOpensTheLink() {
        val manager = BrazeInAppMessageManager.getInstance()
        // The display listener answers DISPLAY_LATER for a slideup rather than showing it.
        assertEquals(InAppMessageOperation.DISPLAY_LATER, manager.inAppMessageManagerListener.beforeInAppMessageDisplayed(InAppMessageSlideup()))

        started()
        val html = manager.htmlInAppMessageActionListener
        val open = Bundle().apply { putString("name", "OPEN_URL"); putString("url", "https://example.org/terms") }
        // An OPEN_URL custom event is handled, so true comes back, and it starts a view intent for
        // the url value in its bundle.
        assertTrue(html.onCustomEventFired(InAppMessageSlideup(), "appboy://customEvent?name=open_url", open))
        assertEquals("https://example.org/terms", started().single().dataString)

        val other = Bundle().apply { putString("name", "share"); putString("url", "https://example.org/terms") }
        // Any other event name is left unhandled and starts no activity.
        assertFalse(html.onCustomEventFired(InAppMessageSlideup(), "appboy://customEvent?name=share", other))
        assertTrue(started().isEmpty())
    }
}
