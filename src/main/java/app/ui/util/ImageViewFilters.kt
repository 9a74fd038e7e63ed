/*
 * Shows an ImageView's image without colour by applying a zero-saturation colour matrix filter,
 * and removes the filter again; both actions are also available as ImageView extensions.
 */
package app.ui.util

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

object ImageViewFilters {

    /**
     * Shows the image without colour.
     */
    fun setGrayscale(imageView: ImageView) {
        imageView.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }

    fun clearColorFilter(imageView: ImageView) {
        imageView.clearColorFilter()
    }
}

fun ImageView.setGrayscale() = ImageViewFilters.setGrayscale(this)

/**
 * Clears any colour filter on the view, not only one set by setGrayscale.
 */
fun ImageView.clearGrayscale() = ImageViewFilters.clearColorFilter(this)
