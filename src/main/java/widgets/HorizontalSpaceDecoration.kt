/*
 * Sets the left and right offsets to fixed widths for items that the rule-based base class
 * decorates. The top and bottom offsets are left unchanged.
 */
package widgets

import android.graphics.Rect

class HorizontalSpaceDecoration(private val startWidth: Int,
                                private val endWidth: Int,
                                rules: ArrayList<RuleItemDecoration.Rule>?)
    : RuleItemDecoration(rules) {

    override fun applyOffsets(outRect: Rect) {
        outRect.left = startWidth
        outRect.right = endWidth
    }
}
