/*
 * Draws the base scanner overlay and then strokes a rounded rectangle over the framing rect. The
 * frame's color, stroke width and corner radius are read once from theme attributes at
 * construction and applied to one reused Paint on every draw, after the base overlay so the frame
 * sits on top.
 */
package com.melletix.view.qrview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.journeyapps.barcodescanner.ViewfinderView
import com.melletix.R
import app.res.StyleableAttrIds

/**
 * Viewfinder overlay that additionally draws a rounded stroke frame around the framing rectangle.
 */
class CustomViewfinderView constructor(context: Context, attrs: AttributeSet?) : ViewfinderView(context, attrs) {

    protected var frameColor: Int = -1
    protected var frameWidth: Int = -1
    protected var frameCorners: Int = -1
    protected var paintRectangle: Paint = Paint()

    init {
        val myContextTheme = context.theme
        // The attribute set is null, so only theme values apply, not attributes written on this
        // view in XML.
        val typedArray = myContextTheme.obtainStyledAttributes(null, StyleableAttrIds.CustomViewfinderView, 0, 0)
        try {
            frameColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.white))
            // A missing width defaults to 0, which Paint draws as a one-pixel hairline, and a
            // missing radius defaults to 0, which gives square corners.
            frameWidth = typedArray.getDimensionPixelSize(2, 0)
            frameCorners = typedArray.getDimensionPixelSize(1, 0)

        } finally {
            // Recycling sits in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle()
        }

    }

    override fun onDraw(canvas: Canvas) {
        // Until both the framing rect and the preview size are set, nothing is drawn, not even the base overlay.
        if (framingRect == null || previewSize == null) {
            return
        }

        super.onDraw(canvas)
        paintRectangle.color = frameColor
        paintRectangle.style = Paint.Style.STROKE
        paintRectangle.strokeWidth = frameWidth.toFloat()
        canvas.drawRoundRect(
                RectF(framingRect.left.toFloat(), framingRect.top.toFloat(), framingRect.right.toFloat(),
                        framingRect.bottom.toFloat()),
                frameCorners.toFloat(), frameCorners.toFloat(), paintRectangle)
    }
}
