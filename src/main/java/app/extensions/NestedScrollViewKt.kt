/*
 * Turns scroll positions into one-shot down and up events, keeping the last sent state as a
 * Boolean in the view's tag.
 */
package app.extensions

import androidx.core.widget.NestedScrollView

fun NestedScrollView.addVerticalScrollListener(
    threshold: Int = 50,
    onScrollDown: () -> Unit,
    onScrollUp: () -> Unit
) {
    this.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, _, scrollY, _, _ ->
        onVerticalScrolled(threshold, onScrollDown, scrollView, onScrollUp, scrollY)
    })
}

private fun onVerticalScrolled(
    threshold: Int,
    onScrollDown: () -> Unit,
    scrollView: NestedScrollView,
    onScrollUp: () -> Unit,
    scrollY: Int
) {
    val wasScrolledDown = wasScrolledDown(scrollView)

    when {
        // E.g. with threshold 50, scrollY 120 fires onScrollDown once; later positions above 50
        // fire nothing until scrolling returns to 50 or less.
        scrollY > threshold && !wasScrolledDown -> {
            onScrollDown.invoke()
            setScrollFlag(scrollView, true)
        }

        // Reaching the top, scrollY 0, fires onScrollUp even if it was already sent.
        scrollY <= threshold && (wasScrolledDown || scrollY == 0) -> {
            onScrollUp.invoke()
            setScrollFlag(scrollView, false)
        }
    }
}

private fun wasScrolledDown(scrollView: NestedScrollView): Boolean =
    scrollView.tag as? Boolean ?: false

private fun setScrollFlag(
    scrollView: NestedScrollView,
    isScrolledDown: Boolean
) {
    scrollView.tag = isScrolledDown
}
