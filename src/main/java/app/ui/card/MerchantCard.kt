package app.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.ui.binding.AvatarStatusBinding
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.viewutil.setTextOrHide
import app.viewutil.show
import com.melletix.bluerocket.view.avatars.AvatarSize
import com.melletix.bluerocket.view.cards.MerchantStatus

/**
 * A card displayed by merchant name and logo, with optional description, pill,
 * and cash-back icon.
 */
class MerchantCard(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * This must be declared before init, which reads attributes through binding.
     */
    private val binding = AvatarStatusBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, ThemeResourceIds.merchantCard)

        // set the title and description strings
        setTitle(ta.getString(ThemeResourceIds.merchantCardTitle))
        setDescription(ta.getString(ThemeResourceIds.merchantCardDescription))

        setCashbackLabel(ta.getBoolean(ThemeResourceIds.merchantCardCashback, false))
        setIsDirectCashback(ta.getBoolean(ThemeResourceIds.merchantCardDirectCashback, false))
        val statType = ta.getInt(ThemeResourceIds.merchantCardStatus, 0)
        // The attribute is an index into MerchantStatus.values(), so the enum order must match the
        // attribute values. The default 0 picks the first constant, and an out-of-range value
        // throws.
        setStatus(MerchantStatus.values()[statType])

        binding.avatar.setAvatarSize(AvatarSize.M)

        // release the typed array once the attributes are read
        ta.recycle()
    }

    fun setAvatarImage(imageSource: String?, @DrawableRes placeHolder: Int) {
        binding.avatar.loadAvatarImage(imageSource, placeHolder)
    }

    /**
     * A null text keeps whatever label text is already shown.
     */
    fun setCashbackLabel(status: Boolean, text: String? = null) {
        if (status) {
            binding.status.show()
            text?.let {
                binding.status.setText(it)
            }
        } else {
            // INVISIBLE keeps the label's space so the layout does not shift between cards.
            binding.status.visibility = View.INVISIBLE
        }
    }

    /**
     * The body [String] to render below the title.
     */
    fun setDescription(description: String?) {
        binding.subtitleText.setTextOrHide(description)
    }

    /**
     * Force set the Cash back icon
     */
    fun setIsDirectCashback(status: Boolean) {
        if (status) {
            binding.icon.show()
        } else {
            // INVISIBLE rather than GONE keeps the icon's space.
            binding.icon.visibility = View.INVISIBLE
        }
    }

    /**
     * Set the status that will display type of card
     */
    fun setStatus(status: MerchantStatus) {
        // Any other status leaves the current background unchanged.
        when (status) {
            MerchantStatus.NORMAL -> binding.container.setBackgroundResource(ResourceDrawables.cardBackgroundNormal)
            MerchantStatus.IN_PROGRESS -> binding.container.setBackgroundResource(ResourceDrawables.cardBackgroundInProgress)
            MerchantStatus.EXPIRING -> binding.container.setBackgroundResource(ResourceDrawables.cardBackgroundExpiring)
            else -> {}
        }
    }

    /**
     * The title [String] to render within the card.
     */
    fun setTitle(merchant: String?) {
        binding.titleText.setTextOrHide(merchant)
    }

}
