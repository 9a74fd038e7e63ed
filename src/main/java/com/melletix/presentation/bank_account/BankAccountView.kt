/*
 * Shows one bank-account row as a card. It inflates row_bank_account into itself, then fills an
 * icon, title, subtitle, currency, coloured label and trailing drawable from XML attributes. Child
 * views are looked up by id once and kept in a map, so the public setters can be called repeatedly
 * at low cost. The text setters delegate to setTextOrHide. Setting a trailing drawable hides the
 * currency and the label, so it wins over both.
 */
package com.melletix.presentation.bank_account

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.extensions.hide
import app.extensions.runIf
import app.extensions.setTextOrHide
import app.extensions.show
import app.res.StyleableAttrIds
import app.res.ViewIds
import com.melletix.R

class BankAccountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CardView(context, attrs) {

    /**
     * Holds only views that were found; a missing id is never stored, so it is looked up again on
     * every call.
     */
    private val cachedViews: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Returns the cached view or finds it under this card and caches it; callers cast the result
     * to a non-null type, so an id missing from the layout throws at the cast.
     */
    private fun findCachedViewById(id: Int) =
        cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }

    /**
     * Inflation must come first, because applying attributes looks up the inflated child views.
     */
    init {
        initView()
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(ctx: Context, attrs: AttributeSet?) {
        // A view created from code without XML attributes gets nothing applied and keeps the
        // layout's own content.
        if (null == attrs) return
        // The indices passed to the getters are positions in StyleableAttrIds.BankAccountView; the
        // typed array is recycled at the end of this block.
        with(ctx.obtainStyledAttributes(attrs, StyleableAttrIds.BankAccountView)) {
            // -1 marks an absent icon attribute, and in that case the layout's icon is left
            // unchanged.
            val iconResId = getResourceId(1, -1)
            runIf(iconResId != -1) { setIcon(iconResId) }

            setTitle(getString(2))
            setSubTitle(getString(3))
            setCurrency(getString(5))

            val labelText = getString(0)
            // Both fallback colours are resolved from the theme even when the attribute is set,
            // since getColor evaluates its default argument eagerly.
            val labelTextColor = getColor(
                7,
                resolveThemeColor(ctx, com.melletix.R.attr.colorPrimaryDark)
            )
            val labelBackgroundColor = getColor(
                6,
                resolveThemeColor(ctx, com.melletix.R.attr.separatorColor)
            )

            // The label is shown only when text is given; the two colours alone have no effect.
            if (labelText != null) setLabelWithColor(
                labelText,
                labelTextColor,
                labelBackgroundColor
            )

            // Runs after the currency and label are set, so when index 4 holds a drawable, hiding
            // them overrides what was just applied.
            setDrawableEnd(
                getResourceId(
                    4,
                    -1
                )
            )

            recycle()
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.row_bank_account, this, true)
    }

    @ColorInt
    private fun resolveThemeColor(ctx: Context, attr: Int): Int {
        val value = TypedValue()
        ctx.theme.resolveAttribute(attr, value, true)
        // A theme colour that points at a resource is read through ContextCompat; an inline colour
        // value is returned from data directly.
        return if (value.resourceId != 0) ContextCompat.getColor(ctx, value.resourceId) else value.data
    }

    fun setIcon(@DrawableRes resId: Int) {
        (findCachedViewById(ViewIds.icon) as ImageView).setImageResource(resId)
    }

    fun setTitle(value: String?) {
        (findCachedViewById(ViewIds.title) as TextView).setTextOrHide(value)
    }

    fun setCurrency(value: String?) {
        (findCachedViewById(ViewIds.currency) as TextView).setTextOrHide(value)
    }

    fun setDrawableEnd(@DrawableRes res: Int) {
        // -1 leaves everything as it is; a later setLabelWithColor or setLabelWithColorRes call
        // shows the label again.
        if (res != -1) {
            (findCachedViewById(ViewIds.drawableEnd) as AppCompatImageView).apply {
                setImageResource(res)
                show()
            }
            (findCachedViewById(ViewIds.currency) as TextView).hide()
            (findCachedViewById(ViewIds.labelText) as TextView).hide()
        }
    }

    fun setSubTitle(value: String?) {
        (findCachedViewById(ViewIds.subTitle) as TextView).setTextOrHide(value)
    }

    /**
     * Works like setLabelWithColor but takes colour resource ids, which are resolved against the
     * view's context.
     */
    fun setLabelWithColorRes(
        labelText: CharSequence, @ColorRes textColorRes: Int,
        @ColorRes bgColorRes: Int,
    ) {
        (findCachedViewById(ViewIds.labelText) as TextView).apply {
            show()
            text = labelText
            val textColorInt = ContextCompat.getColor(context, textColorRes)
            setTextColor(textColorInt)
            val bgColorInt = ContextCompat.getColor(context, bgColorRes)
            setBackgroundColor(bgColorInt)
        }
    }

    fun setLabelWithColor(
        labelText: CharSequence, @ColorInt textColor: Int,
        @ColorInt bgColor: Int,
    ) {
        (findCachedViewById(ViewIds.labelText) as TextView).apply {
            show()
            text = labelText
            setTextColor(textColor)
            setBackgroundColor(bgColor)
        }
    }

}
