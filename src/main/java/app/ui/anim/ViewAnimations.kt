package app.ui.anim

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import app.extensions.hide
import app.extensions.show
import com.melletix.R
import com.melletix.utils.VibrationUtils

/**
 * Centralized view animations and utilities.
 */
object ViewAnimations {
    
    /**
     * Runs [initAction], then moves the view back to its resting position while fading it in.
     */
    fun slideIn(view: View, initAction: () -> Unit = { show(view) }) {
        // initAction runs first so the view is visible before it moves. The animation starts from
        // whatever translation and alpha the view already has, so callers set the offset
        // beforehand if they want a visible slide.
        initAction()
        view.animate()
            .translationY(0F)
            .alpha(1F)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
    }
    
    /**
     * Slides a view down by its own height while fading it out, then runs [endAction].
     */
    fun slideOut(view: View, endAction: () -> Unit = { hide(view) }) {
        // Distance is the view's current height, so a view that has not been laid out yet (height
        // 0) only fades. endAction runs only if the animation ends normally; a cancelled animation
        // skips it, leaving the view shown.
        view.animate()
            .translationY(view.height * 1F)
            .alpha(0F)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { endAction() }
    }
    
    /**
     * Shakes a view with the given Z adjustment.
     */
    fun shakeWithZAdjustment(view: View, zAdjustment: Int = 0) {
        val shake = AnimationUtils.loadAnimation(view.context, R.anim.shake).apply {
            // The shake from shake() passes 1, which is Animation.ZORDER_TOP, so the view is drawn
            // above its siblings while it shakes. 0 keeps the normal order.
            this.zAdjustment = zAdjustment
        }
        view.startAnimation(shake)
        // The vibration fires as soon as the shake starts, not when it ends.
        VibrationUtils.vibrateMedium(view.context)
    }
    
    /**
     * Animates background color change.
     */
    fun animateBackgroundColor(view: View?, newColor: Int, duration: Int) {
        // A null view is a no-op.
        if (view == null) return
        
        val hsvColor1 = FloatArray(3)
        val hsvColor2 = FloatArray(3)
        // Any background that is not a ColorDrawable, including none, is treated as starting from
        // white.
        val currentColor = (view.background as? ColorDrawable)?.color ?: Color.WHITE
        
        // Colors are blended in HSV, not RGB. Alpha is dropped, so every frame is opaque. Hue
        // moves in a straight line: 350 to 10 passes through 180 instead of wrapping through 0.
        Color.colorToHSV(currentColor, hsvColor1)
        Color.colorToHSV(newColor, hsvColor2)
        
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            // One buffer is reused for every frame, so no array is allocated per update.
            val hsvEvaluator = FloatArray(3)
            
            addUpdateListener { animator ->
                hsvEvaluator[0] = hsvColor1[0] + (hsvColor2[0] - hsvColor1[0]) * animator.animatedFraction
                hsvEvaluator[1] = hsvColor1[1] + (hsvColor2[1] - hsvColor1[1]) * animator.animatedFraction
                hsvEvaluator[2] = hsvColor1[2] + (hsvColor2[2] - hsvColor1[2]) * animator.animatedFraction
                view.setBackgroundColor(Color.HSVToColor(hsvEvaluator))
            }
            start()
        }
    }
    
    /**
     * Animates the view with a strong overshoot.
     */
    fun animateTranslationY(translationDp: Int, view: View?, duration: Int) {
        // A null view is a no-op.
        view?.let {
            ViewCompat.animate(it)
                .translationY(translationDp.toFloat())
                .setInterpolator(OvershootInterpolator(10f))
                .setDuration(duration.toLong())
        }
    }
    
    /**
     * Fades a view in.
     */
    fun fadeIn(view: View) {
        view.animate()
            .alpha(1F)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
    }
    
    /**
     * Fades a view out.
     */
    fun fadeOut(view: View) {
        view.animate()
            .alpha(0F)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
    }
    
    /**
     * Fades a view out then executes action.
     */
    fun fadeOutThen(view: View, endAction: () -> Unit) {
        // Lasts twice the platform long animation time.
        view.animate()
            .alpha(0F)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_longAnimTime).toLong() * 2)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { endAction() }
    }
    
    /**
     * Gentle shake animation.
     */
    fun gentleShake(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.gentle_shake))
        VibrationUtils.vibrateMedium(view.context)
    }
    
    /**
     * Pulses a view with scale animation.
     */
    fun pulse(view: View) {
        // Both halves use this duration, so a full pulse takes two short animation times. Only the
        // shrink waits for the grow to finish.
        val duration = view.context.resources.getInteger(android.R.integer.config_shortAnimTime)
        view.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .setDuration(duration.toLong())
            .setInterpolator(OvershootInterpolator())
            .withEndAction {
                // Scale back to normal size once the pulse is done
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(duration.toLong())
                    .setInterpolator(DecelerateInterpolator())
            }
    }
    
    /**
     * Scales a view up.
     */
    fun scaleUp(view: View) {
        view.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(OvershootInterpolator())
    }
    
    /**
     * Resets view scale to normal.
     */
    fun scaleReset(view: View) {
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(OvershootInterpolator())
    }
    
    /**
     * Shows a view by growing it from nothing to its normal size.
     */
    fun showScaleExpand(view: View) {
        view.scaleX = 0f
        view.scaleY = 0f
        show(view)
        scaleReset(view)
    }

    /**
     * Shrinks a view to nothing, then hides it.
     */
    fun hideScaleCollapse(view: View) {
        view.animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .withEndAction { hide(view) }
    }

    /**
     * Shows and enables a view and fades it to full opacity.
     */
    fun animateEnabled(view: View) {
        view.isEnabled = true
        show(view)
        view.animate().alpha(1f)
    }

    /**
     * Disables and hides a view.
     */
    fun animateDisabled(view: View) {
        view.isEnabled = false
        hide(view)
    }

    /**
     * Standard shake animation with Z adjustment of 1.
     */
    fun shake(view: View) {
        shakeWithZAdjustment(view, 1)
    }
    
    /**
     * Manufacturers checked by [isBrandListed].
     */
    private val OEM_BRANDS = listOf(
        "samsung", "meizu", "xiaomi", "huawei", 
        "bq", "doogee", "lemobile"
    )
    
    /**
     * Returns true if the device manufacturer is NOT one of [OEM_BRANDS].
     */
    fun isBrandListed(): Boolean {
        val manufacturer = Build.MANUFACTURER
        // The manufacturer is compared case-insensitively, so "Samsung" counts as listed and the
        // result is false.
        return OEM_BRANDS.none { it.equals(manufacturer, ignoreCase = true) }
    }
}
