package com.melletix.bluerocket.view.messages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.LabelPairBinding
import com.melletix.R
import viewutil.setTextOrHide

class CardEmptyState(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = LabelPairBinding.inflate(LayoutInflater.from(context), this)

    init {
        // This also runs without attrs. Both texts then read as null and go through setTextOrHide.
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CardEmptyState)
        setTitle(array.getString(R.styleable.CardEmptyState_title))
        setDescription(array.getString(R.styleable.CardEmptyState_description))
        array.recycle()
    }

    fun setDescription(description: String?) {
        binding.firstLabel.setTextOrHide(description)
    }

    fun setTitle(title: String?) {
        binding.secondLabel.setTextOrHide(title)
    }
}
