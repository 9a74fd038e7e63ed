/*
 * Shows a label whose text comes from the title XML attribute, read once during construction; the
 * cell offers no public setter.
 */
package com.melletix.bluerocket.view.group

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.AvatarLabelBinding
import com.melletix.R

class AddGroupCell(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = AvatarLabelBinding.inflate(LayoutInflater.from(context), this, true)

    private var title: String = ""

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddGroupCell)
        setTitle(typedArray.getString(R.styleable.AddGroupCell_title))
        typedArray.recycle()
    }

    /**
     * A missing attribute yields null, which becomes an empty label and an empty title.
     */
    private fun setTitle(titleValue: String?) {
        binding.label.text = titleValue.orEmpty()
        title = titleValue.orEmpty()
    }

}
