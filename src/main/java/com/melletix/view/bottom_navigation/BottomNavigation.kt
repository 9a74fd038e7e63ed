package com.melletix.view.bottom_navigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The home screen's bottom tab bar: one tab per item, the current tab in the accent colour and
 * the others in the inactive colour. A tap on a tab reports its position and whether it was
 * already the current one; a tap on the current tab also reaches the reselect listener.
 */
class BottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface InclinationChecker {
        fun onTabReselected()
    }

    fun interface OnTabReselectListener : InclinationChecker

    private val items = mutableListOf<BottomNavigationItem>()
    private var reselectListener: InclinationChecker? = null
    private var tabSelectedListener: ((Int, Boolean) -> Boolean)? = null
    private var accentColor = 0xFF1E63D6.toInt()
    private var inactiveColor = 0xFF9E9E9E.toInt()
    private var forceTint = true
    private var behaviorTranslationEnabled = true

    var currentItem: Int = 0
        private set

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
    }

    fun setOnTabSelectedListener(listener: (position: Int, wasSelected: Boolean) -> Boolean) {
        tabSelectedListener = listener
    }

    /** Selects a tab as a tap would: the tab-selected listener is told first and may refuse it. */
    fun setCurrentItem(position: Int) {
        if (position !in items.indices) return
        val handled = tabSelectedListener?.invoke(position, position == currentItem) ?: true
        if (handled) {
            currentItem = position
            refreshColors()
        }
    }

    fun setForceTint(forceTint: Boolean) {
        this.forceTint = forceTint
    }

    fun setAccentColor(color: Int) {
        accentColor = color
        refreshColors()
    }

    fun setInactiveColor(color: Int) {
        inactiveColor = color
        refreshColors()
    }

    fun setBehaviorTranslationEnabled(enabled: Boolean) {
        behaviorTranslationEnabled = enabled
    }

    fun clearItems() {
        items.clear()
        removeAllViews()
    }

    fun setItems(newItems: List<BottomNavigationItem>, position: Int, listener: InclinationChecker) {
        clearItems()
        items.addAll(newItems)
        reselectListener = listener
        newItems.forEachIndexed { index, item ->
            val tab = TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(null, item.drawable, null, null)
                setOnClickListener { onTabClicked(index) }
            }
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        currentItem = -1
        setCurrentItem(position.coerceIn(0, (items.size - 1).coerceAtLeast(0)))
    }

    /** Back to the state the tabs were given in: no tab pressed, colours of the current tab. */
    fun resetState() {
        for (i in 0 until childCount) getChildAt(i).isPressed = false
        refreshColors()
    }

    private fun onTabClicked(position: Int) {
        if (position == currentItem) reselectListener?.onTabReselected()
        setCurrentItem(position)
    }

    private fun refreshColors() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? TextView ?: continue
            val color = if (i == currentItem) accentColor else inactiveColor
            tab.setTextColor(color)
            tab.compoundDrawables.filterNotNull().forEach { d ->
                if (forceTint || i == currentItem) d.mutate().setTint(color) else d.mutate().setTintList(null)
            }
        }
    }
}
