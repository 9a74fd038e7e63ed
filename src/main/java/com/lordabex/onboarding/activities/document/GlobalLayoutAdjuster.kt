/*
 * A layout listener that, after the first layout pass, moves the activity's message view so it
 * sits vertically centred between an upper edge and the top of the image view.
 */
package com.lordabex.onboarding.activities.document

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.ViewTreeObserver
import android.widget.ImageView

internal class GlobalLayoutAdjuster (private val imageView: ImageView, private val activity: DocumentCapturerActivity, private val layout: ConstraintLayout) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener unregisters itself so the adjustment runs only once.
        imageView.viewTreeObserver.removeGlobalOnLayoutListener(this)

        // The upper edge is the layout's bottom when orientation is switchable, otherwise the
        // progress bar's bottom. For example, an edge at 200 and an image at 600 give a centre of
        // 400.
        val layoutBottom = if (activity.orientationSwitchable) layout.y + layout.height else activity.progressBar.let { it.y + it.height }
        val center = layoutBottom + (imageView.y - layoutBottom).div(2f)

        activity.messageView?.let { it.y = center - it.height / 2 }
    }
}
