/*
 * A row view inflates its layout into itself, then applies optional XML attributes to set an icon,
 * main text and action text. Every setter finds its child through getCachedView, which memoizes
 * findViewById results by id, and dereferences the result with !!, so a missing child throws
 * NullPointerException.
 */
package com.melletix.presentation.home.tab.transactions.detail

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melletix.R
import app.res.StyleableAttrIds
import app.res.ViewIds

/**
 * Layout: res/layout/row_transaction_detail.xml
 */
class TransactionDetailRowView(
	context: Context,
	attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

	/**
	 * Holds only views that were found; a miss is not stored, so the next lookup for that id calls
	 * findViewById again.
	 */
	private val viewCache = mutableMapOf<Int, View>()

	init {
		inflateLayout()
		// Must run after inflation, because the setters look up children that exist only once the
		// layout is attached.
		applyAttributes(context, attrs)
	}

	private fun inflateLayout() {
		LayoutInflater.from(context).inflate(R.layout.row_transaction_detail, this, true)
	}

	private fun applyAttributes(context: Context, attrs: AttributeSet?) {
		// With no attrs, as when the row is built in code, nothing is applied.
		attrs?.let {
			val ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.TransactionDetailRowView)
			// apply returns the TypedArray itself, so recycle runs only after all three reads;
			// index 0 is the icon, 2 the text, 1 the action text.
			ta.apply {
				setIcon(getResourceId(0, -1))
				getText(2)?.let { setText(it.toString()) }
				getText(1)?.let { setActionText(it.toString()) }
			}.recycle()
		}
	}

	fun setIcon(resId: Int) {
		// A value of -1 (the fallback for a missing icon attribute) leaves the current image
		// untouched.
		if (resId != -1) getCachedView<AppCompatImageView>(ViewIds.icon)!!.setImageResource(resId)
	}

	fun setText(text: String?) {
		getCachedView<AppCompatTextView>(ViewIds.text)!!.text = text
	}

	fun setText(text: Int) {
		getCachedView<AppCompatTextView>(ViewIds.text)!!.text = context.getString(text)
	}

	fun setText(text: Spannable) {
		getCachedView<AppCompatTextView>(ViewIds.text)!!.text = text
	}

	fun setActionText(text: String?) {
		getCachedView<TextView>(ViewIds.actionText)!!.text = text
	}

	fun setActionText(text: Int) {
		getCachedView<TextView>(ViewIds.actionText)!!.text = context.getString(text)
	}

	fun setActionClickListener(listener: View.OnClickListener) {
		getCachedView<TextView>(ViewIds.actionText)!!.setOnClickListener(listener)
	}

	@Suppress("UNCHECKED_CAST")
	fun <T : View> getCachedView(id: Int): T? {
		if (!viewCache.containsKey(id)) {
			// If findViewById yields null, the elvis operator returns null at once without caching
			// anything.
			findViewById<T>(id)?.let { viewCache[id] = it } ?: return null
		}
		// as? gives null instead of throwing when the cached view is not a T.
		return viewCache[id] as? T
	}
}
