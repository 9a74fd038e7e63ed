/*
 * Sets a fixed bottom offset for items that the rule-based base class decorates. The one-argument
 * constructor passes no rules.
 */
package widgets

import android.graphics.Rect

class VerticalSpaceDecoration(private val spaceHeight: Int,
                              rules: ArrayList<RuleItemDecoration.Rule>?
) : RuleItemDecoration(rules) {

    constructor(verticalSpaceHeight: Int) : this(verticalSpaceHeight, null)

    override fun applyOffsets(outRect: Rect) {
        outRect.bottom = spaceHeight
    }
}
