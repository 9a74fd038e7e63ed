/*
 * Draws a single line of text as a Drawable, using white anti-aliased paint sized at 16dp
 * converted to pixels for the device. The text is right-aligned to the right edge of the bounds
 * and centred vertically using its measured height. Alpha and colour filter are passed straight to
 * the paint.
 */
package widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue

/**
 * "Fake" drawable for rendering text
 */
class TextBadgeDrawable(context: Context, text: CharSequence) : Drawable() {
    private val textBounds = Rect()
    private val textPaint: TextPaint
    private var text = text

    init {
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

        textPaint.color = Color.WHITE
        // With RIGHT alignment, the x given to drawText is where the text ends, so drawing at
        // bounds.right keeps the text inside the bounds.
        textPaint.textAlign = Paint.Align.RIGHT

        val sizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f,
                context.resources.displayMetrics)

        textPaint.textSize = sizePx

        invalidateSelf()
    }


    override fun draw(canvas: Canvas) {
        val bounds = bounds

        textPaint.getTextBounds(this.text.toString(), 0, this.text.length, textBounds)
        // textHeight / 2 is integer division. Example: centerY 50 with a text height of 20 or 21
        // puts the baseline at y 60, half the height below the centre.
        val textHeight = textBounds.bottom - textBounds.top

        canvas.drawText(
                this.text.toString(),
                bounds.right.toFloat(),
                bounds.centerY().toFloat() + textHeight / 2,
                textPaint)

        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(cf: ColorFilter?) {
        textPaint.colorFilter = cf
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object
}
