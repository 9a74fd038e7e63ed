/*
 * Renders one balance row by choosing a layout from the sign of the amount, filling its name and
 * amount texts, and then sizing a colored bar after every layout pass. The bar width is half of
 * the row's width times the amount's share of maxAmount, with a floor of one tenth. Nonzero rows
 * need a layout that contains Id.coloredBar. The logged user's name is passed through
 * loggedUserText as a format pattern and shown in bold.
 */
package app.balance

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding.GuidelineOverlayBinding
import app.ui.binding.GuidelineTextBinding
import app.ui.binding.GuidelineTextPairBinding
import app.ui.theme.Dimens
import app.ui.theme.Id
import kotlin.math.abs

class BalanceChartItemView(
    context: Context,
    private val item: BalanceChartItem,
    private val maxAmount: Float,
    private val loggedUserText: String
) : FrameLayout(context) {

    /**
     * Positive, negative and zero amounts each inflate a different layout attached to this view,
     * and bindTexts and updateBarWidth look up their views inside whichever one was chosen.
     */
    private var rootView: View = when {
        isPositive() -> GuidelineOverlayBinding.inflate(LayoutInflater.from(context), this, true).root
        isNegative() -> GuidelineTextBinding.inflate(LayoutInflater.from(context), this, true).root
        else -> GuidelineTextPairBinding.inflate(LayoutInflater.from(context), this, true).root
    }

    /**
     * Runs after the rootView initializer because Kotlin initializes in declaration order, so the
     * text views already exist here.
     */
    init {
        bindTexts()
    }

    private fun bindTexts() {
        if (item.isItLoggedUser) {
            rootView.findViewById<TextView>(Id.nameText).text = buildBoldName(item.name)
        } else {
            rootView.findViewById<TextView>(Id.nameText).text = item.name
        }
        rootView.findViewById<TextView>(Id.amountText).text = item.amountFormatted
    }

    private fun isPositive(): Boolean = item.amount > 0f

    private fun isNegative(): Boolean = item.amount < 0f

    private fun isZero(): Boolean = !isPositive() && !isNegative()

    companion object {
        const val MIN_BAR_PERCENTAGE = .1f
    }

    private fun buildBoldName(name: String): SpannableString {

        // The name is the format argument, and the bold span covers the whole formatted text, not
        // just the name.
        val text = loggedUserText.format(name)
        val spannableText = SpannableString(text)
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableText
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The bar width depends on rootView.width, which is known only after layout, so it is
        // recomputed on every pass.
        updateBarWidth()
    }

    private fun updateBarWidth() {
        if (!isZero()) {
            val widthHalf = rootView.width / 2
            // Using abs puts negative rows on the same scale as positive ones; for example, amount
            // -30 with maxAmount 200 gives a share of 0.15.
            val amountPercentage = abs(item.amount) / maxAmount
            val amountPercentageWithMin = clampPercentage(amountPercentage)
            val blockMargins = getBlockMargins()
            val width = computeBarWidth(widthHalf, amountPercentageWithMin, blockMargins)
            val bar = rootView.findViewById<View>(Id.coloredBar)
            val params = bar.layoutParams
            // toInt truncates the fractional pixel.
            params.width = width.toInt()
            bar.layoutParams = params
        }
    }

    private fun clampPercentage(amountPercentage: Float): Float {
        return if (amountPercentage < MIN_BAR_PERCENTAGE) MIN_BAR_PERCENTAGE else amountPercentage
    }

    private fun computeBarWidth(
        widthHalf: Int,
        amountPercentageWithMin: Float,
        blockMargins: Int
    ) = widthHalf * amountPercentageWithMin - if (amountPercentageWithMin != MIN_BAR_PERCENTAGE) blockMargins else 0

    private fun getBlockMargins(): Int {
        return resources.getDimensionPixelSize(Dimens.blockMargin)
    }
}
