/*
 * Like button that drops any click arriving within minimumInterval ms of the previous one.
 */
package com.melletix.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import like.BaseLikeButton

class DebouncedLikeButton(context: Context, attrs: AttributeSet) : BaseLikeButton(context, attrs) {
    var minimumInterval: Long = 200L
    private var lastClickTime = 0L

    override fun onClick(view: View?) {
        val currentTime = SystemClock.uptimeMillis()
        if (currentTime - lastClickTime > minimumInterval) super.onClick(view)
        // This is updated for ignored clicks too, so taps every 150 ms with the default 200 never
        // pass after the first.
        lastClickTime = currentTime
    }

    companion object
}
