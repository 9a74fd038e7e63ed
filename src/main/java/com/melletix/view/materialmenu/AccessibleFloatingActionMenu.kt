package com.melletix.view.materialmenu

import android.content.Context
import android.util.AttributeSet
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.melletix.R

class AccessibleFloatingActionMenu(context: Context, attrs: AttributeSet) : FloatingActionMenu(context, attrs) {

    private var onOpenCallback: () -> Unit = {}
    private var onCloseCallback: () -> Unit = {}

    init {
        setChildContentDescriptions(context)
    }

    /**
     * Only FloatingActionButton children get a description; other child types are skipped.
     */
    private fun setChildContentDescriptions(context: Context) {
        (0 until childCount).map { getChildAt(it) }.forEach {
            (it as? FloatingActionButton)?.run {
                contentDescription = context.getString(R.string.tab_bar_description)
            }
        }
    }

    /**
     * Routed through openMenu so the open callback runs before super.t.
     */
    override fun t(animate: Boolean) {
        openMenu(animate, true)
    }

    /**
     * Routed through closeMenu so the close callback runs before super.g.
     */
    override fun g(animate: Boolean) {
        closeMenu(animate, true)
    }

    fun closeMenu(animate: Boolean = true, runCallback: Boolean = true) {
        // Nothing happens, callback included, unless s() is true. openMenu mirrors this with !s().
        if (s()) {
            // Passing false changes the menu without running the callback.
            if (runCallback) {
                onCloseCallback()
            }
            super.g(animate)
        }
    }

    fun openMenu(animate: Boolean, runCallback: Boolean) {
        if (!s()) {
            if (runCallback) {
                onOpenCallback()
            }
            super.t(animate)
        }
    }
}
