/*
 * Opens the promotions screen the way the navigator starts it, taking the started intent from the
 * application's shadow. Models are then fed straight into the screen's single PromotionsFragment
 * rather than waiting for a list from the server. The RecyclerView is measured and laid out by
 * hand at 1080 by 1920 pixels so its rows are bound and can be clicked or scrolled. One test taps
 * the featured card's content and expects a detail intent carrying the id. The other fills sixty
 * rows, scrolls to the end and back, and checks that no active row has a grey colour filter.
 */
package com.melletix.presentation.promotions

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.promotion.FeaturedPromoAdapter
import app.promotion.PromotionAdapter
import app.ui.card.FeaturedPromoCard
import com.melletix.R
import com.melletix.assertShowsWords
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import text.TextValue2

@RunWith(RobolectricTestRunner::class)
class PromotionsActivityTest {

    /** The featured promotion the list shows carries its texts, and a tap on it opens its detail. */
    @Test
    fun featuredPromotionOpensItsDetail() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().openPromotions(app)
        // Drains every intent started on the application and keeps the only one for the promotions
        // screen. single throws if there is none or more than one.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().single { it.component?.className == PromotionsActivity::class.java.name }
        val screen = Robolectric.buildActivity(PromotionsActivity::class.java, intent).setup().visible().get()
        // the pinned content card, as the list presenter hands it to the screen
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<PromotionsFragment>().single()
        fragment.showPromotions(listOf(FeaturedPromoAdapter.Model("p1", TextValue2("Invite and earn"), TextValue2("Melletix"), "", null, "#FFE0B2", false)))
        // Runs whatever the main looper has queued, such as work from showPromotions, before the
        // list is measured.
        ShadowLooper.idleMainLooper()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // An exact 1080 by 1920 pixel size lets the list bind the rows that fit. getChildAt(0) is
        // then the first row, and the cast fails if that row is not a FeaturedPromoCard.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val card = list.getChildAt(0) as FeaturedPromoCard
        val content = card.findViewById<View>(R.id.contentLayout)
        assertShowsWords(content)

        content.performClick()
        // The detail may be started from the application context or from the activity, so both
        // shadows are drained. The activity is asked only when the application has nothing left,
        // and the sequence ends once both return null.
        val detail = generateSequence { shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity }.toList()
            .single { it.component?.className == PromotionDetailActivity::class.java.name }
        // The id is looked for among the values of all extras, so the check does not depend on the
        // extra's key.
        assertTrue(detail.extras!!.keySet().any { detail.extras!!.get(it) == "p1" })
    }

    /** Scrolled down to the expired promotions and back up, the active ones show their image in colour again. */
    @Test
    fun activePromotionsScrolledBackShowNoExpiredState() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().openPromotions(app)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().single { it.component?.className == PromotionsActivity::class.java.name }
        val screen = Robolectric.buildActivity(PromotionsActivity::class.java, intent).setup().visible().get()
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<PromotionsFragment>().single()
        // Thirty active rows sit at adapter positions 0 to 29, followed by thirty expired ones, so
        // any position below 30 is an active row, as the filter further down assumes.
        fragment.showPromotions((1..30).map { PromotionAdapter.Model("a$it", TextValue2("Active $it"), "", null) } +
            (1..30).map { PromotionAdapter.Model("e$it", TextValue2("Expired $it"), "", null, isExpired = true) })
        ShadowLooper.idleMainLooper()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Scrolls in 100 pixel steps until the list cannot move further down, which binds the
        // expired rows. It then scrolls back to the top, where the views showing active rows may
        // be recycled ones that last held expired rows.
        while (list.canScrollVertically(1)) list.scrollBy(0, 100)
        while (list.canScrollVertically(-1)) list.scrollBy(0, -100)
        // A view counts as greyed if it is an ImageView with any colour filter, or a group with
        // such an image anywhere beneath it. && binds tighter than ||, so each side is one whole
        // case.
        fun View.greyed(): Boolean = this is ImageView && colorFilter != null || this is ViewGroup && (0 until childCount).any { getChildAt(it).greyed() }
        val active = (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildAdapterPosition(it) < 30 }
        // Without this check, an empty selection would let none() pass without testing anything.
        assertTrue(active.isNotEmpty())
        assertTrue(active.none { it.greyed() })
    }
}
