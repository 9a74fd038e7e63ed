/*
 * Adds half the gap to each side of every matching item, so two neighbours together make the full
 * gap. For example, a width of 15 gives 7 on each side.
 */
package widgets

import android.graphics.Rect

class HorizontalSpacingDecoration(
    private val horizontalSpaceWidth: Int,
    rules: ArrayList<RuleItemDecoration.Rule>?
): RuleItemDecoration(rules) {

    override fun applyOffsets(outRect: Rect) {
        outRect.right = horizontalSpaceWidth / 2
        outRect.left = horizontalSpaceWidth / 2
    }
}
