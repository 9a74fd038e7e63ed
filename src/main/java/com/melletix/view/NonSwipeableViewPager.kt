/*
 * Pager that takes no touch input of its own, so it never swipes and its pages change only through
 * calls such as setCurrentItem.
 */
package com.melletix.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** ViewPager whose pages change only from code: swipes are ignored. */
class NonSwipeableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Never intercepting leaves each touch to the page under it, so its buttons and lists still
     * work.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * Consuming nothing means no drag ever starts, and there is no click to perform.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
