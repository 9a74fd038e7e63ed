/*
 * Draws a coloured background and an icon behind a RecyclerView row while it is swiped, and
 * provides the ItemTouchHelper callback that drives this drawing. Callers pass lambdas that map
 * each row to a SwipeAction and each action to its icon and background. createSwipeCallback
 * bundles these with the decorator into a SwipeCallback. Rows whose action is NONE cannot be
 * swiped and get no decoration. The callback reports the start and end of a swipe through
 * isSwipingCallback and hands each completed swipe to onSwipedCallback.
 */
package velnoVel

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.melletix.presentation.home.tab.groups.swipe.SwipeAction

class SwipeDecorator(private val context: Context) {
    /**
     * The icon is centred vertically, and its inset from the row edge equals its top gap. The
     * background grows from the edge by dX and is drawn before the icon, so the icon sits on top.
     * Example for a left swipe with row height 120, right edge 1080, a 48x48 icon and dX -300: the
     * margin is 36, the icon spans x 996..1044 and the background spans x 780..1080.
     */
    private fun drawSwipeLayers(
        icon: Drawable,
        background: ColorDrawable,
        viewHolder: ViewHolder,
        canvas: Canvas,
        dX: Float
    ) {
        val itemView = viewHolder.itemView
        val iconMargin = (itemView.height - icon.intrinsicHeight) / 2
        val iconTop = itemView.top + (itemView.height - icon.intrinsicHeight) / 2
        val iconBottom = iconTop + icon.intrinsicHeight
        if (dX > 0) {
            icon.setBounds(
                itemView.left + iconMargin + icon.intrinsicWidth,
                iconTop,
                itemView.left + iconMargin,
                iconBottom
            )
            background.setBounds(
                itemView.left,
                itemView.top,
                itemView.left + dX.toInt(),
                itemView.bottom
            )
        } else if (dX < 0) {
            icon.setBounds(
                itemView.right - iconMargin - icon.intrinsicWidth,
                iconTop,
                itemView.right - iconMargin,
                iconBottom
            )
            background.setBounds(
                itemView.right + dX.toInt(),
                itemView.top,
                itemView.right,
                itemView.bottom
            )
        } else {
            // With no offset, the background gets empty bounds, so none of it shows.
            background.setBounds(0, 0, 0, 0)
        }
        background.draw(canvas)
        icon.draw(canvas)
    }

    fun createSwipeCallback(
        getSwipeAction: (ViewHolder) -> SwipeAction,
        getIcon: (SwipeAction) -> Drawable,
        getBackground: (SwipeAction) -> ColorDrawable,
        onSwipedCallback: (ViewHolder) -> Unit,
        isSwipingCallback: (Boolean) -> Unit
    ): ItemTouchHelper.SimpleCallback {
        // The arguments are positional and in a different order from this function's parameters.
        // Changing SwipeCallback's constructor means updating this call to match.
        return SwipeCallback(
            onSwipedCallback,
            getSwipeAction,
            isSwipingCallback,
            this,
            getIcon,
            getBackground
        )
    }

    /**
     * Built with no drag directions and LEFT as the only swipe direction.
     */
    class SwipeCallback(
        private val onSwipedCallback: (ViewHolder) -> Unit,
        private val getSwipeAction: (ViewHolder) -> SwipeAction,
        private val isSwipingCallback: (Boolean) -> Unit,
        private val decorator: SwipeDecorator,
        private val getIcon: (SwipeAction) -> Drawable,
        private val getBackground: (SwipeAction) -> ColorDrawable
    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        /**
         * Returning 0 for NONE rows blocks the swipe gesture on them. Other rows get the LEFT
         * direction passed to the superclass constructor.
         */
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            return if (getSwipeAction(viewHolder) == SwipeAction.NONE) {
                0
            } else super.getSwipeDirs(
                recyclerView,
                viewHolder
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            target: ViewHolder
        ): Boolean {
            // Moves are never accepted, so rows cannot be reordered.
            return false
        }

        /**
         * The direction is dropped, so the caller acts on the view holder alone.
         */
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            onSwipedCallback(viewHolder)
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Layers are drawn only while the user is still touching the row. After release, the
            // settle animation uses the default drawing only.
            if ((actionState == ItemTouchHelper.ACTION_STATE_SWIPE || actionState == ItemTouchHelper.ACTION_STATE_DRAG) && isCurrentlyActive) {
                val swipeAction = getSwipeAction(viewHolder)
                // no swipe action: nothing is decorated and the default drawing is skipped as well
                if (swipeAction == SwipeAction.NONE) return
                decorator.drawSwipeLayers(
                    getIcon(swipeAction),
                    getBackground(swipeAction), viewHolder, c, dX
                )
            }
            // The superclass call applies the dX and dY offsets to the row itself.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Reports true when a swipe starts. Any other state reports false, including the
            // return to idle and a drag.
            val isSwiping = actionState == ItemTouchHelper.ACTION_STATE_SWIPE
            isSwipingCallback(isSwiping)
        }
    }
}
