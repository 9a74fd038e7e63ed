package com.melletix.presentation.rewards

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.ColorUtils
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.bluerocket.view.heads.MerchantHead
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import rewards2.RewardLocationsBottomSheet
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class RewardsProgramInfoActivityTest {

    /** Shows the top of the list: the program's rows (the payments may arrive first and keep the list on them). */
    private fun showTop(screen: RewardsProgramInfoActivity) {
        screen.findViewById<RecyclerView>(R.id.transactions_list).scrollToPosition(0)
        ViewRecorder.settle(300)
    }

    /** Opens the Cafe Sol program's screen as its list starts it, at the top once its pages are in. */
    private fun open(): RewardsProgramInfoActivity {
        val intent = RewardsProgramInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "cafe-sol")
        val screen = Robolectric.buildActivity(RewardsProgramInfoActivity::class.java, intent).setup().get()
        ViewRecorder.settle()
        showTop(screen)
        return screen
    }

    /** A program's info shows the merchant, the progress left after a reached reward (32.00 paid: one reward, 2.00 towards
     *  the next of 30.00). */
    @Test
    fun programInfoShowsTheProgressAfterAReward() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        server.cardCharge("u1", "Cafe Sol", 1200, LocalDateTime.now().minusDays(1))
        server.cardCharge("u1", "Cafe Sol", 2000, LocalDateTime.now())

        val screen = open()

        val texts = ViewRecorder.texts(screen)
        assertTrue("$texts", texts.contains("Cafe Sol") && texts.any { it.trim() == "€2" } && texts.any { it.contains("/ €30") })
    }

    /** The program's "Visit Cafe Sol" button draws its words on a colour they read on; tapped, it opens the shop's site. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun websiteButtonReadsAndOpensTheSite() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val screen = open()

        val words = EventsTestKit.shownText(screen.window.decorView, "Visit Cafe Sol")!!
        assertSeenOnScreen(words)
        val root = screen.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val at = IntArray(2).also { words.getLocationInWindow(it) }
        val behind = shot.getPixel(at[0] + 1, at[1] + 1) // in the words' top padding
        assertTrue("words #%08x on #%08x".format(words.currentTextColor, behind), ColorUtils.calculateContrast(words.currentTextColor, behind) >= 3.0)

        ViewRecorder.started(screen)
        var button: View = words
        while (!button.hasOnClickListeners()) button = button.parent as View
        button.performClick()
        ViewRecorder.settle(300)
        assertEquals(listOf("https://cafe-sol.example"), ViewRecorder.started(screen).map { it.dataString })
    }

    /** The program's head draws the merchant's name, the reward line above it and the Share pill plainly on its colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun headWordsReadOnTheHead() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val screen = open()

        val head = screen.findViewById<MerchantHead>(R.id.merchant_head)
        val root = screen.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val behind = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }.let { shot.getPixel(it[0] + 1, it[1] + 1) } }
        for (words in listOf(head.findViewById<TextView>(R.id.detailText), head.findViewById<TextView>(R.id.nameText))) {
            assertSeenOnScreen(words)
            assertTrue("'${words.text}' #%08x on #%08x".format(words.currentTextColor, behind(words)), ColorUtils.calculateContrast(words.currentTextColor, behind(words)) >= 4.5)
        }
        val share = head.actionView()
        val pill = share.imageTintList!!.defaultColor
        assertTrue("Share pill #%08x on #%08x".format(pill, behind(share)), ColorUtils.calculateContrast(pill, behind(share)) >= 4.5)
    }

    /** Each of the program's three payments is listed once, also when the page stream is subscribed before the screen's
     *  refresh asks for page 0 again (made certain here: new-thread work runs at once, on the thread that asks for it). */
    @Test
    fun eachPaymentIsListedOnceWhenPageZeroIsAskedTwice() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        for ((days, cents) in listOf(2L to 500L, 1L to 700L, 0L to 900L)) server.cardCharge("u1", "Cafe Sol", cents, LocalDateTime.now().minusDays(days))
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            val screen = open()
            val texts = ViewRecorder.texts(screen)
            assertEquals("$texts", listOf(1, 1, 1), listOf("5.00", "7.00", "9.00").map { a -> texts.count { it.contains(a) } })
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** The program's "locations" row opens the sheet listing the merchant's places, and no Done button of another sheet. */
    @Test
    fun locationsRowOpensThePlaces() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val screen = open()

        ViewRecorder.click(screen, screen.getString(R.string.rewards_program_availability_locations))
        ViewRecorder.settle()

        val sheet = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<RewardLocationsBottomSheet>().single()
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(sheet.requireDialog().window!!.decorView)
        assertTrue("$texts", texts.contains("Calle Mayor 1") && texts.contains("28013 Madrid"))
        assertFalse("$texts", texts.contains(screen.getString(R.string.views_btn_done_btn)))
    }

    /** A program the server does not know opens the error screen instead of an empty program. */
    @Test
    fun unknownProgramOpensTheErrorScreen() {
        StubBackend.start()
        StubBackend.login("+34600000001")

        val intent = RewardsProgramInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "no-such-program")
        val screen = Robolectric.buildActivity(RewardsProgramInfoActivity::class.java, intent).setup().get()
        ViewRecorder.settle()

        val started = ViewRecorder.started(screen).map { ViewRecorder.describe(it) }
        assertTrue("$started", started.any { it.contains("ErrorScreenActivity") })
    }
}
