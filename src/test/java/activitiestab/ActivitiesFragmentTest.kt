package activitiestab

import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.transaction3.TransactionService
import app.ui.card.ActionBannerView
import com.google.android.material.tabs.TabLayout
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.bluerocket.view.buttons.SmallButton
import com.melletix.bluerocket.view.info_communication.InformationIllustration
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.home.container.MainActivity
import com.melletix.presentation.invite.InviteActivity
import com.melletix.scrollIntoSight
import com.melletix.view.FeedElemView
import com.melletix.view.bottom_navigation.BottomNavigation
import feed3.FeedRepository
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
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ActivitiesFragmentTest {

    private fun <T : View> find(v: View, type: Class<T>, ok: (T) -> Boolean = { true }): T? {
        if (type.isInstance(v) && v.isShown && ok(type.cast(v)!!)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, ok)?.let { return it }
        return null
    }

    private fun hasText(v: View, text: String): Boolean = find(v, TextView::class.java) { it.text.toString().contains(text) } != null

    private fun payment(v: View) = hasText(v, "paella night") || hasText(v, "Ana paid Ben")

    /** The view lies whole on the screen, not on a page pushed aside. */
    private fun onScreen(v: View) = Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height }

    /** Home, then the tab bar's drawn "Activity", as a user opens the tab. */
    private fun openActivityTab(contacts: Boolean = true): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        if (contacts) shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        waitFor("tabs") { bar.childCount > 0 }
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == app.getString(R.string.tab_bar_activity_title) }.performClick()
        waitFor("activities page") { hasText(activity.window.decorView, app.getString(R.string.activity_feed_tab_title)) }
        return activity
    }

    /** start-home-5, 6 and 13: the drawn "Following" tab opens friends' public payments, liking one likes it on the server, a new user gets the tab's tooltip; "My activity" brings the list back. */
    @Test
    fun followingPageShowsFriendsPaymentsAndLikesThem() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val request = TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = "paella night", publicVisibility = true)
        val entry = TransactionService.create().performTransaction(request, "1234", null).blockingGet().newTxs!![0].id!!
        StubBackend.login("+34600000002")
        val app = RuntimeEnvironment.getApplication()
        val root = openActivityTab().window.decorView
        val tabs = find(root, TabLayout::class.java) { it.tabCount == 2 && it.getTabAt(1)?.text == app.getString(R.string.activity_feed_tab_title) }!!
        assertSeenOnScreen(tabs.getTabAt(1)!!.view)
        tabs.getTabAt(1)!!.view.performClick()
        waitFor("friends' payment in the feed") { find(root, FeedElemView::class.java) { payment(it) && onScreen(it) } != null }

        find(root, FeedElemView::class.java) { payment(it) }!!.findViewById<View>(R.id.v2_elem_like).performClick()
        waitFor("like on the server") { FeedRepository.create().getLikes(entry).blockingGet().users!!.size == 1 }
        // start-home-13: a new user's first visit shows the onboarding tooltip on the following tab.
        waitFor("following tooltip") {
            shadowOf(app).latestPopupWindow?.let { it.isShowing && hasText(it.contentView, app.getString(R.string.activity_following_tool_tip_text)) } == true
        }
        shadowOf(app).latestPopupWindow.dismiss()

        assertSeenOnScreen(tabs.getTabAt(0)!!.view)
        tabs.getTabAt(0)!!.view.performClick()
        waitFor("the payment in my activity") {
            find(root, RecyclerView::class.java) { it.id == R.id.recycler && onScreen(it) && hasText(it, "paella night") } != null
        }
    }

    /** start-home-6: without contacts access the Following page says what it would show and asks for access; once allowed, friends' payments load in place of the card. */
    @Test
    fun followingPageWithoutContactsAsksForThemThenShowsFriendsPayments() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        for (message in listOf("paella night", "cinema tickets")) {
            val request = TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = message, publicVisibility = true)
            TransactionService.create().performTransaction(request, "1234", null).blockingGet()
        }
        StubBackend.login("+34600000002")
        val app = RuntimeEnvironment.getApplication()
        val activity = openActivityTab(contacts = false)
        val root = activity.window.decorView
        val tabs = find(root, TabLayout::class.java) { it.tabCount == 2 && it.getTabAt(1)?.text == app.getString(R.string.activity_feed_tab_title) }!!
        assertSeenOnScreen(tabs.getTabAt(1)!!.view)
        tabs.getTabAt(1)!!.view.performClick()
        waitFor("the contacts card") { find(root, InformationIllustration::class.java) { onScreen(it) } != null }
        val card = find(root, InformationIllustration::class.java) { onScreen(it) }!!
        assertTrue("card title", hasText(card, app.getString(R.string.friends_feed_empty_state_no_sync_title)))
        assertTrue("card description", hasText(card, app.getString(R.string.friends_feed_empty_state_no_sync_description)))
        val button = find(card, SmallButton::class.java)!!
        assertSeenOnScreen(button)
        assertShowsWords(button)

        button.performClick()
        val asked = shadowOf(activity).lastRequestedPermission!!
        assertEquals(listOf(android.Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("both friends' payments in the feed") {
            listOf("paella night", "cinema tickets").all { m -> find(root, FeedElemView::class.java) { hasText(it, m) } != null }
        }
        assertFalse("the card hides", card.isShown)
    }

    /** The invite banner at the foot of my activity shows its picture, text and action each in its own place; the action opens the invite. */
    @Test
    fun inviteBannerActionOpensTheInvite() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = openActivityTab()
        waitFor("the invite banner") { find(activity.window.decorView, ActionBannerView::class.java) != null }
        val banner = find(activity.window.decorView, ActionBannerView::class.java)!!
        val action = banner.findViewById<TextView>(R.id.action)
        action.scrollIntoSight()
        val picture = banner.findViewById<View>(R.id.avatar)
        val text = banner.findViewById<View>(R.id.subtitleText)
        assertSeenOnScreen(picture, text, action)
        assertApart(picture, text)
        assertApart(picture, action)
        assertApart(text, action)
        action.performClick()
        waitFor("the invite") { generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == InviteActivity::class.java.name } }
    }
}
