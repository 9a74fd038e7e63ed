/*
 * Renders a reward-progress card. bindGamification reads the response once to work out three
 * things: the first step still pending, whether the reward was granted, and whether it must be
 * claimed by hand. It then passes these to helpers that set the subtitle, icon, both buttons and a
 * progress row with one segment per step. Each click listener captures the values from that bind,
 * and calling bind again replaces them. setLoading can be called at any time and only affects the
 * primary button.
 */
package com.melletix.presentation.home.tab.transactions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.GamificationBinding
import app.extensions.setVisible
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.Step
import com.melletix.utils.CurrencyFormatter

class GamificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val binding = GamificationBinding.inflate(LayoutInflater.from(context), this)
    private var loading: Boolean = false

    init {
        // The same horizontal-margin dimension pads all four sides of the card.
        val spacing = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        setPadding(spacing, spacing, spacing, spacing)
    }

    fun bindGamification(
            element: GamificationResponse,
            daysToJoin: Long,
            onGamificationDeeplink: (gamification: GamificationResponse) -> Unit,
            onGamificationStepDeeplink: (item: Step?, deeplink: String?) -> Unit,
            onGalvoRiaClick: () -> Unit,
            onShareInSocialMedia: (formattedAmount: String) -> Unit,
            onClaimReward: (amount: String) -> Unit

    ) {
        val formattedAmount = CurrencyFormatter.formatCurrencyInt(
                element.amount.toInt(), element.asset
        )
        // Only a step whose isCompleted is exactly false counts as pending, so a step with null
        // isCompleted is skipped. step is null when steps is null or no step is explicitly
        // incomplete.
        val step = element.steps?.firstOrNull { it.isCompleted == false }
        val isReceivedReward = (element.rewardGrantedDate != null)
        // Manual claim needs no pending step, a claimable response and no grant date. For example,
        // all steps complete, claimable and rewardGrantedDate null gives true. Because it requires
        // !isReceivedReward, the two flags are never both true.
        val isManualClaim = step == null && element.isClaimable() && !isReceivedReward

        bindSubtitle(
                element.type, isReceivedReward, isManualClaim, element.getDaysLeftToClaim().toInt(),
                daysToJoin.toInt(), formattedAmount
        )
        setIcon(isReceivedReward)

        bindPrimaryAction(
                step, isReceivedReward, isManualClaim, formattedAmount,
                onGamificationStepDeeplink, onClaimReward, onGalvoRiaClick
        )
        bindSecondaryAction(
                element, isReceivedReward, isManualClaim, formattedAmount,
                onGamificationDeeplink, onShareInSocialMedia
        )

        // When steps is null, the progress container keeps whatever segments an earlier bind left
        // in it.
        element.steps?.let { setProgress(it) }
    }

    private fun bindSubtitle(
            type: String?,
            isReceivedReward: Boolean,
            isManualClaim: Boolean,
            daysLeftToClaim: Int,
            daysToJoin: Int,
            formattedAmount: String
    ) {
        // Branch order sets the state's priority: granted reward first, then manual claim, then
        // the type-based text. Each plural passes the day count twice: once to pick the plural
        // form and once as the first format argument.
        binding.title.text = when {
            isReceivedReward -> resources.getString(
                    R.string.welcome_row_text_completed, formattedAmount
            )
            isManualClaim -> resources.getQuantityString(
                    R.plurals.welcome_row_text_manual_claim_title,
                    daysLeftToClaim, daysLeftToClaim, formattedAmount
            )
            // Only the exact type "MGM_GAMIFICATION" shows the countdown built from daysToJoin.
            // Any other type, including null, falls through to the promo-code text.
            type == "MGM_GAMIFICATION" -> resources.getQuantityString(
                    R.plurals.welcome_row_text_countdown, daysToJoin, daysToJoin, formattedAmount
            )
            else -> resources.getString(R.string.welcome_row_promocode_text, formattedAmount)
        }
    }

    private fun bindPrimaryAction(
            step: Step?,
            isReceivedReward: Boolean,
            isManualClaim: Boolean,
            formattedAmount: String,
            onGamificationStepDeeplink: (item: Step?, deeplink: String?) -> Unit,
            onClaimReward: (amount: String) -> Unit,
            onGalvoRiaClick: () -> Unit
    ) {
        // The label follows the same priority as dispatchStepClick, so the text always matches
        // what a tap does.
        val buttonRes =
                when {
                    isReceivedReward -> R.string.welcome_box_galvoria_button
                    isManualClaim -> R.string.welcome_box_mgm_manual_claim_button
                    else -> R.string.welcome_row_button
                }

        binding.primaryAction.setText(context.getString(buttonRes))
        binding.primaryAction.setOnClickListenerSafe {
            dispatchStepClick(
                    isReceivedReward, onGalvoRiaClick, isManualClaim, onClaimReward,
                    formattedAmount, onGamificationStepDeeplink, step
            )
        }

    }

    private fun dispatchStepClick(
            isReceivedReward: Boolean,
            onGalvoRiaClick: () -> Unit,
            isManualClaim: Boolean,
            onClaimReward: (amount: String) -> Unit,
            formattedAmount: String,
            onGamificationStepDeeplink: (item: Step?, deeplink: String?) -> Unit,
            step: Step?
    ) {
        // In the default branch, step may be null (for example, all steps done but not claimable),
        // and then both deeplink callback arguments are null.
        when {
            isReceivedReward -> onGalvoRiaClick()
            isManualClaim -> onClaimReward(formattedAmount)
            else -> onGamificationStepDeeplink(step, step?.deeplink)
        }
    }

    private fun bindSecondaryAction(
            element: GamificationResponse, isReceivedReward: Boolean, isManualClaim: Boolean,
            formattedAmount: String,
            onGamificationDeeplink: (gamification: GamificationResponse) -> Unit,
            onShareInSocialMedia: (formattedAmount: String) -> Unit
    ) {
        // After the reward is granted this button offers sharing; otherwise it shows info and
        // opens the gamification deeplink.
        binding.secondaryAction.setText(context.getString(
                if (isReceivedReward) R.string.welcome_box_share_social_media
                else R.string.welcome_box_mgm_info_buttons
        ))
        // During manual claim the secondary button is hidden, leaving the claim button as the only
        // action.
        binding.secondaryAction.setVisible(!isManualClaim)

        binding.secondaryAction.setOnClickListenerSafe {
            dispatchShareClick(
                    isReceivedReward, onShareInSocialMedia, formattedAmount,
                    onGamificationDeeplink, element
            )
        }
    }

    private fun dispatchShareClick(
            isShareInSocialMedia: Boolean,
            onShareInSocialMedia: (formattedAmount: String) -> Unit,
            formattedAmount: String,
            onGamificationDeeplink: (gamification: GamificationResponse) -> Unit,
            element: GamificationResponse
    ) {
        // Callers pass isReceivedReward here, so sharing happens only after the reward is granted.
        if (isShareInSocialMedia) {
            onShareInSocialMedia(formattedAmount)
        } else {
            onGamificationDeeplink(element)
        }
    }

    /**
     * Exactly one of the two avatar views is visible: the text once the reward is granted, the
     * icon otherwise.
     */
    private fun setIcon(isReceivedReward: Boolean) {
        binding.avatarText.setVisible(isReceivedReward)
        binding.avatarIcon.setVisible(!isReceivedReward)
    }

    private fun setProgress(steps: List<Step>) {
        val completedStepBackgroundTint =
                ContextCompat.getColorStateList(context, R.color.green)
        val notCompletedStepBackgroundTint =
                ContextCompat.getColorStateList(context, R.color.pressed_light)
        val width = resources.getDimensionPixelSize(R.dimen.gamification_progress_width)
        val height = resources.getDimensionPixelSize(R.dimen.gamification_progress_height)
        // The gap between segments reuses the progress height dimension as its size.
        val marginLeft =
                resources.getDimensionPixelSize(R.dimen.gamification_progress_height)
        val marginVertical =
                resources.getDimensionPixelSize(R.dimen.spacing_2x_small)
        // Clearing first stops segments from piling up when the card is bound again.
        binding.progressGamification.removeAllViews()

        steps.forEachIndexed { index, step ->
            val view = View(context)
            // Weight 1 gives every segment an equal share of the row's leftover width.
            val params = LinearLayout.LayoutParams(width, height, 1f)
            params.topMargin = marginVertical
            params.bottomMargin = marginVertical
            // Only segments after the first get a start margin, so three steps give two gaps.
            if (index != 0) {
                params.marginStart = marginLeft
            }
            view.layoutParams = params
            view.background = ContextCompat.getDrawable(context, R.drawable.rounded_border)
            // A null isCompleted is drawn as not completed, even though the pending-step search
            // above skips it.
            view.backgroundTintList =
                    if (step.isCompleted == true) completedStepBackgroundTint else notCompletedStepBackgroundTint
            binding.progressGamification.addView(view)
        }
    }

    /**
     * The flag is stored alongside the primary button's own loading state.
     */
    fun setLoading(value: Boolean) {
        binding.primaryAction.setLoading(value)
        loading = value
    }
}
