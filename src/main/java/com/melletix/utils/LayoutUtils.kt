package com.melletix.utils

import android.view.ViewGroup

object LayoutUtils {

    /**
     * Asks the group and its children to measure and draw again, after a child's content changed
     * size (e.g. the amount text grew by a digit).
     */
    fun refreshLayout(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            viewGroup.getChildAt(i).requestLayout()
        }
        viewGroup.requestLayout()
        viewGroup.invalidate()
    }
}
