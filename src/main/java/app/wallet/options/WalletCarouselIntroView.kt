/*
 * A FrameLayout that inflates the carousel step layout into itself when it is built, then fills
 * the illustration, title and description from a step's resources.
 */
package app.wallet.options

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.WalletCarouselStepBinding
import com.melletix.presentation.multiwallets.WalletListCarouselStep

class WalletCarouselIntroView(
    context: Context,
    val attrs: AttributeSet? = null
) : FrameLayout(context) {

    /**
     * attachToParent is true, so the inflated layout becomes this view's child at construction and
     * bindStep can be called at once.
     */
    val binding = WalletCarouselStepBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun bindStep(step: WalletListCarouselStep) {
        with(binding) {
            informationIllustration.setIllustration(step.imgRes)
            // Title and description are resource ids, resolved to text through this view's
            // context.
            informationIllustration.setTitle(context.getString(step.textTitleRes))
            informationIllustration.setDescription(context.getString(step.textDescriptionRes))
        }
    }
}
