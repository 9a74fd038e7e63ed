/*
 * Card that inflates the avatar grid cell layout into itself and exposes its text, action button,
 * image and close button through properties and click setters. Child views are found by id once
 * and then cached in a map, so each setter reuses the same view.
 */
package widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.extensions.loadImage
import app.res.ViewIds
import com.melletix.R
import com.melletix.view.DisabledActiveButton

class ActionCardView(context: Context) : CardView(context) {

    init {
        // This init block runs before the views map below is set up, which works only because it
        // calls no lookup.
        LayoutInflater.from(context).inflate(R.layout.avatar_grid_cell, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    }

    private val views = mutableMapOf<Int, View>()
    /**
     * Caches only lookups that found a view. A missing id is looked up again on each call.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> Int.findCachedView(): T {
        val existing = views[this]
        if (existing != null) return existing as T;

        val result = findViewById<View>(this)?.apply {
            views[this@findCachedView] = this
        }

        return result as T
    }

    /**
     * The initial empty values do not go through the setters, so the layout's own text and enabled
     * state remain until a value is assigned.
     */
    var text: String = ""
        set(value) {
            field = value
            ViewIds.cardText.findCachedView<TextView>().apply {
                this.setText(value)
            }
        }

    var actionText: String = ""
        set(value) {
            field = value
            ViewIds.cardActionButton.findCachedView<DisabledActiveButton>().apply {
                this.setText(value)
            }
        }

    var actionEnable: Boolean = true
        set(value) {
            field = value
            ViewIds.cardActionButton.findCachedView<DisabledActiveButton>().apply {
                this.isEnabled = value
            }
        }

    /**
     * Passes the URL, which may be null, through to the loadImage extension on the cached image
     * view.
     */
    fun loadImage(url: String?) {
        ViewIds.cardImage.findCachedView<ImageView?>().loadImage(url)
    }

    /**
     * A later call replaces the previous listener, because setOnClickListener keeps only one.
     */
    fun setOnActionClick(action: () -> Unit) {
        ViewIds.cardActionButton.findCachedView<DisabledActiveButton>().apply {
            this.setOnClickListener {
                action()
            }
        }
    }

    fun setOnCloseClick(action: () -> Unit) {
        ViewIds.cardCloseButton.findCachedView<AppCompatImageButton>().apply {
            this.setOnClickListener {
                action()
            }
        }
    }
}
