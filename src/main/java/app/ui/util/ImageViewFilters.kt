package app.ui.util

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

fun ImageView.clearColorFilter() {
    colorFilter = null
}

/**
 * Saturation 0 removes all colour; clearColorFilter restores it.
 */
fun ImageView.setGrayscale() {
    val matrix = ColorMatrix()
    matrix.setSaturation(0f)

    colorFilter = ColorMatrixColorFilter(matrix)
}
