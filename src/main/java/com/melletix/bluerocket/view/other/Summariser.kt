package com.melletix.bluerocket.view.other

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/** A total with its caption under it, e.g. the revenue of an event's ticket sales. */
class Summariser @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val sum = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f) }
    private val caption = TextView(context)

    init {
        orientation = VERTICAL
        addView(sum)
        addView(caption)
    }

    fun setSum(value: String?) {
        sum.text = value
    }

    fun setCaption(value: String?) {
        caption.text = value
    }
}
