/*
 * Item decoration that applies a subclass's offsets only to adapter positions that pass every
 * rule. A null or empty rule list applies the offsets to all items.
 */
package widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class RuleItemDecoration(private val rules: ArrayList<Rule>?) : RecyclerView.ItemDecoration() {

    fun interface Rule {
        fun matches(position: Int): Boolean
    }

    private fun matchesAllRules(position: Int) =
        rules?.all { it.matches(position) } ?: true

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // RecyclerView returns NO_POSITION (-1) for views it cannot map, and the rules receive
        // that value as well.
        val shouldApply = matchesAllRules(parent.getChildAdapterPosition(view))
        if (shouldApply) {
            applyOffsets(outRect)
        }
    }

    abstract fun applyOffsets(outRect: Rect)
}
