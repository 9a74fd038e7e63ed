/*
 * Renders one event ticket as a card whose look comes from a single State value. Callers fill in
 * content with setDate, loadImage, setAlertText and setEventName, then call setState. setState
 * applies the State's alpha, caption color and size, dashed-line tint and alert visibility to the
 * inflated CardItemBinding views. It also rebuilds a MaterialShapeDrawable background for each
 * side, with a shadow in every state except EMPTY_STATE.
 */
package com.melletix.bluerocket.view.cards

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import app.ui.binding.CardItemBinding
import app.ui.theme.ColorAttrs
import designsystem.Dimensions
import app.ui.theme.ResourceDrawables
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ui.util.ImageLoader
import app.ui.util.RoundedCornerTreatment
import app.ui.util.getDimensionPixelSize
import app.ui.util.resolveThemeAttribute
import app.viewutil.hide as gone
import app.viewutil.show

/**
 * This single view controls how an event's ticket is presented to the user and displays the right
 * state for it.
 */
class TicketCard: FrameLayout {

    /**
     * Enumeration to assist us in setting the alpha level for certain contents of the card.
     */
    enum class State(
        val alpha: Float,
        val textColor: Int,
        val textSize: Int,
        val dashedLineColor: Int,
        val alertVisibility: Int
    ) {
        /**
         * UPCOMING keeps full alpha, while PAST, CANCELLED and REFUNDED dim the icon layout to 0.5
         * through setAlpha.
         */
        UPCOMING(1.0F, ColorAttrs.primaryTextColor, Dimensions.defaultTextSize, ColorAttrs.dashedLineColor, View.GONE),
        PAST(0.5F, ColorAttrs.primaryTextColor, Dimensions.defaultTextSize, ColorAttrs.pastDashedLineColor, View.GONE),
        CANCELLED(0.5F, ColorAttrs.primaryTextColor, Dimensions.defaultTextSize, ColorAttrs.alertColor, View.VISIBLE),
        REFUNDED(0.5F, ColorAttrs.primaryTextColor, Dimensions.defaultTextSize, ColorAttrs.alertColor, View.VISIBLE),
        /**
         * EMPTY_STATE has its own caption color and size, and its 0.6 alpha goes to the image and
         * caption rather than the icon layout.
         */
        EMPTY_STATE(0.6F, ColorAttrs.emptyStateTextColor, Dimensions.emptyStateTextSize, ColorAttrs.dashedLineColor, View.GONE)
    }

    /**
     * Names the side a background is built for; createShapeModel puts RoundedCornerTreatment on
     * that side's top and bottom corners.
     */
    enum class CutOut {
        LEFT,
        RIGHT
    }

    /**
     * Binding that will give us access to this view
     */
    private val binding: CardItemBinding = CardItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Method used to paint the current cell as gray
     */
    private fun grayscaleFilter(): ColorMatrixColorFilter {
        // Saturation 0 renders every pixel in gray; used only for the empty-state image.
        val matrix = ColorMatrix().apply { setSaturation(0f) }
        return ColorMatrixColorFilter(matrix)
    }


    private fun createBackground(cutOut: CutOut) : MaterialShapeDrawable {
        val drawable = MaterialShapeDrawable(createShapeModel(cutOut))
        val context = binding.root.context
        // The fill comes from the cardBackgroundColor theme attribute, resolved each time a
        // drawable is built.
        drawable.setFillColor(ColorStateList.valueOf(context.resolveThemeAttribute(ColorAttrs.cardBackgroundColor)))
        return drawable
    }

    private fun createShapeModel(cutOut: CutOut): ShapeAppearanceModel {
        val cornerSize = resources.getDimension(Dimensions.cardCornerRadius)
        // Every corner starts with the card corner radius; the when below swaps only the treatment
        // of the two corners on the requested side, leaving the other pair with the builder's
        // default.
        val modelBuilder = ShapeAppearanceModel.builder().setAllCornerSizes(cornerSize)

        when (cutOut) {
            CutOut.LEFT -> {
                modelBuilder.setTopLeftCorner(RoundedCornerTreatment())
                    .setBottomLeftCorner(RoundedCornerTreatment())
            }
            CutOut.RIGHT ->{
                modelBuilder.setTopRightCorner(RoundedCornerTreatment())
                    .setBottomRightCorner(RoundedCornerTreatment())
            }
        }

        return  modelBuilder.build()
    }

    private fun applyCutOut(
        viewGroup: ViewGroup,
        cutOut: CutOut,
        showShadow: Boolean
    ) {
        // A new drawable is built on each call and replaces the view group's background, so
        // nothing from an earlier state's drawable carries over.
        val drawable = createBackground(cutOut)
        if (showShadow) {
            // Below API 29 (Q) the shadow is set as elevation on the drawable itself, using a
            // separate pre-Q dimension. From API 29 the divider, avatar image and side view group
            // get view elevation instead.
            if (isBelowApi29()) {
                drawable.setElevation(getDimensionPixelSize(Dimensions.cardElevationPreQ).toFloat())
            } else {
                getDimensionPixelSize(Dimensions.cardElevation).let { elevation ->
                    binding.divider.elevation = elevation.toFloat()
                    binding.avatarImage.elevation = elevation.toFloat()
                    viewGroup.elevation = elevation.toFloat()
                }
            }
        }

        viewGroup.background = drawable
    }

