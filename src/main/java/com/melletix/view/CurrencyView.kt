/*
 * Draws its background with the text punched out of it. Each onDraw renders the text into an
 * alpha-only mask, paints the background into an ARGB bitmap, erases the masked pixels with
 * DST_OUT and copies the result to the screen. The background is kept in a private field, and the
 * platform background is set to transparent.
 */
package com.melletix.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

class CurrencyView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    private var contentBitmap: Bitmap? = null
    private var contentCanvas: Canvas? = null
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    private var maskPaint: Paint? = null

    private var background: Drawable? = null

    init {
        background = super.getBackground()
        initPaint()
    }


    private fun clearCanvas(canvas: Canvas?) {
        canvas?.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR)
    }

    private fun createBuffers(width: Int, height: Int) {
        contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        contentCanvas = Canvas(contentBitmap!!)
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        maskCanvas = Canvas(maskBitmap!!)
    }

    private fun drawComposite() {
        clearCanvas(contentCanvas)
        contentCanvas?.let { canvas ->
            background?.draw(canvas)
            // DST_OUT scales the background's alpha by one minus the mask's alpha. A glyph pixel
            // of alpha 255 clears it fully, and an edge pixel of 128 roughly halves it.
            maskBitmap?.let { canvas.drawBitmap(it, 0f, 0f, maskPaint) }
        }
    }

    @SuppressLint("WrongCall")
    private fun drawContent() {
        clearCanvas(maskCanvas)
        // Runs the text view's own drawing directly into the mask, which is why the WrongCall lint
        // is suppressed; ALPHA_8 keeps only the alpha of the text.
        super.onDraw(maskCanvas)
    }

    private fun releaseBuffers() {
        contentBitmap = null
        contentCanvas = null
        maskBitmap = null
        maskCanvas = null
    }

    private fun initPaint() {
        val paint = Paint()
        paint.run {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
        maskPaint = paint
        // Opaque black text gives the mask full alpha wherever a glyph is drawn.
        super.setTextColor(Color.BLACK)
        // Calls super directly, so the override does not capture this transparent drawable as the
        // background for the cutout.
        super.setBackground(ColorDrawable(0))
    }

    /**
     * Without a background nothing is drawn at all, and that includes the text.
     */
    private fun shouldSkipDraw() = background == null || width == 0 || height == 0
    override fun onDraw(canvas: Canvas?) {
        if (shouldSkipDraw()) return
        drawContent()
        drawComposite()
        contentBitmap?.let {
            canvas?.drawBitmap(it, 0f, 0f, null)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bitmap.createBitmap rejects a zero dimension, so a collapsed view drops its buffers
        // instead.
        if (w != 0 && h != 0) {
            createBuffers(w, h)
            background?.setBounds(0, 0, w, h)
        } else {
            releaseBuffers()
        }
    }

    override fun setBackground(background: Drawable?) {
        // While the super constructor runs, the platform holds the drawable until init picks it up.
        if (maskPaint == null) return super.setBackground(background)
        if (this.background == background) return
        this.background = background
        val width = width
        val height = height
        // If the view is not yet sized, onSizeChanged sets the bounds later.
        if (width != 0 && height != 0) {
            this.background?.setBounds(0, 0, width, height)
        }
        requestLayout()
        invalidate()
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        setBackground(ColorDrawable(color))
    }
}
