/*
 * Edits an IBAN and keeps the country code of the last valid IBAN pasted, so that a cut that
 * removes it can put it back. Pasted clipboard text is upper-cased and passed to every registered
 * TextChangeListener.
 */
package com.melletix.view

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import com.rengwuxian.materialedittext.MaterialEditText
import app.extensions.isValidIban

class IbanEditText(context: Context, attrs: AttributeSet) : MaterialEditText(context, attrs) {

	lateinit var listeners: ArrayList<TextChangeListener>
	var previousCountryCode: String? = null

	init {
		initListeners()
	}

	private fun processInput(text: String) {
		if (text.isValidIban()) {
			previousCountryCode = text.substring(0, 2)
		}

		listeners.forEach { it.onTextChanged(text) }
	}

	// Sets the text and moves the cursor to its end
	private fun replaceText(value: String?) {
		setText(value)
		setSelection(text?.length ?: 0)
	}

	fun addListener(listener: TextChangeListener) {
		try {
			listeners.add(listener)
		} catch (e: NullPointerException) {
			e.printStackTrace()
		}
	}

	fun initListeners() {
		listeners = ArrayList()
	}

	@SuppressLint("SetTextI18n")
	override fun onTextContextMenuItem(id: Int): Boolean {
		// The superclass applies the action first, so the checks below see the text as it is after
		// the cut.
		val consumed = super.onTextContextMenuItem(id)
		when (id) {
			android.R.id.cut -> previousCountryCode?.let {
				if (text.isNullOrBlank() && (text?.length ?: 0) < 2) {
					replaceText(previousCountryCode)
					return consumed
				}
				// With previousCountryCode "DE", cutting "DE" from "DE89370400" leaves "89370400",
				// which becomes "DE89370400" again; the contains check ignores case.
				if ((text?.length ?: 0) >= 2 && text?.contains(it, true) != true) {
					replaceText("$previousCountryCode$text")
				}
			}

			android.R.id.paste -> run {
				val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
				val data = clipboard.primaryClip
				val item = if (data?.itemCount ?: 0 > 0) data?.getItemAt(0)?.text?.toString()?.uppercase() ?: "" else ""
				processInput(item)
			}
		}

		return consumed
	}

	interface TextChangeListener {
		fun onTextChanged(text: String)
	}
}
