/*
 * Checks the hosting carousel screen for a logged-in stub user. Its adapter and its pagination
 * view must both hold four entries, and it must move to the last page. Clicking the last
 * right-side navbar icon must start SecureWebActivity with a WebViewInfo whose url ends in
 * help/events. setUp fetches the settings first because the FAQ link is read from their cached
 * constants.
 */
package com.melletix.presentation.events_v2.list.hosting

import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.repository.SettingsRepository
import com.melletix.R
import com.melletix.bluerocket.view.navigation.CarouselPagination
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.secure_web.SecureWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EventsHostingCarouselActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // the settings the app keeps once it has started (the FAQ link is read from their cached constants)
        SettingsRepository.create().getSettings().blockingGet()
    }

    /** The carousel pages through its four slides; the FAQ icon opens the events FAQ the server's constants name. */
    @Test
    fun pagesThroughSlidesAndOpensFaq() {
        val screen = Robolectric.buildActivity(EventsHostingCarouselActivity::class.java, EventsHostingCarouselActivity.createIntent(app)).setup().get()
        val carousel = screen.findViewById<ViewPager2>(R.id.carousel)
        // Pagination children and adapter items must match one for one; four slides give page
        // indexes 0 to 3.
        assertEquals(4, carousel.adapter!!.itemCount)
        assertEquals(4, screen.findViewById<CarouselPagination>(R.id.pagination).childCount)
        carousel.currentItem = 3
        // Runs pending main-looper work so the page change completes before currentItem is read
        // back.
        ShadowLooper.idleMainLooper()
        assertEquals(3, carousel.currentItem)

        val icons = screen.findViewById<ViewGroup>(R.id.navbar).findViewById<ViewGroup>(R.id.icons_right_side)
        // The FAQ icon is taken to be the last child of the right-side icon group, so a change in
        // icon order would click a different icon.
        icons.getChildAt(icons.childCount - 1).performClick()
        waitFor("FAQ opened") { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SecureWebActivity::class.java.name, next.component?.className)
        assertTrue((next.getSerializableExtra("arg.webview") as WebViewInfo).url!!.endsWith("help/events"))
    }
}
