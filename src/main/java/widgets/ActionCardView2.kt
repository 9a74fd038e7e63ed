/*
 * Binds text, colours and the enabled state onto a card. Each setter finds its child view by id
 * through findCachedViewById and casts it to a fixed widget type, so the inflated layout must
 * already contain views with those ids and types before any setter runs. Resource-id setters
 * resolve the string with context.getString and pass it to setTextOrHide.
 */
package widgets

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import app.viewutil.setTextOrHide
import app.extensions.setVisible
import app.res.ViewIds

open class ActionCardView2(context: android.content.Context, attrs: android.util.AttributeSet?) : CardView(context, attrs) {
    /**
     * Keyed by view id. Only non-null lookups are stored, so an id that is absent from the layout
     * is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Empty text hides the title. The resource overload below sets text through setTextOrHide and
     * leaves visibility alone.
     */
    fun setTitle(text: String) {
        (findCachedViewById(ViewIds.title) as TextView).text = text
        (findCachedViewById(ViewIds.title) as TextView).setVisible(text.isNotEmpty())
    }

    fun setTitleColor(color: Int) {
        (findCachedViewById(ViewIds.title) as TextView).setTextColor(color)

    }

    fun setTitle(title: Int) {
        (findCachedViewById(ViewIds.title) as TextView)
                .setTextOrHide(
                        context.getString(title))
    }

    fun setDetail(detail: Int) {
        (findCachedViewById(ViewIds.detail) as TextView)
                .setTextOrHide(
                        context.getString(detail))
    }

    fun setDetail(text: String) {
        (findCachedViewById(ViewIds.detail) as TextView).text = text
        (findCachedViewById(ViewIds.detail) as TextView).setVisible(text.isNotEmpty())
    }

    /**
     * SRC_ATOP paints the colour only over the icon's non-transparent pixels, so the icon's shape
     * stays the same and only its colour changes.
     */
    fun setIconColor(color: Int) {
        (findCachedViewById(ViewIds.icon) as ImageView)
                .setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled card is drawn at 60% opacity, and the action button's enabled state is set to
        // match the card's.
        alpha = if (enabled) 1f else 0.6f
        (findCachedViewById(ViewIds.actionButton) as AppCompatButton).setEnabled(enabled)
    }

    fun setButtonText(button: Int) {
        (findCachedViewById(ViewIds.actionButton) as AppCompatButton)
                .setTextOrHide(context.getString(button))
    }
}
