/*
 * Wraps a single TextWatcher so callers can pass only the callbacks they need, each receiving the
 * current text as a String.
 */
package app.ui.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.addTextChangedCallbacks(
    beforeTextChanged: ((String) -> Unit)? = null,
    afterTextChanged: ((String) -> Unit)? = null,
    onTextChanged: ((String) -> Unit)? = null
) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            // A null text arrives as an empty string, and a callback left null is skipped, so a
            // missing lambda costs nothing.
            beforeTextChanged?.invoke(text?.toString() ?: "")
        }

        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged?.invoke(editable?.toString() ?: "")
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged?.invoke(text?.toString() ?: "")
        }
    })
}
