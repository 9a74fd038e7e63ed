/*
 * Makes a content view follow a horizontal finger drag and slide back on release, revealing the
 * hidden title and text behind it. The layout is its own OnTouchListener. ACTION_DOWN records the
 * offset between the content's x and the finger, ACTION_MOVE places the content at the finger's
 * position plus that offset, and ACTION_UP or ACTION_CANCEL animates the content back to x 0 over
 * 500 ms. onSwipeStarted and onSwipeEnded are lateinit and must be assigned before the first
 * touch. The drag direction decides how the hidden texts are aligned.
 */
package widgets

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.viewutil.setTextOrHide
import app.res.ViewIds

class SwipeRevealLayout protected constructor() : RelativeLayout(null), View.OnTouchListener {

    private val viewCache = mutableMapOf<Int, View>()

    lateinit var onSwipeStarted: () -> Unit
    lateinit var onSwipeEnded: () -> Unit

    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Holds the content's x minus the finger's rawX at touch-down, so the content keeps its
     * position relative to the finger instead of jumping. It is reset to 0 on release.
     */
    private var touchOffset = 0f

    private fun applyGravity(gravity: Int) {
        when (gravity) {
            // 0 aligns both hidden texts left and 1 aligns them right. Any other value leaves them
            // unchanged.
            0 -> {
                (findCachedViewById(ViewIds.hiddenTitle) as TextView?)?.gravity = Gravity.LEFT
                (findCachedViewById(ViewIds.hiddenText) as TextView?)?.gravity = Gravity.LEFT
            }

            1 -> {
                (findCachedViewById(ViewIds.hiddenTitle) as TextView?)?.gravity = Gravity.RIGHT
                (findCachedViewById(ViewIds.hiddenText) as TextView?)?.gravity = Gravity.RIGHT
            }

            else -> Unit
        }
    }

    /**
     * A positive x, meaning the content has moved right, gives 0. Zero or a negative x gives 1.
     * For example, movePoint 40 gives 0 (left) and -40 gives 1 (right).
     */
    private fun gravityForDelta(x: Float) : Int {
        return if (x > 0) 0 else 1
    }

    override fun onTouch(v: View?, event: MotionEvent) : Boolean {
        event.let { e ->
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Example: with the content at x 0 and the finger at rawX 300, the offset
                    // becomes -300.
                    touchOffset = (findCachedViewById(ViewIds.swipeContent) as ConstraintLayout).x - e.rawX
                    onSwipeStarted()
                }

                MotionEvent.ACTION_MOVE -> {
                    // Continuing the example, a finger at rawX 360 gives movePoint 60. The
                    // animation below uses zero duration, so the content jumps straight there on
                    // every move event.
                    val movePoint = e.rawX + touchOffset

                    // Stop following the finger beyond half of the width
                    if (Math.abs(movePoint) > measuredWidth / 2) {
                        // Returns only from the let block, so the event still falls through to
                        // return true and is reported as consumed.
                        return@let
                    }

                    (findCachedViewById(ViewIds.swipeContent) as ConstraintLayout)
                            .animate()
                            .x(movePoint)
                            .y(0f)
                            .setDuration(0)
                            .start()

                    applyGravity(gravityForDelta(movePoint))
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    (findCachedViewById(ViewIds.swipeContent) as ConstraintLayout)
                            .animate()
                            .x(0f)
                            .y(0f)
                            .setDuration(500)
                            .start()

                    onSwipeEnded()
                    touchOffset = 0f
                }

                else -> {
                    // Any other action is not consumed, so it can reach other handlers.
                    return false
                }
            }
        }
        // DOWN, MOVE (including the clamped case), UP and CANCEL all report the event as consumed.
        return true
    }

    fun setTitle(title: Int) {
        (findCachedViewById(ViewIds.title) as TextView).text = context.getText(title)
    }

    fun setDescription(description: Int) {
        (findCachedViewById(ViewIds.detail) as TextView)
                .setTextOrHide(context.getString(description))
    }

    fun setHiddenTitle(value: Int) {
        (findCachedViewById(ViewIds.hiddenTitle) as TextView)
                .text = context.getText(value)
    }

    /**
     * Unlike setHiddenTitle, this does nothing if the layout has no hiddenText view.
     */
    fun setHiddenText(text: String) {
        (findCachedViewById(ViewIds.hiddenText) as TextView?)
                ?.text = text
    }

    companion object
}
