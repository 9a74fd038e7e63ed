/*
 * Draws an optional bitmap stretched to fill the whole view. Assigning the bitmap does not redraw
 * the view, so callers must invalidate it afterwards.
 */
package camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

class BitmapOverlayView(context: Context) : View(context) {
    var bitmap: Bitmap? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no bitmap set, only the default view drawing happens.
        bitmap?.let {
            val bounds = Rect(0, 0, canvas.width, canvas.height)
            val imageBounds = Rect(0, 0, it.width, it.height)
            canvas.drawBitmap(it, imageBounds, bounds, Paint(Paint.ANTI_ALIAS_FLAG))
        }
    }

    fun setBitmap1(bitmap1: Bitmap) {
        this.bitmap = bitmap1
    }
}
