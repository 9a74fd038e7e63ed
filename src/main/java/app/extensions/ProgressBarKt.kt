/*
 * Animates a progress bar from its current value to a target.
 */
package app.extensions

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ProgressBar
import widgets.ProgressAnimation

fun ProgressBar.animateProgressTo(target: Float) {
    val prevProgress = progress

    val progressAnimation: Animation = ProgressAnimation(this, prevProgress, target)
    progressAnimation.duration = resources.getInteger(android.R.integer.config_longAnimTime) * 2L
    progressAnimation.interpolator = AccelerateDecelerateInterpolator()

    startAnimation(progressAnimation)

    // Progress is set to the target right away, truncated, e.g. 42.9 becomes 42, while the
    // animation plays.
    progress = target.toInt()
}
