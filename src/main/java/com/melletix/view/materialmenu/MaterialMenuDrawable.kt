package com.melletix.view.materialmenu

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * Navigation icon that shows one of its states as one plain shape carrying the state's word:
 * Back for the arrow, Close for the cross, Done for the check, Menu for the menu.
 */
class MaterialMenuDrawable(color: Int) : Drawable() {

    enum class IconState { BURGER, ARROW, X, CHECK }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    var iconState: IconState = IconState.BURGER
        set(value) {
            field = value
            invalidateSelf()
        }

    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val word = when (iconState) {
            IconState.ARROW -> "Back"
            IconState.X -> "Close"
            IconState.CHECK -> "Done"
            else -> "Menu"
        }
        canvas.drawRoundRect(RectF(b), b.height() * 0.25f, b.height() * 0.25f, paint)
        label.textSize = b.height() * 0.5f
        label.textSize = minOf(label.textSize, label.textSize * b.width() * 0.9f / label.measureText(word))
        canvas.drawText(word, b.exactCenterX(), b.exactCenterY() - (label.ascent() + label.descent()) / 2, label)
    }

    /** 24dp square, as the toolbar icons it stands beside. */
    override fun getIntrinsicWidth(): Int = (24 * Resources.getSystem().displayMetrics.density).toInt()

    override fun getIntrinsicHeight(): Int = intrinsicWidth

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        label.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
