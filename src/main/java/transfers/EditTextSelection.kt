package transfers

import android.widget.EditText
import app.extensions.moveCursorToEnd
import app.extensions.showSoftKeyboard

/**
 * Helper object to handle common EditText selection logic
 */
object EditTextSelection {
    
    /**
     * Focus on EditText and select all content
     * Used when user first taps on an amount field
     */
    fun focusAndSelectAll(editText: EditText) {
        editText.requestFocus()
        editText.showSoftKeyboard()
        
        // Select-all on focus stays on for later focus gains until selectAtTouch turns it off.
        editText.setSelectAllOnFocus(true)
        editText.moveCursorToEnd()
        editText.selectAll()
    }
    
    /**
     * Select text at the position of the touch event
     * Used when user taps on an already focused field
     */
    fun selectAtTouch(editText: EditText, touchX: Float = -1f) {
        editText.setSelectAllOnFocus(false)
        
        // -1 means no touch position, so the cursor goes to the end.
        if (-1f == touchX) {
            editText.moveCursorToEnd()
        } else {
            val layout = editText.layout
            // Adding scrollX turns the touch into a layout coordinate when the text is scrolled.
            val x = touchX + editText.scrollX
            
            // Only the first line is read, so the field is treated as single-line.
            val line = 0
            val offset = layout.getOffsetForHorizontal(line, x)
            // Offset 0 leaves the selection as it is. A touch past the line's width puts the
            // cursor at the end. Otherwise the cursor goes one character before the hit offset.
            if (offset > 0) {
                if (x > layout.getLineMax(0)) {
                    editText.setSelection(offset) // touch was at end of text
                } else {
                    editText.setSelection(offset - 1)
                }
            }
        }
        
        editText.showSoftKeyboard()
    }
}
