package activitiestab

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.transaction3.TransactionService
import com.google.android.material.tabs.TabLayout
import com.melletix.R
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.home.container.MainActivity
import com.melletix.view.FeedElemView
import com.melletix.view.bottom_navigation.BottomNavigation
import feed3.FeedRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivitiesFragmentTest {

    private fun <T : View> find(v: View, type: Class<T>, ok: (T) -> Boolean = { true }): T? {
        if (type.isInstance(v) && v.isShown && ok(type.cast(v)!!)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, ok)?.let { return it }
        return null
    }

    private fun hasText(v: View, text: String): Boolean = find(v, TextView::class.java) { it.text.toString().contains(text) } != null

    private fun payment(v: View) = hasText(v, "paella night") || hasText(v, "Ana paid Ben")

    /** start-home-5, 6 and 13: the activities tab's following page shows friends' public payments; liking one likes it on the server; a new user gets the tab's tooltip. */
    @Test
    fun followingPageShowsFriendsPaymentsAndLikesThem() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val request = TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = "paella night", publicVisibility = true)
        val entry = TransactionService.create().performTransaction(request, "1234", null).blockingGet().newTxs!![0].id!!
        StubBackend.login("+34600000002")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val root = activity.window.decorView
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        waitFor("tabs") { bar.childCount > 0 }

        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == app.getString(R.string.tab_bar_activity_title) }.performClick()
        waitFor("activities page") { hasText(root, app.getString(R.string.activity_feed_tab_title)) }
        val tabs = find(root, TabLayout::class.java) { it.tabCount == 2 && it.getTabAt(1)?.text == app.getString(R.string.activity_feed_tab_title) }!!
        tabs.getTabAt(1)!!.select()
        waitFor("friends' payment in the feed") { find(root, FeedElemView::class.java) { payment(it) } != null }

        find(root, FeedElemView::class.java) { payment(it) }!!.findViewById<View>(R.id.v2_elem_like).performClick()
        waitFor("like on the server") { FeedRepository.create().getLikes(entry).blockingGet().users!!.size == 1 }
        // start-home-13: a new user's first visit shows the onboarding tooltip on the following tab.
        waitFor("following tooltip") {
            shadowOf(app).latestPopupWindow?.let { it.isShowing && hasText(it.contentView, app.getString(R.string.activity_following_tool_tip_text)) } == true
        }
    }
}
