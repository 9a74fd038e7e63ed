/*
 * Shows a card's number, expiry and CVC and animates them between a shown and a hidden layout
 * through a MotionLayout, swapping the detail icon and backgrounds to match. The transition
 * listener in init hides the detail controls while any transition runs and shows them again on
 * completion only while expanded is true. It also calls the show callback when a transition leaves
 * unblocked_card_set and the hide callback when one ends there. The callbacks stay null, so these
 * events do nothing, until setAnimationListeners is called.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.GalvoRiaDetailBinding
import app.extensions.copyToClipboard
import app.extensions.hide
import app.extensions.show
import com.melletix.R
import com.melletix.utils.formatCardExpiry

class GalvoRiaWithDetailsView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's root becomes this view's child during
     * construction.
     */
    private val binding = GalvoRiaDetailBinding.inflate(LayoutInflater.from(context), this, true)
    private var showListener: (() -> Unit)? = null
    private var hideListener: (() -> Unit)? = null
    /**
     * Starts true, so the controls come back after every completed transition until
     * setExpanded(false) is called.
     */
    private var expanded: Boolean = true

    init {
        binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // expanded is read when the transition completes, so a setExpanded call made
                // mid-transition decides whether the controls reappear.
                if (expanded) {
                    showDetailControls()
                }
                // Only a transition that ends in unblocked_card_set fires the hide callback;
                // ending in any other set fires nothing.
                if (currentId == R.id.unblocked_card_set) {
                    hideListener?.invoke()
                }
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                hideDetailControls()
                // A startId equal to unblocked_card_set means the view is leaving that set, which
                // is when the show callback fires.
                if (startId == R.id.unblocked_card_set) {
                    showListener?.invoke()
                }
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {

            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }

        })
    }

    fun hideDetails() {
        // Moving to the end state pairs with the ic_hide icon, and restoreDetails reverses both.
        binding.motionLayout.transitionToEnd()
        binding.detailsIcon.setImageResource(R.drawable.ic_hide)
    }

    fun showExpiryView() {
        // showCvcView makes the opposite swap, so these two toggle between the loading indicator
        // and the icon.
        binding.detailsIcon.hide()
        binding.cardLoading.show()
    }

    fun showMaskedPan() {
        binding.cardBackground.show()
        binding.cardBlockedBackground.hide()
        binding.detailsIcon.setImageResource(R.drawable.ic_show)
    }

    fun showCvcView() {
        binding.detailsIcon.show()
        binding.cardLoading.hide()
    }

    fun showUnmaskedPan() {
        // Resets the transition and icon before swapping backgrounds, so the unmasked number
        // always appears in the start state.
        restoreDetails()
        binding.cardBackground.hide()
        binding.cardBlockedBackground.show()
    }

    fun restoreDetails() {
        binding.motionLayout.transitionToStart()
        binding.detailsIcon.setImageResource(R.drawable.ic_show)
    }

    fun setCardData(pan: String, expirationMonth: String, expirationYear: String, cvc: String) {
        binding.pan.text = pan
        binding.validThru.text = formatCardExpiry(expirationMonth, expirationYear)
        binding.cvc.text = cvc
    }

    fun setAnimationListeners(startShowListener: () -> Unit, finishHideListener: () -> Unit) {
        showListener = startShowListener
        hideListener = finishHideListener
    }

    fun setExpanded(isExpanded: Boolean) {
        this.expanded = isExpanded
    }

    fun showDetailControls() {
        binding.cardDetailsContainer.show()
        binding.detailsIcon.show()
        binding.detailsText.show()
    }

    fun setDetailClickListener(listener: View.OnClickListener) {
        binding.cardDetailsContainer.setOnClickListener(listener)
    }

    fun setPanCopyClickListener(listener: View.OnClickListener) {
        binding.copyButton.setOnClickListener(listener)
    }

    fun hideDetailControls() {
        binding.cardDetailsContainer.hide()
        binding.detailsIcon.hide()
        binding.detailsText.hide()
    }

    fun copyPanToClipboard() {
        // Copies whatever text the pan field holds now, which is the last value given to
        // setCardData.
        context.copyToClipboard(binding.pan.text.toString())
    }
}
