package guide

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * The frame of a selfie challenge drawn over the camera preview at rect (screen pixels): white
 * while the face is not where it should be, green once it is. It adds itself to the activity's
 * content; reset() takes it away.
 */
class CaptureOverlay(activity: Activity, private val rect: Rect) : View(activity) {
    private var faceMatched = false
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }

    init {
        activity.findViewById<ViewGroup>(android.R.id.content).addView(
            this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun setFaceMatched(isMatched: Boolean) {
        faceMatched = isMatched
        postInvalidate()
    }

    fun reset() {
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (faceMatched) Color.GREEN else Color.WHITE
        canvas.drawRect(rect, paint)
    }
}
