/*
 * Draws a dimming layer with a rounded transparent hole. drawOverlay renders the layer into an
 * offscreen bitmap the size of the view, and onDraw copies that bitmap at 0,0. drawOverlay needs a
 * laid-out view, because Bitmap.createBitmap rejects a zero width or height.
 */
package com.melletix.presentation.money.credit_card.blinkcard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.bootstrap.ifAllNotNull as safeLet

class MicroblinkOverlayView(context: Context, attrs: AttributeSet?): View(context, attrs) {

    private var bitmap: Bitmap? = null

    // fills the view with the background colour and clears a rounded cut-out over the viewport
    fun drawOverlay(viewportRect: Rect, x: Float, y: Float, background: Int, radius: Float) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap?.let {
            it.eraseColor(Color.TRANSPARENT)

            val canvas = Canvas(it)
            canvas.drawColor(background)

            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            p.style = Paint.Style.FILL
            p.color = Color.WHITE
            // With CLEAR the white colour has no effect, and every pixel under the shape becomes
            // fully transparent.
            p.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

            // The rectangle's right and bottom values serve as its width and height, so a 600×380
            // viewport at (40,200) clears the area from (40,200) to (640,580).
            canvas.drawRoundRect(
                    x, y,
                    viewportRect.right.toFloat() + x,
                    viewportRect.bottom.toFloat() + y,
                    radius,
                    radius,
                    p
            )
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until drawOverlay has made a bitmap.
        safeLet(canvas, bitmap) { canvas, bitmap ->
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        }
    }
}
