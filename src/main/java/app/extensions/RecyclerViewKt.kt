/*
 * RecyclerView helpers: one-shot scroll-down and scroll-up events tracked through the view's tag,
 * a vertical list setup for a delegating adapter, and a one-second touch block.
 */
package app.extensions

import adapter.delegate.DelegatingAdapter
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView?.addScrollListener(
    onScrollDown: () -> Unit,
    onScrollUp: () -> Unit
) {
    this?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // handleScroll decides on each scroll callback whether anything fires.
            handleScroll(recyclerView, onScrollDown, onScrollUp)
        }
    })
}

fun handleScroll(
    recyclerView: RecyclerView?,
    onScrollDown: () -> Unit,
    onScrollUp: () -> Unit
) {
    // A null view counts as offset 0, so onScrollUp fires.
    val offset = recyclerView?.computeVerticalScrollOffset() ?: 0
    val wasScrolledDown = wasScrolledDown(recyclerView)

    when {
        // When scroll exceeds 50 and the flag is false, handle it and set the flag to true
        offset > 50 && !wasScrolledDown -> {
            onScrollDown.invoke()
            setScrollFlag(recyclerView, true)
        }

        // When scroll falls to 50 or below and the flag is true, reset the flag and handle the scroll up
        (offset <= 50 && (wasScrolledDown || offset == 0)) -> {
            // An offset of 0 fires onScrollUp on each callback at the top, regardless of the flag.
            onScrollUp.invoke()
            setScrollFlag(recyclerView, false)
        }
    }
}

/**
 * Any non-Boolean tag, including null, reads as not scrolled down.
 */
private fun wasScrolledDown(recyclerView: RecyclerView?): Boolean =
    recyclerView?.tag as? Boolean ?: false

fun RecyclerView.setupAdapter(
    delegatesAdapter: DelegatingAdapter,
) {
    this.layoutManager = LinearLayoutManager(this.context)
    // A null item animator turns off the default change and move animations.
    this.itemAnimator = null
    this.adapter = delegatesAdapter
}

private fun setScrollFlag(
    recyclerView: RecyclerView?,
    isScrolledDown: Boolean
) {
    recyclerView?.tag = isScrolledDown
}

fun RecyclerView?.disableTouchTemporarily() {
    val disableTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        // Returning true intercepts every touch, blocking scrolls and item clicks.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
    }
    this?.addOnItemTouchListener(disableTouchListener)
    // The listener is removed after 1000 ms; a null receiver does nothing.
    this?.postDelayed({
        removeOnItemTouchListener(disableTouchListener)
    }, 1000L)
}
