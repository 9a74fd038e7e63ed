package guides

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import face.guide.ScreenSize

/**
 * The document guide over the camera preview: a rectangle of the document's width/height ratio,
 * centered on the screen, with the rest dimmed by the mask color. It lays itself over the
 * activity's content when created. mUXDocumentView gives the canvas size and the guide rectangle
 * in screen pixels; they are known at once, before the first layout pass.
 */
@SuppressLint("ViewConstructor")
class GuideView(activity: Activity, private val ratio: Float) : View(activity) {

    private var orientation = if (ratio > 1f) GuideOrientation.VERTICAL else GuideOrientation.HORIZONTAL
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(180, 0, 0, 0) }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4 * activity.resources.displayMetrics.density
    }

    val mUXDocumentView = DocumentGuide()

    inner class DocumentGuide {
        val canvasSize: ScreenSize
            get() = resources.displayMetrics.let { ScreenSize(it.widthPixels, it.heightPixels) }

        /** Horizontal: 90% of the width wide; vertical: 70% of the width wide, at most 60% of the height high. */
        val guidesRect: Rect
            get() {
                val size = canvasSize
                val width: Int
                val height: Int
                if (orientation == GuideOrientation.HORIZONTAL) {
                    width = (size.width * 0.9f).toInt()
                    height = (width * minOf(ratio, 1f / ratio)).toInt()
                } else {
                    val r = maxOf(ratio, 1f / ratio)
                    height = minOf((size.width * 0.7f * r).toInt(), (size.height * 0.6f).toInt())
                    width = (height / r).toInt()
                }
                val left = (size.width - width) / 2
                val top = (size.height - height) / 2
                return Rect(left, top, left + width, top + height)
            }
    }

    init {
        activity.addContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setMaskColor(color: Int) {
        maskPaint.color = color
        invalidate()
    }

    fun setOrientation(orientation: GuideOrientation) {
        this.orientation = orientation
        invalidate()
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = INVISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        val guide = RectF(mUXDocumentView.guidesRect)
        val path = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRect(guide, Path.Direction.CW)
        }
        canvas.drawPath(path, maskPaint)
        canvas.drawRect(guide, strokePaint)
    }
}
