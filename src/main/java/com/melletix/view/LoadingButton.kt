/*
 * Wraps an inflated action button and a loading animation and switches between them: showLoading
 * hides the button and starts the animation, and showButton hides the animation and shows the
 * button again. Click handlers and text go to the inner button, not to this layout.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.melletix.R
import kotlinx.android.synthetic.main.view_loading_button.view.actionButton
import kotlinx.android.synthetic.main.view_loading_button.view.loadingAnimation

class LoadingButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_loading_button, this)
        // The word a layout gives the button (android:text); setText replaces it.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        attributes.getText(0)?.let { actionButton.text = it }
        attributes.recycle()
    }

    fun showButton() {
        loadingAnimation.visibility = View.GONE
        actionButton.visibility = View.VISIBLE
    }

    fun showLoading() {
        // With the button GONE it takes no taps, so its click handlers cannot fire until
        // showButton makes it visible again.
        actionButton.visibility = View.GONE
        loadingAnimation.visibility = View.VISIBLE
        loadingAnimation.playAnimation()
    }

    fun setOnCustomClickListener(onCustomClickFunction: () -> Unit) {
        actionButton.setOnClickListener {
            onCustomClickFunction.invoke()
        }
    }

    fun setOnClickWhenDisabledListener(onClickWhenDisabledFunction: () -> Unit) {
        actionButton.setOnClickWhenDisabledListener {
            onClickWhenDisabledFunction.invoke()
        }
    }

    fun setText(textString: String) {
        actionButton.setText(textString)
    }
}
