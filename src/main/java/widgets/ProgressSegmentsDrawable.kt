/*
 * Drawable for a segmented progress bar. On each draw it splits the bounds into a filled part up
 * to the current level and an empty part, then paints parts minus one thin separators over both. A
 * level change only triggers a redraw; all geometry is recalculated in draw.
 */
package widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** Progress ranges from 0 to 10000 */
class ProgressSegmentsDrawable(
    private val parts: Int,
    private val fillColor: Int,
    private val emptyColor: Int,
    private val separatorColor: Int
): Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * These are rebuilt on every draw; they are fields only so the list can be reused.
     */
    private val separatorRects = ArrayList<RectF>()
    private var filledRect: RectF? = null
    private var emptyRect: RectF? = null

    companion object {
        private const val DEFAULT_PART_COUNT = 5
        private val DEFAULT_FILL_COLOR = Color.BLUE
        private val DEFAULT_EMPTY_COLOR = Color.GRAY
        private val DEFAULT_SEPARATOR_COLOR = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()

        // For example, a width of 500 at level 5000 gives progress 250.
        val progress = (level * width/10000).toInt()
        filledRect = RectF(0f, 0f, progress.toFloat(), height)
        emptyRect = RectF(progress.toFloat(), 0f, width, height)

        // Separators are 1% of the width. For a width of 500 with 5 parts: the separator is 5 and
        // each segment is 100 - 4 = 96.
        val separatorWidth = (width / 100).toInt()
        val empty = (width / parts - (separatorWidth * .9).toInt()).toInt()

        separatorRects.clear()
        // In that example the separators span 96–101, 197–202, 298–303 and 399–404, so there are
        // four separators for five parts.
        var prevz = empty
        for (i in 1 until parts) {
            separatorRects.add(RectF(prevz.toFloat(), 0f, (prevz + separatorWidth).toFloat(), height))
            prevz += empty + separatorWidth
        }

        paint.color = fillColor
        filledRect?.also { canvas.drawRect(it, paint) }

        paint.color = emptyColor
        emptyRect?.also { canvas.drawRect(it, paint) }

        // Separators are drawn last so they lie on top of both the filled and empty rectangles.
        paint.color = separatorColor
        separatorRects.forEach {
            canvas.drawRect(it, paint)
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Returning true tells the caller that the level change affects appearance.
     */
    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }
}
