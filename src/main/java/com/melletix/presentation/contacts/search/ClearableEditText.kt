package com.melletix.presentation.contacts.search

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * A search field whose end drawable clears the text: a tap on it empties the field and tells the
 * [Listener].
 */
open class ClearableEditText(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs), View.OnTouchListener {

    interface Listener {
        fun onClear()
    }

    private var listener: Listener? = null

    init {
        setOnTouchListener(this)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val clearIcon = compoundDrawables[2] ?: return false
        if (event.action == MotionEvent.ACTION_UP && event.x >= width - paddingRight - clearIcon.bounds.width()) {
            text?.clear()
            listener?.onClear()
            return true
        }
        return false
    }
}
