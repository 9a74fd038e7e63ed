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
     * Routed through openMenu so the open callback runs before super.open.
     */
    override fun open(animate: Boolean) {
        openMenu(animate, true)
    }

    /**
     * Routed through closeMenu so the close callback runs before super.close.
     */
    override fun close(animate: Boolean) {
        closeMenu(animate, true)
    }

    fun closeMenu(animate: Boolean = true, runCallback: Boolean = true) {
        // Nothing happens, callback included, unless the menu is open. openMenu mirrors this.
        if (isOpened) {
            // Passing false changes the menu without running the callback.
            if (runCallback) {
                onCloseCallback()
            }
            super.close(animate)
        }
    }

    fun openMenu(animate: Boolean, runCallback: Boolean) {
        if (!isOpened) {
            if (runCallback) {
                onOpenCallback()
            }
            super.open(animate)
        }
    }
}
