package com.melletix.view.materialmenu

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Navigation icon that shows one of its states as one plain shape: a back arrow as a
 * left-pointing triangle, a close icon as a cross, the menu as a bar.
 */
class MaterialMenuDrawable(color: Int) : Drawable() {

    enum class IconState { BURGER, ARROW, X, CHECK }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    var iconState: IconState = IconState.BURGER
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val w = b.width().toFloat()
        val h = b.height().toFloat()
        when (iconState) {
            IconState.ARROW -> {
                val path = android.graphics.Path().apply {
                    moveTo(b.left + w * 0.2f, b.top + h * 0.5f)
                    lineTo(b.left + w * 0.7f, b.top + h * 0.2f)
                    lineTo(b.left + w * 0.7f, b.top + h * 0.8f)
                    close()
                }
                canvas.drawPath(path, paint)
            }
            IconState.X -> {
                paint.strokeWidth = w * 0.12f
                canvas.drawLine(b.left + w * 0.25f, b.top + h * 0.25f, b.right - w * 0.25f, b.bottom - h * 0.25f, paint)
                canvas.drawLine(b.right - w * 0.25f, b.top + h * 0.25f, b.left + w * 0.25f, b.bottom - h * 0.25f, paint)
            }
            else -> canvas.drawRect(b.left + w * 0.2f, b.top + h * 0.45f, b.right - w * 0.2f, b.top + h * 0.55f, paint)
        }
    }

    /** 24dp square, as the toolbar icons it stands beside. */
    override fun getIntrinsicWidth(): Int = (24 * Resources.getSystem().displayMetrics.density).toInt()

    override fun getIntrinsicHeight(): Int = intrinsicWidth

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
