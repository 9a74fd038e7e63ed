/*
 * A card-style settings row with a title, detail text, an icon, a label or a loading indicator,
 * and a switch whose state is exposed both as isChecked and as the checkedFlow stream. The
 * constructor first inflates the layout and wires the switch listener, and only then reads the XML
 * attributes, so the attribute code can reach the child views. The switch cannot be clicked
 * itself. Its state changes through isChecked, toggle or setCheckedSilently, and the listener
 * copies each change into checkedState unless ignoreCheckChange marks it as silent. Child views
 * are remembered by id in viewCache through findCachedView.
 */
package com.melletix.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.melletix.R
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import io.reactivex.Flowable
import app.res.StyleableAttrIds
import app.res.ViewIds
import app.state.BehaviorValue
import app.state.toFlowable

class SettingsView(
        context: Context, attrs: AttributeSet?
) : CardView(context, attrs) {

    /**
     * Maps a view id to the child found for it; filled lazily by findCachedView.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Holds the checked value behind isChecked and checkedFlow; written only through the isChecked
     * setter.
     */
    private val checkedState = BehaviorValue<Boolean>()
    /**
     * One-shot flag: setCheckedSilently sets it and the next onSwitchChanged consumes it.
     */
    private var ignoreCheckChange = false

    /**
     * Exposes the icon view so callers can style it directly.
     */
    val icon: ImageView
        get() = findCachedView(ViewIds.icon)

    /**
     * Carries the checkedState updates, including those from toggle; setCheckedSilently changes
     * the switch without adding one.
     */
    val checkedFlow: Flowable<Boolean>
        get() = checkedState.toFlowable()

    var isChecked: Boolean
        get() = checkedState.get()
        set(enabled) {
            // This write fires the switch listener, which calls the setter again with the same
            // value. Because CompoundButton ignores an unchanged state, the second switch write
            // fires nothing and the recursion ends, but checkedState.setValue has run twice.
            checkedState.setValue(enabled)
            findCachedView<Switch>(ViewIds.toggleSwitch).isChecked = enabled
        }

    init {
        // initView must come first: applyAttributes reaches child views that exist only after
        // inflation.
        initView()
        applyAttributes(context, attrs)
    }

    // Looks a child view up once and keeps it in viewCache.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        // Only found views are stored, so an id missing from the layout is searched again on every
        // call.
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

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // With no attrs, nothing below runs, and visibility and colors stay as the layout defines
        // them.
        if (attrs != null) {

            // The numbers below are positions in the StyleableAttrIds.SettingsView array. A value
            // of -1 means the resource id is absent, and 0F means the dimension is absent.
            val a = context.obtainStyledAttributes(attrs, StyleableAttrIds.SettingsView)

            val loading: Boolean = a.getBoolean(8, false)
            val flatValue: Boolean = a.getBoolean(9, false)

            val title: String? = a.getString(10)
            val titleStyleId = a.getResourceId(11, -1)
            val titleBottomPadding: Float = a.getDimension(12, 0F)
            val detail: String? = a.getString(0)
            val detailStyle: Int = a.getResourceId(1, -1)
            val iconRes: Int = a.getResourceId(3, -1)
            val icon: Drawable? = if (iconRes != -1) ContextCompat.getDrawable(getContext(), iconRes) else null
            val iconColor: Int = a.getResourceId(4, -1)
            val detailSpacing: Float = a.getDimension(2, 0F)
            val label: CharSequence? = a.getText(7)
            val labelColor: Int = a.getResourceId(6, -1)
            val labelBgColor: Int = a.getResourceId(5, -1)
            // Recycled only after every value has been read, since a TypedArray must not be used
            // after recycle.
            a.recycle()

            findCachedView<TextView>(ViewIds.title).text = title

            if (titleStyleId != -1) {
                TextViewCompat.setTextAppearance(
                        findCachedView<TextView>(ViewIds.title), titleStyleId)
            }
            if (titleBottomPadding > 0) {
                // The dimension is passed through applyDimension as DIP, so it is multiplied by
                // the display density and then set as the title's bottom padding; for example, 8
                // at density 2 gives 16 px.
                val paddingRight: Int =
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                titleBottomPadding,
                                resources.displayMetrics).toInt()
                findCachedView<TextView>(ViewIds.title).setPadding(
                        0, 0, 0, paddingRight)
            }

            // A missing detail hides the view; when present, its style and spacing apply only to
            // the detail view.
            if (detail != null) {
                findCachedView<TextView>(ViewIds.detail).text = detail

                if (detailStyle != -1) {
                    TextViewCompat.setTextAppearance(
                            findCachedView<TextView>(ViewIds.detail), detailStyle)
                }
                // The extra line spacing is detailSpacing scaled by density, with multiplier 1;
                // for example, 4 at density 3 adds 12 px per line.
                findCachedView<TextView>(ViewIds.detail).setLineSpacing(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                detailSpacing,
                                resources.displayMetrics),
                        1f)
                findCachedView<TextView>(ViewIds.detail).show()
            } else {
                findCachedView<TextView>(ViewIds.detail).hide()
            }

            if (flatValue) {
                // A flat row loses the card look: transparent background and no elevation.
                setCardBackgroundColor(Color.TRANSPARENT)
                setCardElevation(0f)
            }

            // Loading takes priority over the label. If neither is set, the label and loading
            // views stay as the layout defines them.
            if (loading) {
                showLoading()
                findCachedView<ProgressBar>(ViewIds.progress).show()
            } else if (label != null) {
                // Explicit color resources are used when given; otherwise the redColor and
                // redBgColor theme attributes supply the colors.
                setLabelColor(label,
                        if (labelColor != -1) ContextCompat.getColor(context, labelColor)
                        else themeColor(R.attr.redColor),
                        if (labelBgColor != -1) ContextCompat.getColor(context, labelBgColor)
                        else themeColor(R.attr.redBgColor))
            }

            // When no icon resource was given, this passes null and clears the image.
            setIcon(icon)
            if (iconColor != -1) {
                setIconColor(ContextCompat.getColor(context, iconColor))
            }
        }
    }

    /**
     * Resolves a theme attribute to a color int. A color resource reference is loaded through
     * ContextCompat; otherwise the raw value.data is returned.
     */
    private fun themeColor(attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId)
        else value.data
    }

    private fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_settings, this, true)

        // Taps on the switch itself are ignored; state changes arrive through toggle, isChecked or
        // setCheckedSilently.
        findCachedView<Switch>(ViewIds.toggleSwitch).isClickable = false
        findCachedView<Switch>(ViewIds.toggleSwitch)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    onSwitchChanged(buttonView, isChecked)
                }
    }

    private fun onSwitchChanged(compoundButton: CompoundButton?, checked: Boolean) {
        // A silent change skips checkedState. The flag is cleared either way, so it can swallow at
        // most one event.
        if (!ignoreCheckChange) {
            isChecked = checked
        }
        ignoreCheckChange = false
    }

    /**
     * The appearance is applied only when given; an empty subtitle hides the detail view.
     */
    fun setSubtitle(subtitle: String, appearance: Int? = null) {
        findCachedView<TextView>(ViewIds.detail).text = subtitle

        appearance?.let {
            TextViewCompat.setTextAppearance(
                    findCachedView<TextView>(ViewIds.detail), it)
        }

        findCachedView<TextView>(ViewIds.detail).setVisible(subtitle.isNotEmpty())
    }

    /**
     * The label and the loading container are shown one at a time; each helper shows one and hides
     * the other.
     */
    private fun showLabel() {
        findCachedView<RelativeLayout>(ViewIds.loadingContainer).hide()
        findCachedView<TextView>(ViewIds.label).show()
    }

    private fun showLoading() {
        findCachedView<RelativeLayout>(ViewIds.loadingContainer).show()
        findCachedView<TextView>(ViewIds.label).hide()
    }

    /**
     * Takes resolved color ints, while setLabelColorRes below takes color resource ids. Both
     * switch the row from loading to label.
     */
    fun setLabelColor(label: CharSequence, textColor: Int, bgColor: Int) {
        showLabel()
        findCachedView<TextView>(ViewIds.label).text = label
        findCachedView<TextView>(ViewIds.label).setTextColor(textColor)
        findCachedView<TextView>(ViewIds.label).setBackgroundColor(bgColor)
    }

    fun setLabelColorRes(label: CharSequence, textColorRes: Int, bgColorRes: Int) {
        showLabel()
        findCachedView<TextView>(ViewIds.label).text = label
        findCachedView<TextView>(ViewIds.label)
                .setTextColor(ContextCompat.getColor(getContext(), textColorRes))
        findCachedView<TextView>(ViewIds.label)
                .setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled row is drawn at 60% opacity, and its switch is disabled as well.
        alpha = if (enabled) 1f else 0.6f
        findCachedView<Switch>(ViewIds.toggleSwitch).isEnabled = enabled
    }

    fun toggle() {
        // Runs through the switch listener, so checkedState and checkedFlow get the new value.
        findCachedView<Switch>(ViewIds.toggleSwitch).toggle()
    }

    fun setIcon(drawable: Drawable?) {
        findCachedView<ImageView>(ViewIds.icon).setImageDrawable(drawable)
    }

    fun setIconColor(@ColorInt color: Int) {
        // SRC_ATOP tints the icon's drawn pixels and keeps its transparent areas.
        findCachedView<ImageView>(ViewIds.icon).setColorFilter(
                color, PorterDuff.Mode.SRC_ATOP)
    }

    fun setTitle(title: String) {
        findCachedView<TextView>(ViewIds.title).text = title
        // An empty title hides the title view.
        findCachedView<TextView>(ViewIds.title).setVisible(title.isNotEmpty())
    }

    fun setTitleColor(@ColorInt color: Int) {
        findCachedView<TextView>(ViewIds.title).setTextColor(color)
    }

    fun setCheckedSilently(checked: Boolean) {
        val checkBox = findCachedView<Switch>(ViewIds.toggleSwitch)
        // The guard is needed because an unchanged switch fires no listener, which would leave
        // ignoreCheckChange set and swallow the next real change. For example, calling
        // setCheckedSilently(true) on a checked switch does nothing at all.
        if (checkBox.isChecked != checked) {
            ignoreCheckChange = true
            checkBox.isChecked = checked
        }
    }
}
