/*
 * Row view with a title, a detail text and an icon, each reached through a per-instance cache of
 * child views by id. The icon's tint follows dark mode each time a drawable is set.
 */
package widgets

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ViewIds
import com.melletix.R
import com.melletix.utils.IconUtils
import com.melletix.utils.ViewUtils

class TitleDetailView protected constructor(): LinearLayout(null) {
    val views = mutableMapOf<Int, View>()
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> Int.findCachedView(): T {
        val existing = views[this]
        if (existing != null) return existing as T;

        val result = findViewById<View>(this)?.apply {
            views[this@findCachedView] = this
        }

        return result as T
    }

    fun setTitle(text: String?) {
        ViewIds.titleText.findCachedView<TextView>().apply {
            this.text = text
        }
    }

    /**
     * Takes a string resource id and resolves it through the view's context.
     */
    fun setTitle(text: Int) {
        setTitle(context.getString(text))
    }

    fun setDetail(text: String?) {
        ViewIds.detailText.findCachedView<TextView>().apply {
            this.text = text
        }
    }

    fun setDetail(text: Int) {
        ViewIds.detailText.findCachedView<TextView>().apply {
            this.setText(context.getString(text))
        }
    }

    fun setDetailColor(color: Int) {
        ViewIds.detailText.findCachedView<TextView>().apply {
            this.setTextColor(color)
        }
    }

    /**
     * A null drawable keeps the current image but still updates the tint. In dark mode, SRC_IN
     * replaces the icon's colours with the accent contrast colour while keeping its alpha;
     * otherwise any earlier tint is removed.
     */
    fun setImageDrawable(drawable: Drawable?) {
        if (drawable != null) {
            ViewIds.iconImage.findCachedView<ImageView>().apply {
                this.setImageDrawable(drawable)
            }
        }
        if (IconUtils.isDarkMode()) {
            ViewIds.iconImage.findCachedView<ImageView>().apply {
                val themeColor = ViewUtils.getThemeColor(this@TitleDetailView.context, R.attr.accentContrastColor)
                this.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN)
            }
        } else {
            ViewIds.iconImage.findCachedView<ImageView>().apply {
                this.clearColorFilter()
            }
        }
    }
}
