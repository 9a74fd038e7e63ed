package app.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.ui.binding.SmallButtonBinding
import app.ui.util.setOnClickListenerSafe
import app.viewutil.setTextOrHide

/**
 * A forward-action banner with an avatar image, description, and "Button".
 */
class ActionBannerView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Passing this as parent attaches the inflated layout as children of this FrameLayout.
     */
    private val binding: SmallButtonBinding = SmallButtonBinding.inflate(LayoutInflater.from(context), this)

    fun setActionListener(listener: OnClickListener) {
        binding.action.setOnClickListenerSafe(listener)
    }

    /**
     * Set the avatar image to display in the banner.
     */
    fun setAvatar(@DrawableRes imageSource: Int) {
        binding.image.setImageResource(imageSource)
    }

    /**
     * Set the [String] to display in the banner's call to action
     * button.
     */
    fun setButtonText(text: String) {
        binding.action.text = text
    }

    /**
     * Set the description or body [String] within the banner.
     */
    fun setText(text: String?) {
        // A null text is passed on to setTextOrHide rather than being set directly.
        binding.text.setTextOrHide(text)
    }

}
