package com.melletix.view.bottom_navigation

import android.content.Context
import android.util.AttributeSet
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem

/**
 * The home screen's bottom bar: filled from the tab menu, and able to run the current tab's
 * selection again (resetState), which the reselect listener receives.
 */
class BottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AHBottomNavigation(context, attrs) {

    fun interface OnTabReselectListener {
        fun onTabReselected()
    }

    private var reselectListener: OnTabReselectListener? = null

    /**
     * Shows the items with the one at position selected, without telling the tab listener.
     */
    fun setItems(items: List<AHBottomNavigationItem>, position: Int, listener: OnTabReselectListener) {
        reselectListener = listener
        addItems(items)
        setCurrentItem(position, false)
    }

    fun clearItems() = removeAllItems()

    /**
     * Selects the current tab again, so its page hears it is the selected one.
     */
    fun resetState() {
        setCurrentItem(currentItem, false)
        reselectListener?.onTabReselected()
    }
}