    private fun isBelowApi29() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    private fun updateSides(state: State) {
        // Only EMPTY_STATE is drawn without a shadow; both sides are rebuilt on every state
        // change.
        val shouldAddShadow = state != State.EMPTY_STATE

        applyCutOut(binding.leftSide, CutOut.LEFT, shouldAddShadow)
        applyCutOut(binding.rightSide, CutOut.RIGHT, shouldAddShadow)
        updateImageShape()
    }

    private fun updateImageShape() {
        val radius = resources.getDimension(Dimensions.cardCornerRadius)

        // Only the image's top two corners are rounded; the builder's other corners keep their
        // default size of zero, so the bottom edge stays square.
        binding.image.setShapeAppearanceModel(
            ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                .build()
        )
    }

    private fun setTextSize(state: State) {
        // State.textSize is a dimension resource id; getDimension already returns pixels, so the
        // size is applied in pixel units to avoid scaling it twice.
        binding.captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(state.textSize))
    }

    private fun setTextColor(state: State) {
        // State.textColor is a theme attribute id, resolved against this view's context on each
        // call.
        binding.captionText
            .setTextColor(
                context.resolveThemeAttribute(
                    state.textColor
                )
            )
    }

    /**
     * Handles the toggle of base on the state there are some field that should or should not be shown
     *
     * @param state State of this view
     */
    private fun setLabel(state: State) {
        // Badge and arrow appear only for the empty card and are hidden for every other state.
        if (state == State.EMPTY_STATE) {
            binding.badgeImage.show()
            binding.arrowImage.show()
        }
        else {
            binding.badgeImage.gone()
            binding.arrowImage.gone()
        }
    }

    /**
     * A filter to tint the image for a card, this will only happen to the empty state
     *
     * @param state State of this view
     */
    private fun setImageFilter(state: State) {
        if (state == State.EMPTY_STATE) {
            binding.image.colorFilter = grayscaleFilter()
        }
        else {
            // Clearing the filter keeps a card that leaves EMPTY_STATE from staying gray.
            binding.image.colorFilter = null
        }
    }

    private fun setStateImage(state: State) {
        // Only EMPTY_STATE swaps in the placeholder drawable; other states keep whatever image
        // loadImage last set.
        if (state == State.EMPTY_STATE) {
            binding.image.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    ResourceDrawables.ticketEmptyStateImage
                )
            )
        }
    }

    private fun setDashedLineColor(state: State) {
        // The state's dashedLineColor tints avatarImage; for example, CANCELLED resolves
        // alertColor while PAST resolves pastDashedLineColor.
        binding.avatarImage
            .setImageTintList(
                ColorStateList
                    .valueOf(
                        context.resolveThemeAttribute(state.dashedLineColor)
                    )
            )
    }

    private fun setAlertVisibility(state: State) {
        // The title always gets the alert color. The state only decides whether the title and
        // alert icon are shown: VISIBLE for CANCELLED and REFUNDED, GONE otherwise.
        binding.titleText
            .setTextColor(
                context.resolveThemeAttribute(ColorAttrs.alertColor)
            )
        binding.titleText.visibility = state.alertVisibility
        binding.alertIcon.visibility = state.alertVisibility
    }

    private fun resetAlpha() {
        binding.iconLayout.alpha = 1f
        binding.image.alpha = 1f
        binding.captionText.alpha = 1f
    }

    private fun setAlpha(state: State) {
        // Resetting first stops alphas leaking between states. Going from EMPTY_STATE to PAST, the
        // image and caption return to 1 and only iconLayout drops to 0.5. EMPTY_STATE instead
        // leaves iconLayout at 1 and sets the image and caption to 0.6.
        resetAlpha()

        if (state != State.EMPTY_STATE) {
            binding.iconLayout.alpha = state.alpha
        }
        else {
            binding.image.alpha = state.alpha
            binding.captionText.alpha = state.alpha
        }
    }

    /** Define the View and attached the attributes
     *
     * @param context      Context
     * @param attrs        Attributes
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /** Method to set Date
     * @param dayOfMonth
     * @param dateMonthYear
     */
    fun setDate(dayOfMonth: String, dateMonthYear: String) {
        // Set date information
        binding.subtitleText.text = dayOfMonth
        binding.timeText.text = dateMonthYear
    }

    /**
     * Passes Glide's DATA disk cache strategy, which caches the source data rather than
     * transformed results.
     */
    fun loadImage(image: String?, defaultCover: Int?) {
        // Set general information
        ImageLoader.loadUrlWithOptions(binding.image,  image,   defaultCover, DiskCacheStrategy.DATA)
    }

    /** Method to set Alert Text
     *
     * @param alert
     */
    fun setAlertText(alert: String) {
        binding.titleText.text = alert
    }

    /** Method to set Event Name
     *
     * @param eventName
     */
    fun setEventName(eventName: String) {
        binding.captionText.text = eventName
    }

    /** Method to manage state upcoming, past, cancelled, refunded and empty
     *
     * @param state
     */
    fun setState(state: State) {
        // Applies each State-dependent property in turn from the same State value; for states
        // other than EMPTY_STATE the image itself comes from loadImage.
        setAlpha(state)
        setAlertVisibility(state)
        setDashedLineColor(state)
        setImageFilter(state)
        setStateImage(state)
        updateSides(state)
        setLabel(state)
        setTextColor(state)
        setTextSize(state)
    }
}
