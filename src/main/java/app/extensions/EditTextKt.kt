/*
 * Places the cursor after the last character of the field's text.
 */
package app.extensions

import android.widget.EditText

fun EditText.moveCursorToEnd() {
    setSelection(text.length)
}
