package onboarding4

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.extensions.asLifecycleOwner
import extensions.getDisposables
import app.extensions.subscribeNewThreadObserveMain
import app.profile.ProfileRepository
import app.rx.addTo
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAlign as b_2
import com.skydoves.balloon.radius.RadiusLayout
import com.melletix.R
import java.util.concurrent.TimeUnit

/**
 * Shows onboarding tooltips only on API 24 (N) and above. States with isFirstTimeExperience set
 * are shown only to profiles younger than 30 days.
 */
class OnboardingTooltips(
    private val context: Context,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker,
) {
    companion object Factory {
        /**
         * Wires in the shared ProfileRepository and AnalyticsTracker instances.
         */
        fun create(context: Context): OnboardingTooltips {
            return OnboardingTooltips(
                context = context,
                profileDataStore = ProfileRepository.getInstance(),
                analyticsTracker = AnalyticsTracker.getInstance(),
            )
        }
    }

    /**
     * This creates a tooltip not displayed yet.
     */
    private fun buildBalloon(state: OnboardingTooltipState): Balloon {
        return Balloon.Builder(context)
            .m1(1f)
            .e1(Int.MIN_VALUE)
            .k1(state.textRes)
            .j1(R.color.shadow_dark)
            .l1(R.dimen.text_body)
            .X0(dh.b_2.ALIGN_ANCHOR)
            .W0(state.arrowPosition)
            .Y0(R.dimen.tooltip_arrow_size)
            .h1(R.dimen.spacing_3x)
            .b1(R.dimen.spacing_zero)
            .c1(R.dimen.spacing_zero)
            .U0(R.drawable.arrow_tooltip)
            .Z0(if (state.tooltipAlign == b_2.BOTTOM) R.drawable.bg_bottom_tooltip else R.drawable.bg_top_tooltip)
            .a1(dh.k_2.FADE)
            .i1(state.sharedPreferenceKey)
            .f1(context.asLifecycleOwner())
            .g1 {
                // The cast throws unless the view handed to this callback is a RadiusLayout.
                val balloonLayout = it as RadiusLayout
                alignArrow(balloonLayout, state.tooltipAlign)
                // Sends one analytics event each time this callback runs, tagged with
                // state.actionWhenDisplayed.
                trackDisplayEvent(state)
            }
            .a()
    }


    private fun alignArrow(viewBalloon: RadiusLayout, alignment: b_2) {
        val arrowView = viewBalloon.rootView.findViewById<AppCompatImageView>(R.id.balloon_arrow)
        // Posted so the change runs after the current layout pass. If no view has the id
        // balloon_arrow, nothing changes.
        arrowView?.post { applyArrowAlignment(arrowView, alignment) }
    }

    private fun applyArrowAlignment(
        arrowView: AppCompatImageView,
        alignment: b_2
    ) {
        // Clearing the tint lets the arrow drawable keep its own colors.
        arrowView.imageTintList = null

        val arrowMargin = context.resources.getDimensionPixelSize(R.dimen.tooltip_arrow_margin)
        val arrowWidth = context.resources.getDimensionPixelSize(R.dimen.spacing_7x)
        // Moves the arrow left by a quarter of its new width, e.g. 7px for a 28px width.
        arrowView.x -= arrowWidth.toFloat() / 4
        val layoutParams = (arrowView.layoutParams as FrameLayout.LayoutParams)
            .apply {
                width = arrowWidth
                // Bottom-aligned tooltips push the arrow down by the margin; other alignments pull
                // it up by the same amount.
                topMargin = if (alignment == b_2.BOTTOM) arrowMargin else -arrowMargin
            }
        arrowView.layoutParams = layoutParams
    }

    private fun applyPadding(balloon: Balloon, alignment: b_2) {
        val arrowOffset = context.resources.getDimensionPixelSize(R.dimen.spacing_3x)
        val proportionalPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_4x)
        val bigPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_5x)
        // This cast and the one below assume a RadiusLayout inside a FrameLayout; any other type
        // throws ClassCastException.
        val viewBalloon = balloon.X() as RadiusLayout

        // Bottom alignment puts the larger padding on the right, other alignments put it on the
        // top. Left and bottom padding stay the same either way.
        viewBalloon.setPadding(
            /* left = */ proportionalPadding,
            /* top = */
            if (alignment == b_2.BOTTOM) proportionalPadding else bigPadding,
            /* right = */
            if (alignment == b_2.BOTTOM) bigPadding else proportionalPadding,
            /* bottom = */ bigPadding
        )

        val layoutParams = (viewBalloon.layoutParams as FrameLayout.LayoutParams)
            .apply {
                marginStart = proportionalPadding
                marginEnd = arrowOffset
            }
        viewBalloon.layoutParams = layoutParams
    }

    private fun isWithinThirtyDays(userCreatedAt: Long): Boolean {
        // createdAt is in seconds, so it is scaled to millis first.
        val profileAgeInMillis = (System.currentTimeMillis() - (userCreatedAt * 1000))
        val difference =
            TimeUnit.DAYS.convert(profileAgeInMillis, TimeUnit.MILLISECONDS)
        // convert truncates, so 29 days 23 hours counts as 29 and passes, while exactly 30 days
        // fails. A createdAt in the future gives a negative age and also passes.
        return difference < 30
    }

    private fun showSingleTooltip(anchor: View, state: OnboardingTooltipState) {
        val balloon = buildBalloon(state)
        balloon.K0(state.tooltipAlign, anchor)
        applyPadding(balloon, state.tooltipAlign)
    }

    /**
     * anchors and states pair by index, so anchors must be at least as long as states. An empty
     * states list throws at balloons[0].
     */
    private fun showSequentialTooltips(anchors: List<View>, states: List<OnboardingTooltipState>) {
        val balloons = mutableListOf<Balloon>()
        states.forEach { state ->
            val balloon = buildBalloon(state)
            balloons.add(balloon)
        }
        // Chain them:
        // (mTooltip1) -> (mTooltip2) -> (mTooltip3) and dismiss them in a sequence.
        var current = balloons[0]
        for (i in balloons.indices) {
            if (i != 0) {
                current = current.v0(
                    states[i].tooltipAlign,
                    balloons[i],
                    anchors[i]
                )
                applyPadding(balloons[i], states[i].tooltipAlign)
            }
        }
        // Only the first balloon is passed to K0, after the v0 calls above have attached the rest
        // to it.
        balloons[0].K0(states[0].tooltipAlign, anchors[0])
        applyPadding(balloons[0], states[0].tooltipAlign)
    }

    private fun trackDisplayEvent(state: OnboardingTooltipState) {
        analyticsTracker.trackEventAttributes(
            name = "onboarding_tooltip_display",
            map = mapOf("action" to state.actionWhenDisplayed)
        )
    }

    fun showTooltips(anchors: List<View>, states: List<OnboardingTooltipState>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        // Only states[0] decides whether the whole list is gated by profile age.
        if (!states[0].isFirstTimeExperience) {
            showSequentialTooltips(anchors, states)
            return
        }
        // The profile loads off the main thread, and the age check and display run on main. Errors
        // go to CrashReporter, and the subscription is added to the context's disposables.
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({
                if (isWithinThirtyDays(it.createdAt))
                    showSequentialTooltips(anchors, states)
            }, CrashReporter::log)
            .addTo(context.getDisposables())
    }

    fun showTooltip(anchor: View, state: OnboardingTooltipState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        if (!state.isFirstTimeExperience) {
            showSingleTooltip(anchor, state)
            return
        }
        // The same age gate as showTooltips, applied to a single tooltip.
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({
                if (isWithinThirtyDays(it.createdAt))
                    showSingleTooltip(anchor, state)
            }, CrashReporter::log)
            .addTo(context.getDisposables())
    }
}
