/*
 * Connects a custom numeric keypad view to the system soft keyboard. The listeners show the
 * keyboard on click or focus and hide it on blur. The input connection turns committed text,
 * deletions and key presses into integer codes for a callback, then still passes each event to the
 * base implementation. setNumericInputType and createInputConnection match the two halves of
 * View.onCreateInputConnection, which takes an EditorInfo and returns an InputConnection.
 */
package app.verse.keypad

import android.content.Context
import android.os.IBinder
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

class NumericKeypadHelper {

  companion object Factory

  /**
   * Accepts only 0 through 9; null is rejected.
   */
  private fun isDigit(eventNumericCode: Int?) = eventNumericCode != null && eventNumericCode > -1 && eventNumericCode < 10
  /**
   * The whole string must parse, so "7" passes but "12", "-3" or " 7" do not.
   */
  private fun isDigit(eventText: String?) = isDigit(eventText?.toIntOrNull())

  fun createFocusListener(context: Context, windowToken: IBinder): View.OnFocusChangeListener{
    // Hiding uses the window token captured here, not the focused view's own token.
    return View.OnFocusChangeListener { view, isFocused ->
      (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { inputMethodManager ->
        if (isFocused) {
          // If the view is focused, show the keyboard
          inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        } else {
          // If the view loses focus, hide the keyboard
          inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
      }
    }
  }

  fun createClickListener(context: Context): View.OnClickListener {
    return View.OnClickListener { view ->
      showKeyboard(context, view)
    }
  }

  // Callback codes: 0-9 digits, 10 decimal separator, 11 delete, 12 any other input
  fun createInputConnection(customKeypadView: View, callback: (Int) -> Unit): BaseInputConnection {
    return object : BaseInputConnection(customKeypadView, true) {
      override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        // Null text triggers no callback but is still committed by super.
        text?.toString()?.let {
          when {
            // Both separators map to 10, so a comma-decimal keyboard works the same way.
            it == "." || it == "," -> callback(10)
            // Multi-character text such as "12" fails isDigit and reports 12.
            isDigit(it) -> callback(it.toInt())
            else ->  callback(12)
          }
        }
        return super.commitText(text, newCursorPosition)
      }

      override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        // Reports 11 once per call, whatever the before and after lengths.
        callback(11)
        return super.deleteSurroundingText(beforeLength, afterLength)
      }

      override fun sendKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
          // Only key-down counts, so one press reports once rather than again on key-up.
          if (it.action == KeyEvent.ACTION_DOWN) {
            when {
              // number gives the key's digit character; for example, '5' yields 5, and a non-digit
              // yields null, so the event falls through.
              isDigit(it.number.digitToIntOrNull()) -> callback(it.number.digitToInt())
              it.keyCode == KeyEvent.KEYCODE_DEL -> callback(11)
              else -> callback(12)
            }
          }
        }
        return super.sendKeyEvent(event)
      }
    }
  }

  fun setNumericInputType(outAttrs: EditorInfo?) {
    (outAttrs)?.let {
      // Asks the keyboard for a numeric layout that also allows a decimal point.
      outAttrs.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
  }

  fun showKeyboard(context: Context, view: View?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Show the keyboard when the view is clicked
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
  }
}
