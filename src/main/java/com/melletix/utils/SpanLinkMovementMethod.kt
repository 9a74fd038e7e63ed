/*
 * Highlights a FormatLinkSpan while it is pressed: a down touch finds the span under the finger,
 * marks it selected and selects its text, and moving off it clears the press. Any other action
 * hands the event to LinkMovementMethod only if the press survived. Every touch is consumed, and
 * getInstance shares one instance and its pressed span.
 */
package com.melletix.utils

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Tracks and handles the user interaction with [FormatLinkSpan] parts of a TextView
 * that are identified as a link.
 */
class SpanLinkMovementMethod : LinkMovementMethod() {
    private var pressedSpan: FormatLinkSpan? = null

    private fun findClickableSpan(textView: TextView, spannable: Spannable, event: MotionEvent): FormatLinkSpan? {
        // Converts the touch into layout coordinates: a touch at x 50 with 10 px of left padding
        // and 5 px of scroll gives 45.
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val layout = textView.layout
        val line = layout.getLineForVertical(y)
        // A touch past the right end of the line hits no link, since the nearest offset there is
        // the line end.
        if (x > layout.getLineRight(line)) return null
        val position = layout.getOffsetForHorizontal(line, x.toFloat())
        val linkSpans = spannable.getSpans(position, position, FormatLinkSpan::class.java)
        // Only the first span at that offset is used.
        if (linkSpans.isNotEmpty() && isWithinSpan(position, spannable, linkSpans[0])) {
            return linkSpans[0]
        }
        return null
    }

    private fun isWithinSpan(position: Int, spannable: Spannable, tag: Any): Boolean {
        val spanStart = spannable.getSpanStart(tag)
        val spanEnd = spannable.getSpanEnd(tag)
        // The range includes spanEnd, so the offset just after the link's last character still
        // counts as inside it.
        return position in spanStart..spanEnd
    }

    /**
     * Identifies the motion events performed on the TextView and adequately manages user interaction events.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_DOWN) {

            val clickableSpan = findClickableSpan(widget, buffer, event)
            pressedSpan = clickableSpan
            if (clickableSpan != null) {
                clickableSpan.setSelected(true)
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpan),
                        buffer.getSpanEnd(clickableSpan))
            }

        } else if (event.action == MotionEvent.ACTION_MOVE) {

            val touchedSpan = findClickableSpan(widget, buffer, event)
            // Leaving the pressed span, or moving onto another, drops the press for good, and
            // moving back does not restore it.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan?.setSelected(false)
                pressedSpan = null
                Selection.removeSelection(buffer)
            }

        } else {

            // Only a press that survived the moves is passed to LinkMovementMethod, and the
            // selection is cleared in every case.
            if (pressedSpan != null) {
                pressedSpan?.setSelected(false)
                super.onTouchEvent(widget, buffer, event)
            }
            pressedSpan = null
            Selection.removeSelection(buffer)
        }
        return true
    }

    companion object {
        private var instance: SpanLinkMovementMethod? = null

        fun getInstance(): SpanLinkMovementMethod {
            if (instance == null)
                instance = SpanLinkMovementMethod()
            return instance!!
        }
    }
}
