/*
 * A settings-style row with an optional leading icon, a title badge, caption and detail text,
 * trailing action text, an arrow and a switch. It is configured from XML attributes first and then
 * through public setters. A click on the row root toggles the switch before calling the caller's
 * listener. A click on the switch itself goes to the same listener, so one listener sees both
 * paths. The value -2 marks an absent resource or attribute throughout.
 */
package com.melletix.bluerocket.view.row

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.ui.binding.ItemSettingsBinding
import app.ui.theme.ThemeResourceIds
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe
import app.viewutil.clickEvents
import app.viewutil.hide
import app.viewutil.show
import io.reactivex.Flowable

class ActionRow(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: ItemSettingsBinding =
        ItemSettingsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * share() multicasts a single upstream subscription to root clicks across all subscribers.
     */
    private val clickObservable: Flowable<Any> = binding.root.clickEvents().share()

    val arrow: AppCompatImageView
        get() = binding.arrow

    /**
     * Reads the switch's live checked state, so it reflects toggles caused by row clicks.
     */
    val switchValue: Boolean
        get() = binding.actionSwitch.isChecked

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ThemeResourceIds.ActionRow)

        setTitle(typedArray)
        // The icon image is set even when showIcon is false. The view is only hidden, so a later
        // setLeftIconVisible(true) reveals the configured image.
        setIcon(typedArray.getResourceId(ThemeResourceIds.ActionRow_icon, -2))
        if (!typedArray.getBoolean(ThemeResourceIds.ActionRow_showIcon, false)) {
            binding.icon.visibility = View.GONE
        }
        setIconColorRes(
            typedArray.getResourceId(ThemeResourceIds.ActionRow_iconColor, -2)
        )
        setCaptionText(typedArray.getString(ThemeResourceIds.ActionRow_caption))

        // show the Switch (toggle) if provided
        if (typedArray.getBoolean(ThemeResourceIds.ActionRow_showSwitch, false)) {
            // Showing the switch does not link it to row clicks by itself. The empty listener goes
            // through the overridden setOnClickListener, which installs the root handler that
            // calls toggle().
            binding.actionSwitch.visibility = View.VISIBLE
            // a row click then toggles the switch
            setOnClickListener {

            }
        }
        typedArray.getString(ThemeResourceIds.ActionRow_actionText)?.let {
            setActionText(it)
        }

        typedArray.recycle()
    }


    private fun setIconColorRes(@ColorRes colorRes: Int) {
        // -2 is the default for every resource lookup here. Any other id is loaded as a colour
        // state list and used as the icon tint.
        if (colorRes != -2) {
            binding.icon.imageTintList =
                ContextCompat.getColorStateList(context, colorRes)
        }
    }


    private fun setTitle(typedArray: TypedArray) {
        // titleUrl takes precedence over title: a URL is shown on one line, while a plain title
        // gets up to four lines. A missing title becomes empty text. titleColor colours the badge
        // view, which shows both title variants.
        val url = typedArray.getString(ThemeResourceIds.ActionRow_titleUrl)
        if (url != null) {
            setTitleUrl(url)
        } else {
            val title = typedArray.getString(ThemeResourceIds.ActionRow_title)
            setTitleText(title.orEmpty())
        }

        val badgeColor = typedArray.getResourceId(ThemeResourceIds.ActionRow_titleColor, -2)
        if (badgeColor != -2) {
            binding.badge.setTextColor(ContextCompat.getColor(context, badgeColor))
        }
    }

    fun setActionArrowText(text: CharSequence) {
        // Writes to the title view, not the badge that setTitleText uses, and reveals the arrow
        // along with it.
        binding.title.text = text
        binding.title.visibility = View.VISIBLE
        binding.arrow.visibility = View.VISIBLE
    }

    fun setActionText(text: CharSequence) {
        binding.actionText.text = text
        binding.actionText.visibility = View.VISIBLE
    }

    fun setActionTextColor(@ColorRes colorInt: Int) {
        binding.actionText.setTextColor(ContextCompat.getColor(context, colorInt))
    }

    fun setActionTextColorInt(@ColorInt colorInt: Int) {
        binding.actionText.setTextColor(colorInt)
    }

    fun setCaptionText(text: CharSequence?) {
        // Null leaves the caption as it was. A non-null value shows it with up to four lines.
        text?.let {
            binding.value.maxLines = 4
            binding.value.text = text
            binding.value.show()
        }
    }

    fun setDetailText(text: CharSequence) {
        binding.subtitle.text = text
        binding.subtitle.show()
    }

    fun setDetailTextColor(@ColorInt colorInt: Int) {
        binding.subtitle.setTextColor(colorInt)
    }

    override fun setEnabled(hasEnabled: Boolean) {
        // The switch, root and action text are updated before the FrameLayout itself.
        binding.actionSwitch.isEnabled = hasEnabled
        binding.root.isEnabled = hasEnabled
        binding.actionText.isEnabled = hasEnabled
        super.setEnabled(hasEnabled)
    }

    fun setIcon(@DrawableRes resId: Int) {
        if (resId != -2) {
            binding.icon.setImageResource(resId)
        }
    }

    /**
     * Shows the picture at the url in the left icon.
     */
    fun setAvatar(url: String) {
        app.ui.util.ImageLoader.loadUrl(binding.icon, url)
    }

    fun setIconColorAttr(@AttrRes attrId: Int) {
        // The attribute is resolved to one colour that is applied to every state. -2 keeps the
        // current tint.
        if (attrId != -2) {
            binding.icon.imageTintList = ColorStateList.valueOf(
                context.resolveThemeAttribute(attrId)
            )
        }
    }

    fun setLeftIconVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.icon.show()
        } else {
            binding.icon.hide()
        }
    }

    fun setOnActionClick(listener: OnClickListener) {
        binding.actionText.setOnClickListenerSafe(listener)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Each call replaces both the root handler and the switch handler. Passing null still
        // installs the root handler, so row clicks keep toggling the switch but call nothing. Only
        // the root handler calls toggle().
        binding.root.setOnClickListenerSafe {
            // The toggle happens before the listener runs, so the listener can read switchValue
            // and see the new state.
            binding.actionSwitch.toggle()
            listener?.onClick(binding.root)
        }

        binding.actionSwitch.setOnClickListenerSafe {
            listener?.onClick(binding.actionSwitch)
        }
    }

    fun setSwitchValue(isChecked: Boolean) {
        // Changes the state without a click, so the click handlers installed in setOnClickListener
        // do not run.
        binding.actionSwitch.isChecked = isChecked
    }

    fun setTitleText(text: CharSequence) {
        binding.badge.maxLines = 4
        binding.badge.text = text
    }

    fun setTitleTextColorAttr(@AttrRes attrId: Int) {
        if (attrId != -2) {
            binding.badge.setTextColor(
                ColorStateList.valueOf(
                    context.resolveThemeAttribute(attrId)
                )
            )
        }
    }

    fun setTitleUrl(text: CharSequence) {
        binding.badge.maxLines = 1
        binding.badge.text = text
    }
}
