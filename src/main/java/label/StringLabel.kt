package label

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A text drawn as a drawable, e.g. the label shown under a swiped row. Its size is the text's
 * measured size; it is drawn in white.
 */
class StringLabel(context: Context, private val text: String) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.WHITE
        textSize = 14f * context.resources.displayMetrics.scaledDensity
    }

    override fun getIntrinsicWidth(): Int = paint.measureText(text).toInt()

    override fun getIntrinsicHeight(): Int = (paint.descent() - paint.ascent()).toInt()

    override fun draw(canvas: Canvas) {
        val b = bounds
        val y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, b.left.toFloat(), y, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
