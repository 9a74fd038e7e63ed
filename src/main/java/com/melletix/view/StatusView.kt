/*
 * A vertical status panel with an icon, a title, detail text, and a primary and a secondary
 * action, set up from XML attributes and from setters. Setters taking String? show their view for
 * non-blank text and hide it otherwise, while the @StringRes overloads only set the text. Taps on
 * the two action views are throttled and passed to the handlers stored in primaryAction and
 * secondaryAction. Callers replace these through the lambda overloads of setPrimaryAction and
 * setSecondaryAction, and clear them with reset. The handlers always receive null. In edit mode
 * nothing is inflated, so child lookups find nothing.
 */
package com.melletix.view

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.melletix.R
import com.melletix.utils.ViewUtils
import com.melletix.utils.IconUtils
import app.extensions.hide
import app.extensions.show
import app.res.StyleableAttrIds
import app.res.ViewIds
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class StatusView(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Maps a view id to the child found for it; filled lazily by findCachedView.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * The no-op defaults mean taps before a handler is set are ignored.
     */
    private var primaryAction: (Any?) -> Unit = {}
    private var secondaryAction: (Any?) -> Unit = {}

    init {
        setupView(context, attrs)
    }

    // Looks a child view up once and keeps it in viewCache.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        // Only found views are stored, so a missing id, as in edit mode, is searched again on
        // every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so a wrong T fails only where the caller uses the view.
        return view as T
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        // In the layout editor the view stays empty: no inflation, attributes or click binding.
        if (!isInEditMode) {

            LayoutInflater.from(context).inflate(R.layout.view_status, this, true)

            if (attrs != null) {
                // Attributes are applied after inflation, since they write into the child views.
                applyAttributes(context, attrs)
            }
            orientation = VERTICAL

            findCachedView<ImageView>(ViewIds.statusIcon).setLayerType(LAYER_TYPE_SOFTWARE, null)
            bindClicks()
        }
    }

    private fun bindClicks() {
        // throttleFirst lets only the first click of each one-second window through; for example,
        // taps at 0, 0.4 and 1.2 s pass at 0 and 1.2. Each subscription reads the handler field at
        // click time, so a later setPrimaryAction takes effect without binding again.
        RxView.clicks(findCachedView<DisabledActiveButton>(ViewIds.primaryAction))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { onPrimaryClick(it) }

        RxView.clicks(findCachedView<TextView>(ViewIds.secondaryAction))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { onSecondaryClick(it) }
    }

    private fun onPrimaryClick(event: Any?) {
        // The click event is dropped, and the handler is always called with null.
        primaryAction(null)
    }

    private fun onSecondaryClick(event: Any?) {
        secondaryAction(null)
    }

    fun setImageAction(action: () -> Unit) {
        // Each call adds a new subscription on the icon while earlier ones stay active, so after
        // repeated calls one click runs every action registered this way.
        RxView.clicks(findCachedView<ImageView>(ViewIds.statusIcon))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { runAction(action, it) }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrIds.StatusView)

        // A missing string attribute arrives as null, which picks the String? overloads and hides
        // that view; a null drawable hides the icon.
        setTitle(a.getString(5))
        setDetail(a.getString(0))
        setPrimaryAction(a.getString(3))
        setSecondaryAction(a.getString(4))
        setIconDrawable(a.getDrawable(2))
        // A missing color attribute gives null, and the view keeps its layout color.
        setTitleColor(a.getColorStateList(6))
        setDetailColor(a.getColorStateList(1))

        a.recycle()
    }

    fun hideIcon() {
        // The nullable type lets this run without throwing when the icon is absent, as in edit
        // mode.
        findCachedView<ImageView?>(ViewIds.statusIcon)?.hide()
    }

    fun hidePrimaryAction() {
        findCachedView<DisabledActiveButton>(ViewIds.primaryAction).hide()
    }

    fun hideSecondaryAction() {
        findCachedView<TextView>(ViewIds.secondaryAction).hide()
    }

    /** Drops the click handlers set before, back to the no-op defaults. */
    fun reset() {
        primaryAction = {}
        secondaryAction = {}
    }

    fun setPrimaryAction(action: (Any?) -> Unit) {
        primaryAction = action
    }

    fun setSecondaryAction(action: (Any?) -> Unit) {
        secondaryAction = action
    }

    /**
     * A height of -1 keeps the layout height; any other value is set in pixels. A resource id of 0
     * hides the icon.
     */
    fun setIconRes(@DrawableRes icon: Int, height: Int = -1) {
        if (icon != 0) {
            if (height != -1) {
                findCachedView<ImageView>(ViewIds.statusIcon).layoutParams.height = height
            }
            setIconDrawable(ContextCompat.getDrawable(context, icon))
        } else {
            findCachedView<ImageView>(ViewIds.statusIcon).hide()
        }
    }

    fun setIconDrawable(icon: Drawable?, removeTint: Boolean = false) {
        if (icon != null) {
            findCachedView<ImageView>(ViewIds.statusIcon).setImageDrawable(icon)
            // The tint is removed when asked or when IconUtils.isDarkMode() is false. Otherwise
            // SRC_IN paints the icon's opaque pixels with the theme's accentContrastColor and
            // keeps its alpha.
            if (removeTint || !IconUtils.isDarkMode()) {
                findCachedView<ImageView>(ViewIds.statusIcon).clearColorFilter()
            } else {
                findCachedView<ImageView>(ViewIds.statusIcon).setColorFilter(
                    ViewUtils.getThemeColor(
                        context, R.attr.accentContrastColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }
            findCachedView<ImageView>(ViewIds.statusIcon).show()
        } else {
            findCachedView<ImageView>(ViewIds.statusIcon).hide()
        }
    }

    fun setDetail(@StringRes detail: Int) {
        findCachedView<TextView>(ViewIds.detail).bindText(context.getString(detail))
    }

    fun setPrimaryAction(@StringRes action: Int) {
        findCachedView<DisabledActiveButton>(ViewIds.primaryAction).bindText(context.getString(action))
    }

    fun setSecondaryAction(@StringRes action: Int) {
        findCachedView<TextView>(ViewIds.secondaryAction).bindText(context.getString(action))
    }

    fun setTitle(@StringRes title: Int) {
        findCachedView<TextView>(ViewIds.title).bindText(context.getString(title))
    }

    fun setPrimaryAction(action: String?) {
        // isBlank also counts whitespace-only text, so "  " hides the button like null does.
        if (action != null && !action.isBlank()) {
            findCachedView<DisabledActiveButton>(ViewIds.primaryAction).text = action
            findCachedView<DisabledActiveButton>(ViewIds.primaryAction).show()
        } else {
            findCachedView<DisabledActiveButton>(ViewIds.primaryAction).hide()
        }
    }

    fun setSecondaryAction(action: String?) {
        if (action != null && !action.isBlank()) {
            findCachedView<TextView>(ViewIds.secondaryAction).text = action
            findCachedView<TextView>(ViewIds.secondaryAction).show()
        } else {
            findCachedView<TextView>(ViewIds.secondaryAction).hide()
        }
    }

    fun setTitle(title: String?) {
        if (title != null && !title.isBlank()) {
            findCachedView<TextView>(ViewIds.title).text = title
            findCachedView<TextView>(ViewIds.title).show()
        } else {
            findCachedView<TextView>(ViewIds.title).hide()
        }
    }

    fun setPrimaryActionWithHandler(text: String, onAction: (Any?) -> Unit) {
        // Setting the text also shows the button, so this pairs a visible label with its handler.
        setPrimaryAction(text)
        setPrimaryAction(onAction)
    }

    fun setSecondaryActionWithHandler(text: String, onAction: (Any?) -> Unit) {
        setSecondaryAction(text)
        setSecondaryAction(onAction)
    }

    fun setDetail(detail: String?) {
        // A null or blank detail hides the view.
        if (detail != null && !detail.isBlank()) {
            findCachedView<TextView>(ViewIds.detail).setText(detail)
            findCachedView<TextView>(ViewIds.detail).show()
        } else {
            findCachedView<TextView>(ViewIds.detail).hide()
        }
    }

    fun setTitleColor(colorStateList: ColorStateList?) {
        // A null list leaves the current title color as it is.
        if (colorStateList != null) {
            findCachedView<TextView>(ViewIds.title).setTextColor(colorStateList)
        }
    }

    fun setDetailColor(colorStateList: ColorStateList?) {
        // A null list leaves the current detail color as it is.
        if (colorStateList != null) {
            findCachedView<TextView>(ViewIds.detail).setTextColor(colorStateList)
        }
    }

    fun setTitleColor(colorInt: Int) {
        findCachedView<TextView>(ViewIds.title).setTextColor(colorInt)
    }

    fun setDetailColor(colorInt: Int) {
        findCachedView<TextView>(ViewIds.detail).setTextColor(colorInt)
    }

    /**
     * The click event is ignored; only the action runs.
     */
    private fun runAction(action: () -> Unit, data: Any?) {
        action.invoke()
    }
}

/**
 * Private to this file; it just assigns text, so the caller decides visibility.
 */
private fun TextView.bindText(value: String) {
    text = value
}
