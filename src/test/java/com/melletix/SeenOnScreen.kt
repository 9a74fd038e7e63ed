package com.melletix

import android.graphics.Rect
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

private fun View.label() = if (id != View.NO_ID) resources.getResourceEntryName(id) else toString()

/** Each view is shown and laid out whole inside the window: not 0 px, not clipped by its parents, not off the screen. */
fun assertSeenOnScreen(vararg views: View) = views.forEach {
    val seen = Rect()
    assertTrue("${it.label()} is not shown", it.isShown)
    assertTrue("${it.label()} is ${it.width}x${it.height} px", it.width > 0 && it.height > 0)
    assertTrue("${it.label()} (${it.width}x${it.height} px) lies off the screen or is cut, seen: $seen",
        it.getGlobalVisibleRect(seen) && seen.width() == it.width && seen.height() == it.height)
}

/** The two views are laid out apart: neither is drawn over the other. */
fun assertApart(a: View, b: View) {
    fun View.drawn() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
    assertFalse("${a.label()} ${a.drawn()} and ${b.label()} ${b.drawn()} are drawn over each other", Rect.intersects(a.drawn(), b.drawn()))
}

/** Scrolls the view's scrolling parents until the view is in sight, as a person would before tapping it. */
fun View.scrollIntoSight() {
    requestRectangleOnScreen(Rect(0, 0, width, height), true)
    ShadowLooper.idleMainLooper()
}
