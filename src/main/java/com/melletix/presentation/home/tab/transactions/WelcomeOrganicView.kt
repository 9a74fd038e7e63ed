/*
 * Shows one step of the organic welcome box: an emoji icon, a title, a button label and a progress
 * bar, each chosen from an OrganicBoxStep. bindStep sets each part in turn and wires the button so
 * that a tap hands the same step back to the caller's onVerifyClick. Calling it again moves the
 * box to another step and replaces the listener.
 */
package com.melletix.presentation.home.tab.transactions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import app.binding.WelcomeOrganicBinding

class WelcomeOrganicView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * Inflates the layout through the generated binding with this as parent; children are then
     * reached through the binding's fields.
     */
    private val binding: WelcomeOrganicBinding = WelcomeOrganicBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    init {
        // The horizontal margin dimension pads all four sides.
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        setPadding(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin)
    }

    fun bindStep(
        step: OrganicBoxStep,
        onVerifyClick: (OrganicBoxStep) -> Unit
    ) {
        setIcon(step)
        setTitle(step)
        setButtonText(step)
        // The listener is replaced on every bind, so the step passed back is always the latest one
        // bound.
        setupDeeplinkClick(step, onVerifyClick)
        setProgressBar(step)
    }

    private fun setupDeeplinkClick(
        step: OrganicBoxStep,
        onVerifyClick: (OrganicBoxStep) -> Unit
    ) {
        binding.openDeeplink.setOnClickListenerSafe { onDeeplinkClick(onVerifyClick, step, it) }
    }

    private fun onDeeplinkClick(
        onVerifyClick: (OrganicBoxStep) -> Unit,
        step: OrganicBoxStep,
        view: View
    ) {
        // Only the step reaches the caller; the clicked view is not passed on.
        onVerifyClick(step)
    }

    private fun setButtonText(step: OrganicBoxStep) {
        // Because when is used as an expression it must cover every OrganicBoxStep. A new step
        // will not compile until it gets a case here, in setIcon and in setTitle.
        val resource = when (step) {
            OrganicBoxStep.DEPOSIT -> R.string.welcome_box_generic_deposit_button
            OrganicBoxStep.TRANSFER -> R.string.welcome_box_generic_transfer_button
            OrganicBoxStep.REFERRAL -> R.string.welcome_box_generic_mgm_button
            OrganicBoxStep.GROUPS -> R.string.welcome_box_generic_group_button
            OrganicBoxStep.VERSE_CARD -> R.string.welcome_box_generic_mc_button
        }
        binding.openDeeplink.text = resources.getString(resource)
    }

    private fun setIcon(step: OrganicBoxStep) {
        // Each step maps to its own emoji string, which is shown as the icon's text.
        val emoji = when (step) {
            OrganicBoxStep.DEPOSIT -> R.string.emoji_rocket
            OrganicBoxStep.TRANSFER -> R.string.emoji_money_with_wings
            OrganicBoxStep.REFERRAL -> R.string.emoji_wrapped_gift
            OrganicBoxStep.GROUPS -> R.string.emoji_pizza
            OrganicBoxStep.VERSE_CARD -> R.string.emoji_shopping_bags
        }
        binding.icon.text = resources.getString(emoji)
    }

    private fun setProgressBar(step: OrganicBoxStep) {
        // The percentage comes from the step's position with integer division: ordinal 0 gives
        // 100/6 = 16, and ordinal 4 gives 500/6 = 83.
        val percent = (step.ordinal + 1) * 100 / 6
        binding.progressBar.updateProgress(percent)
    }

    private fun setTitle(step: OrganicBoxStep) {
        val resource = when (step) {
            OrganicBoxStep.DEPOSIT -> R.string.welcome_box_generic_deposit_title
            OrganicBoxStep.TRANSFER -> R.string.welcome_box_generic_transfer_title
            OrganicBoxStep.REFERRAL -> R.string.welcome_box_generic_mgm_title
            OrganicBoxStep.GROUPS -> R.string.welcome_box_generic_group_title
            OrganicBoxStep.VERSE_CARD -> R.string.welcome_box_generic_mc_title
        }
        // The step's title goes into the binding's text view.
        binding.text.text = resources.getString(resource)
    }

    companion object
}
