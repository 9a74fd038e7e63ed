/*
 * Switches a toolbar between two color schemes as an AppBarLayout scrolls. Each offset event is
 * tested for full collapse, and only a change of state calls onCollapsed or onExpanded. Subclasses
 * may override those two hooks; by default they repaint the background and text through
 * applyColors.
 */
package app.verse.colors

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.melletix.R
import com.melletix.utils.ViewUtils
import widgets.ToolbarStyler

open class CollapsingToolbarListener(
    private val activity: Activity,
    private val toolbar: Toolbar,
    private var expandedTextColor: Int = ContextCompat.getColor(activity, R.color.white),
    private var collapsedTextColor: Int = ViewUtils.getThemeColor(activity, R.attr.actionMenuTextColor)
) : AppBarLayout.OnOffsetChangedListener {

    /**
     * -1 means the range has not been read yet. It is cached from the first offset event and is
     * never read again.
     */
    private var totalScrollRange = -1

    private var collapsedBackground: Int = 0
    private var expandedBackground: Int = ContextCompat.getColor(activity, android.R.color.transparent)

    private var collapsed = false

    private fun applyColors(@ColorInt backColor: Int, @ColorInt fontColor: Int) {
        ToolbarStyler.applyTextColor(toolbar, fontColor, activity)
        toolbar.setBackgroundColor(backColor)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (totalScrollRange == -1) totalScrollRange = appBarLayout.totalScrollRange
        // verticalOffset runs from 0 down to minus the scroll range. With a range of 300, only an
        // offset of -300 sums to 0 and counts as collapsed.
        val isCollapsed = totalScrollRange + verticalOffset == 0
        // Acting only on transitions keeps colors from being reapplied on every scroll frame.
        if (isCollapsed && !collapsed) {
            onCollapsed(toolbar)
            collapsed = true
        } else if (!isCollapsed && collapsed) {
            onExpanded(toolbar)
            collapsed = false
        }
    }

    val isCollapsed: Boolean
        get() = collapsed

    protected open fun onCollapsed(toolbar: Toolbar) {
        applyColors(collapsedBackground, collapsedTextColor)
    }

    protected open fun onExpanded(toolbar: Toolbar) {
        applyColors(expandedBackground, expandedTextColor)
    }

    /**
     * The color is only stored, so it first shows on the next expand transition.
     */
    fun setExpandedTextColor(@ColorInt color:Int) {
        expandedTextColor=color
    }
}
