package com.melletix.bluerocket.view.messages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.AvatarButtonBinding
import com.melletix.R
import util.setOnClickListenerSafe
import viewutil.hide
import viewutil.setTextOrHide
import viewutil.show

class CardError(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = AvatarButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Works with a null attrs set too. Each missing attribute reads as null, so the card
        // starts with every part in its null state.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CardError)
        setTitle(array.getString(R.styleable.CardError_title))
        setDescription(array.getString(R.styleable.CardError_description))
        setActionText(array.getString(R.styleable.CardError_actionText))
        array.recycle()
    }

    fun setActionText(actionText: String?) {
        // Only null hides the button. Any string, even an empty one, shows it.
        if (actionText == null) {
            binding.button.hide()
        } else {
            binding.button.show()
            binding.button.setText(actionText)
        }
    }

    fun setDescription(description: String?) {
        binding.subtitleText.setTextOrHide(description)
    }

    fun setOnActionClick(listener: OnClickListener) {
        binding.button.setOnClickListenerSafe(listener)
    }

    fun setTitle(title: String?) {
        binding.titleText.setTextOrHide(title)
    }
}
