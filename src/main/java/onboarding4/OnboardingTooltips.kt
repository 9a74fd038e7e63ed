/*
 * Builds Balloon tooltips from OnboardingTooltipState values and shows them either alone or as a
 * chain in which dismissing one reveals the next. Below Android N the public entry points return
 * at once. Otherwise, first-time-experience states are shown only after the local profile loads
 * off the main thread and proves less than 30 days old. Each balloon logs an analytics event when
 * its view is initialized and gets its arrow restyled on the next frame. Its padding and margins
 * are set right after it is shown.
 */
package onboarding4

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.extensions.asLifecycleOwner
import app.extensions.getDisposablesOrNull
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.BalloonAlign
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.radius.RadiusLayout
import com.melletix.R
import java.util.concurrent.TimeUnit

class OnboardingTooltips(
    private val context: Context,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker,
) {
    /**
     * Supplies the default profile repository and the shared analytics tracker, so callers need
     * only a Context.
     */
    companion object Factory {
        fun create(context: Context): OnboardingTooltips {
            return OnboardingTooltips(
                context = context,
                profileDataStore = ProfileRepository.create(),
                analyticsTracker = AnalyticsTracker.getInstance(),
            )
        }
    }

    /**
     * This creates a tooltip not displayed yet.
     */
    private fun buildBalloon(state: OnboardingTooltipState): Balloon {
        // Int.MIN_VALUE is the library's wrap-content height. The background drawable is chosen by
        // tooltip side, and the preference name lets Balloon record how often this key has been
        // shown.
        return Balloon.Builder(context)
            .setWidthRatio(1f)
            .setHeight(Int.MIN_VALUE)
            .setTextResource(state.textRes)
            .setTextColorResource(R.color.shadow_dark)
            .setTextSizeResource(R.dimen.text_body)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowPosition(state.arrowPosition)
            .setArrowSizeResource(R.dimen.tooltip_arrow_size)
            .setPaddingResource(R.dimen.spacing_3x)
            .setCornerRadiusResource(R.dimen.spacing_zero)
            .setElevationResource(R.dimen.spacing_zero)
            .setArrowDrawableResource(R.drawable.arrow_tooltip)
            .setBackgroundDrawableResource(if (state.tooltipAlign == BalloonAlign.BOTTOM) R.drawable.bg_bottom_tooltip else R.drawable.bg_top_tooltip)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setPreferenceName(state.sharedPreferenceKey)
            .setLifecycleOwner(context.asLifecycleOwner())
            .setOnBalloonInitializedListener {
                // The initialized view is cast to RadiusLayout so alignArrow can reach the arrow
                // through it. The display event is logged here, when the balloon's view is set up,
                // not when the balloon is built.
                val balloonLayout = it as RadiusLayout
                alignArrow(balloonLayout, state.tooltipAlign)
                trackDisplayEvent(state)
            }
            .build()
    }


    private fun alignArrow(viewBalloon: RadiusLayout, alignment: BalloonAlign) {
        val arrowView = viewBalloon.rootView.findViewById<AppCompatImageView>(R.id.balloon_arrow)
        // Posting defers the change until after the current layout pass, so it overrides the arrow
        // placement Balloon computes; if no arrow view is found, nothing is applied.
        arrowView?.post { applyArrowAlignment(arrowView, alignment) }
    }

    private fun applyArrowAlignment(
        arrowView: AppCompatImageView,
        alignment: BalloonAlign
    ) {
        // Clearing the tint lets the arrow drawable show its own colors.
        arrowView.imageTintList = null

        val arrowMargin = context.resources.getDimensionPixelSize(R.dimen.tooltip_arrow_margin)
        val arrowWidth = context.resources.getDimensionPixelSize(R.dimen.spacing_7x)
        // Shifts the arrow left by a quarter of its new width, for example 14 px for a 56 px
        // width. The top margin is positive for BOTTOM and negative for TOP.
        arrowView.x -= arrowWidth.toFloat() / 4
        val layoutParams = (arrowView.layoutParams as FrameLayout.LayoutParams)
            .apply {
                width = arrowWidth
                topMargin = if (alignment == BalloonAlign.BOTTOM) arrowMargin else -arrowMargin
            }
        arrowView.layoutParams = layoutParams
    }

    /**
     * Both show paths call this right after showAlign. The large padding always goes on the
     * bottom, and also on the right for BOTTOM or on the top for TOP.
     */
    private fun applyPadding(balloon: Balloon, alignment: BalloonAlign) {
        val arrowOffset = context.resources.getDimensionPixelSize(R.dimen.spacing_3x)
        val proportionalPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_4x)
        val bigPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_5x)
        val viewBalloon = balloon.getContentView() as RadiusLayout

        viewBalloon.setPadding(
            /* left = */ proportionalPadding,
            /* top = */
            if (alignment == BalloonAlign.BOTTOM) proportionalPadding else bigPadding,
            /* right = */
            if (alignment == BalloonAlign.BOTTOM) bigPadding else proportionalPadding,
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
        // createdAt is treated as seconds, hence the multiplication by 1000. DAYS.convert
        // truncates, so an age of 29.9 days gives 29 and passes, while 30.0 days gives 30 and
        // fails. A future timestamp gives a negative age, which also passes.
        val profileAgeInMillis = (System.currentTimeMillis() - (userCreatedAt * 1000))
        val difference =
            TimeUnit.DAYS.convert(profileAgeInMillis, TimeUnit.MILLISECONDS)
        return difference < 30
    }

    private fun showSingleTooltip(anchor: View, state: OnboardingTooltipState) {
        val balloon = buildBalloon(state)
        balloon.showAlign(state.tooltipAlign, anchor)
        applyPadding(balloon, state.tooltipAlign)
    }

    /**
     * anchors[i] is paired with states[i], so anchors needs at least as many entries as states,
     * and states must not be empty.
     */
    private fun showSequentialTooltips(anchors: List<View>, states: List<OnboardingTooltipState>, onEnd: () -> Unit) {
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
                // relayShowAlign queues balloons[i] to show after current is dismissed and returns
                // it, so each link hangs off the previous balloon, not the first.
                current = current.relayShowAlign(
                    states[i].tooltipAlign,
                    balloons[i],
                    anchors[i]
                )
                applyPadding(balloons[i], states[i].tooltipAlign)
            }
        }
        // The last one ends the sequence when it is dismissed.
        balloons.last().setOnBalloonDismissListener(onEnd)
        // Only the first balloon is passed to showAlign, after the relayShowAlign calls above have attached the rest
        // to it.
        balloons[0].showAlign(states[0].tooltipAlign, anchors[0])
        applyPadding(balloons[0], states[0].tooltipAlign)
    }

    private fun trackDisplayEvent(state: OnboardingTooltipState) {
        analyticsTracker.trackEventAttributes(
            "onboarding_tooltip_display",
            mapOf("action" to state.actionWhenDisplayed)
        )
    }

    /**
     * Below API 24 this returns without showing anything or calling onEnd.
     * states[0].isFirstTimeExperience alone decides whether the whole chain waits on the profile
     * check. A profile 30 or more days old shows nothing and never calls onEnd, and load errors go
     * to CrashReporter.
     */
    fun showTooltips(anchors: List<View>, states: List<OnboardingTooltipState>, onEnd: () -> Unit = {}) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        if (!states[0].isFirstTimeExperience) {
            showSequentialTooltips(anchors, states, onEnd)
            return
        }
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({
                if (isWithinThirtyDays(it.createdAt))
                    showSequentialTooltips(anchors, states, onEnd)
            }, CrashReporter::recordException)
            .addTo(context.getDisposablesOrNull())
    }

    /**
     * Applies the same gating as showTooltips but for one balloon, with no end callback.
     */
    fun showTooltip(anchor: View, state: OnboardingTooltipState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        if (!state.isFirstTimeExperience) {
            showSingleTooltip(anchor, state)
            return
        }
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({
                if (isWithinThirtyDays(it.createdAt))
                    showSingleTooltip(anchor, state)
            }, CrashReporter::recordException)
            .addTo(context.getDisposablesOrNull())
    }
}
