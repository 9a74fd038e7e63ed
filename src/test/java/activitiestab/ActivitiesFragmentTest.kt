/*
 * Robolectric tests of MainActivity's Activity tab running against StubBackend: each test starts
 * the stub, logs in by phone number, creates payments through TransactionService when it needs
 * them, opens the tab the way a user does and then polls with waitFor, because feeds, likes and
 * suggestions load asynchronously. The private helpers walk the view tree and match only views
 * that are shown, so views laid out on pages that are pushed aside or hidden never count. Before
 * each test, Balloon's static persistence is reset, and after each test any popup still showing is
 * dismissed, because both outlive a single test's activity.
 */
package activitiestab

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Rect
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.referral2.ReferralRepository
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
import com.skydoves.balloon.BalloonPersistence
import feed3.FeedRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A fixed 360x640 dp xhdpi screen drawn with native graphics gives the real layout and text
 * measurements that the on-screen, apart and one-line checks depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ActivitiesFragmentTest {

    /**
     * Depth-first and parent first: returns the first view of the given type that is shown and
     * passes ok; a hidden parent hides its children too, because isShown also checks the
     * ancestors.
     */
    private fun <T : View> find(v: View, type: Class<T>, ok: (T) -> Boolean = { true }): T? {
        if (type.isInstance(v) && v.isShown && ok(type.cast(v)!!)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, ok)?.let { return it }
        return null
    }

    /**
     * Substring match on any shown TextView in the subtree, v itself included.
     */
    private fun hasText(v: View, text: String): Boolean = find(v, TextView::class.java) { it.text.toString().contains(text) } != null

    /**
     * Either text identifies the public payment, as the feed shows it.
     */
    private fun payment(v: View) = hasText(v, "paella night") || hasText(v, "Ana paid Ben")

    /** The view lies whole on the screen, not on a page pushed aside. */
    private fun onScreen(v: View) = Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height }

    /** Balloon keeps the tips already shown in a static SharedPreferences of the first application it met; each test's device starts with none shown. */
    @Before
    fun forgetTheTipsShownByEarlierTests() {
        // The field is private and static, so reflection opens it and set(null, null) clears it,
        // letting Balloon build a fresh instance for this test's application.
        BalloonPersistence::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The Following tab's tip is a popup anchored in this test's home: closed, so that no later test's set-up lays it out again. */
    @After
    fun closeTheTip() {
        // latestPopupWindow is null when no popup was opened, and a popup that is already closed
        // is left alone.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.dismiss()
    }

    /** Home, then the tab bar's drawn "Activity", as a user opens the tab. */
    private fun openActivityTab(contacts: Boolean = true): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted before the activity is built, so the contacts are readable
        // from the first load; with contacts false it stays denied.
        if (contacts) shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window, which isShown and getGlobalVisibleRect need.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val bar = activity.findViewById<BottomNavigation>(R.id.fabBottomNavigation)
        // The tab bar adds its items after setup, so the test waits until it has at least one
        // child before looking for the Activity tab.
        waitFor("tabs") { bar.childCount > 0 }
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == app.getString(R.string.tab_bar_activity_title) }.performClick()
        // The tab counts as open once a shown text contains the feed tab's title.
        waitFor("activities page") { hasText(activity.window.decorView, app.getString(R.string.activity_feed_tab_title)) }
        return activity
    }

    /** The drawn "Following" tab opens friends' public payments, liking one likes it on the server, a new user gets the tab's tooltip; "My activity" brings the list back. */
    @Test
    fun followingPageShowsFriendsPaymentsAndLikesThem() {
        // The first user sends a public payment to the second one; its transaction id is kept so
        // the likes can be read back from the server.
        StubBackend.start()
        StubBackend.login("+34600000001")
        val request = TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = "paella night", publicVisibility = true)
        val entry = TransactionService.create().performTransaction(request, "1234", null).blockingGet().newTxs!![0].id!!
        // From here on the test runs as the receiver, a friend of the sender.
        StubBackend.login("+34600000002")
        val app = RuntimeEnvironment.getApplication()
        val root = openActivityTab().window.decorView
        // Chooses the TabLayout with exactly two tabs whose second tab carries the feed title, not
        // any other TabLayout in the window.
        val tabs = find(root, TabLayout::class.java) { it.tabCount == 2 && it.getTabAt(1)?.text == app.getString(R.string.activity_feed_tab_title) }!!
        assertSeenOnScreen(tabs.getTabAt(1)!!.view)
        tabs.getTabAt(1)!!.view.performClick()
        // onScreen requires the whole row to be visible, so a row on the page that is still pushed
        // aside does not satisfy the wait.
        waitFor("friends' payment in the feed") { find(root, FeedElemView::class.java) { payment(it) && onScreen(it) } != null }

        // The like is found on the same payment row; the row only needs to be shown here, because
        // the wait above already required it on screen.
        find(root, FeedElemView::class.java) { payment(it) }!!.findViewById<View>(R.id.v2_elem_like).performClick()
        // Polls the server until exactly one user has liked the entry.
        waitFor("like on the server") { FeedRepository.create().getLikes(entry).blockingGet().users!!.size == 1 }
        // A new user's first visit shows the onboarding tooltip on the following tab.
        waitFor("following tooltip") {
            // The popup counts only while it is showing and its content view holds the tooltip
            // text.
            shadowOf(app).latestPopupWindow?.let { it.isShowing && hasText(it.contentView, app.getString(R.string.activity_following_tool_tip_text)) } == true
        }
        // Closed here, so that the After step finds no popup still showing.
        shadowOf(app).latestPopupWindow.dismiss()

        assertSeenOnScreen(tabs.getTabAt(0)!!.view)
        tabs.getTabAt(0)!!.view.performClick()
        // The recycler with id recycler must be on screen and hold the message, so the payment the
        // user received shows in their own activity too.
        waitFor("the payment in my activity") {
            find(root, RecyclerView::class.java) { it.id == R.id.recycler && onScreen(it) && hasText(it, "paella night") } != null
        }
    }

    /** Without contacts access the Following page says what it would show and asks for access; once allowed, friends' payments load in place of the card. */
    @Test
    fun followingPageWithoutContactsAsksForThemThenShowsFriendsPayments() {
        // Two public payments, so the test can later check that each of them loads once access is
        // given.
        StubBackend.start()
        StubBackend.login("+34600000001")
        for (message in listOf("paella night", "cinema tickets")) {
            val request = TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = message, publicVisibility = true)
            TransactionService.create().performTransaction(request, "1234", null).blockingGet()
        }
        StubBackend.login("+34600000002")
        val app = RuntimeEnvironment.getApplication()
        // READ_CONTACTS is not granted, so the Following page shows the contacts card instead of
        // the feed.
        val activity = openActivityTab(contacts = false)
        val root = activity.window.decorView
        val tabs = find(root, TabLayout::class.java) { it.tabCount == 2 && it.getTabAt(1)?.text == app.getString(R.string.activity_feed_tab_title) }!!
        assertSeenOnScreen(tabs.getTabAt(1)!!.view)
        tabs.getTabAt(1)!!.view.performClick()
        waitFor("the contacts card") { find(root, InformationIllustration::class.java) { onScreen(it) } != null }
        // The same card instance is kept, so the end of the test can check that it hides rather
        // than only that another view appears.
        val card = find(root, InformationIllustration::class.java) { onScreen(it) }!!
        assertTrue("card title", hasText(card, app.getString(R.string.friends_feed_empty_state_no_sync_title)))
        assertTrue("card description", hasText(card, app.getString(R.string.friends_feed_empty_state_no_sync_description)))
        val button = find(card, SmallButton::class.java)!!
        assertSeenOnScreen(button)
        assertShowsWords(button)

        // The permission request is answered by hand: the shadow application is granted the
        // permission first, so the code that handles the result finds it granted, and then the
        // activity receives the result with the same request code.
        button.performClick()
        val asked = shadowOf(activity).lastRequestedPermission!!
        // The button must ask for READ_CONTACTS alone.
        assertEquals(listOf(android.Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Both messages must appear as feed rows, not just one of them.
        waitFor("both friends' payments in the feed") {
            listOf("paella night", "cinema tickets").all { m -> find(root, FeedElemView::class.java) { hasText(it, m) } != null }
        }
        assertFalse("the card hides", card.isShown)
    }

    /** The invite banner at the foot of my activity shows its picture, text and action each in its own place; the action opens the invite. */
    @Test
    fun inviteBannerActionOpensTheInvite() {
        // No payments and no second user are set up, so my activity shows the invite banner at its
        // foot.
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = openActivityTab()
        waitFor("the invite banner") { find(activity.window.decorView, ActionBannerView::class.java) != null }
        val banner = find(activity.window.decorView, ActionBannerView::class.java)!!
        val action = banner.findViewById<TextView>(R.id.action)
        // The banner sits at the foot of the list, so it is scrolled into view before the
        // on-screen checks.
        action.scrollIntoSight()
        val picture = banner.findViewById<View>(R.id.avatar)
        val text = banner.findViewById<View>(R.id.subtitleText)
        assertSeenOnScreen(picture, text, action)
        // The three pairwise checks cover every pair of picture, text and action.
        assertApart(picture, text)
        assertApart(picture, action)
        assertApart(text, action)
        action.performClick()
        // generateSequence drains the started activities until it meets null, so the wait passes
        // if any activity started so far is InviteActivity.
        waitFor("the invite") { generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == InviteActivity::class.java.name } }
    }

    /** The phone's address book: Carla and Dani, two friends not yet in the app. */
    class TwoFriends : ContentProvider() {
        /**
         * An address book that can only be read: query answers by table, and every write does
         * nothing.
         */
        override fun onCreate() = true
        /**
         * The cursor takes the caller's projection, but its rows are given by position, so they
         * line up only when the columns come in the order the rows assume; any other path yields
         * an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = MatrixCursor(projection).apply {
            // The first path segment picks the table: one raw contact, two contacts, and a phone
            // row for each contact, linked by ids 1 and 2.
            when (uri.pathSegments[0]) {
                "raw_contacts" -> addRow(arrayOf(1L))
                "contacts" -> { addRow(arrayOf(1L, "Carla", null)); addRow(arrayOf(2L, "Dani", null)) }
                "data" -> { addRow(arrayOf(1L, Phone.CONTENT_ITEM_TYPE, "+34611111111", null)); addRow(arrayOf(2L, Phone.CONTENT_ITEM_TYPE, "+34622222222", null)) }
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** With no friends' payments yet, the Following page's suggested-friends cards each show a Close mark and their whole invite text on one line;
     *  Close takes that friend out of the carousel and the suggestions, and the other card's invite still invites. */
    @Test
    fun suggestedFriendCardsShowTheirInviteAndClose() {
        // The server is kept so the referral it records can be checked at the end.
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        // Registered under the contacts authority, so the app reads Carla and Dani as the phone's
        // contacts.
        Robolectric.setupContentProvider(TwoFriends::class.java, ContactsContract.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        val root = openActivityTab().window.decorView
        val tabs = find(root, TabLayout::class.java) { it.tabCount == 2 && it.getTabAt(1)?.text == app.getString(R.string.activity_feed_tab_title) }!!
        tabs.getTabAt(1)!!.view.performClick()
        // Views that are still attached but no longer bound to an adapter position, such as a card
        // that is animating out, are left out, so a closed card stops counting as soon as it is
        // removed.
        fun cards() = find(root, RecyclerView::class.java) { it.id == R.id.suggested_friends_list }?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it).bindingAdapterPosition != RecyclerView.NO_POSITION }
        }.orEmpty()
        fun names() = cards().map { it.findViewById<TextView>(R.id.cardText).text.toString() }
        // The order is checked as well: Carla first, then Dani.
        waitFor("Carla's and Dani's cards") { names() == listOf("Carla", "Dani") }

        for (card in cards()) {
            val close = card.findViewById<ImageButton>(R.id.cardCloseButton)
            val invite = card.findViewById<TextView>(R.id.cardActionButton)
            assertSeenOnScreen(close, invite)
            assertShowsWords(invite)
            // The Close mark must be drawn from icon_close, not merely have some drawable.
            assertEquals("the Close mark", R.drawable.icon_close, close.drawable?.let { shadowOf(it).createdFromResId })
            // The invite text is the mgm_contacts_get string formatted with "5,00 €".
            assertEquals(app.getString(R.string.mgm_contacts_get, "5,00 €"), invite.text.toString())
            // room is the width left for the text once the compound paddings on both sides are
            // taken off.
            val room = invite.width - invite.totalPaddingLeft - invite.totalPaddingRight
            // The text must sit on one line, with no ellipsis, and that line must fit inside room.
            assertTrue("'${invite.text}' in ${invite.layout.lineCount} lines, ${invite.layout.getLineWidth(0)} px wide in $room px",
                invite.layout.lineCount == 1 && invite.layout.getEllipsisCount(0) == 0 && invite.layout.getLineWidth(0) <= room)
        }

        // Closes the second card, Dani's.
        cards()[1].findViewById<View>(R.id.cardCloseButton).performClick()
        // Dani's card must leave the carousel.
        waitFor("Dani's card closed") { names() == listOf("Carla") }
        // The server must also stop suggesting Dani.
        waitFor("Dani left out of the suggestions") { ReferralRepository.create().getSuggestedFriends().blockingGet().map { it.name } == listOf("Carla") }
        val invite = cards()[0].findViewById<View>(R.id.cardActionButton)
        assertSeenOnScreen(invite)
        invite.performClick()
        // The invite counts once the server holds a pending referral keyed by Carla's phone
        // number.
        waitFor("Carla invited") { server.pendingReferrals("u1").containsKey("+34611111111") }
    }
}
