/*
 * Composes a row around an inner input view (binding.inputLine), forwarding most setters and
 * getters to it and adding an optional character counter in binding.text. Layout attributes are
 * read once in init and are either forwarded or routed through maxCharacters. That setter installs
 * a text listener that updates the counter and the error state after each edit. Enabled state
 * lives on the inner view: this row's isEnabled and setEnabled read and write that view instead of
 * the FrameLayout's own flag.
 */
package com.melletix.bluerocket.view.input

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.InputLineBinding
import com.melletix.R

class InputRow(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val binding = InputLineBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only non-null assignments take effect, so assigning null leaves the previous limit, counter
     * and listener in place. A limit of 50 shows "50" until the first edit updates it.
     */
    var maxCharacters: Int? = null
        set(limit) {
            if (limit != null) {
                binding.text.visibility = View.VISIBLE
                setCounterWatcher(limit)
                binding.text.text = limit.toString()
                field = limit
            }
        }

    init {
        attrs?.let { readAttributes(context, it) }
    }

    // -2 marks an attribute that was not set in the layout
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.InputRow)
        array.getString(R.styleable.InputRow_hint).let { hint ->
            if (hint != null) setHint(hint)
        }
        array.getInt(R.styleable.InputRow_inputType, -2).let { inputType ->
            if (inputType != -2) setInputType(inputType)
        }
        array.getInt(R.styleable.InputRow_lines, -2).let { lines ->
            if (lines != -2) binding.inputLine.setLines(lines)
        }
        array.getInt(R.styleable.InputRow_maxLines, -2).let { maxLines ->
            if (maxLines != -2) binding.inputLine.setMaxLines(maxLines)
        }
        array.getInt(R.styleable.InputRow_minLines, -2).let { minLines ->
            if (minLines != -2) binding.inputLine.setMinLines(minLines)
        }
        array.getInt(R.styleable.InputRow_maxCharacters, -2).let { max ->
            if (max != -2) maxCharacters = max
        }
        // Applied to the inner input view rather than to this row.
        array.getResourceId(R.styleable.InputRow_android_nextFocusDown, -2).let { nextFocusDownId ->
            if (nextFocusDownId != -2) binding.inputLine.setNextFocusDownId(nextFocusDownId)
        }
        array.getResourceId(R.styleable.InputRow_editTextId, -2).let { editTextId ->
            if (editTextId != -2) binding.inputLine.setEditTextId(editTextId)
        }
        array.recycle()
    }

    // Shows the remaining characters and flags the field once the limit is exceeded
    private fun setCounterWatcher(maxLength: Int) {
        // With a limit of 10, typing 12 characters gives remaining -2, sets an empty error so the
        // field turns the error colour, and shows "-2". Deleting back to 8 characters clears the
        // error and shows "2". Any edit within the limit also clears an error that other code set
        // through setError.
        binding.inputLine.setTextListeners(afterTextChange = { input ->
            val remaining = maxLength - input.length
            binding.inputLine.setError(
                if (remaining < 0)
                    ""
                else
                    null
            )
            binding.text.text = remaining.toString()
        })
    }

    fun setTextListeners(
        beforeTextChange: ((String) -> Unit)? = null,
        afterTextChange: ((String) -> Unit)? = null,
        onTextChange: ((String) -> Unit)? = null,
    ) {
        binding.inputLine.setTextListeners(
            beforeTextChange,
            afterTextChange,
            onTextChange
        )
    }

    fun clearError() {
        setError(null)
    }

    fun setOnClick(onClick: () -> Unit) {
        binding.inputLine.setOnClick(onClick)
    }

    fun hasError(): Boolean {
        return getError() != null
    }

    fun getError(): CharSequence? {
        return binding.inputLine.getError()
    }

    /**
     * Maps null text from the inner view to an empty string, so callers never receive null.
     */
    fun getText(): String {
        return binding.inputLine.getText() ?: ""
    }

    override fun isEnabled(): Boolean {
        return binding.inputLine.isEnabled
    }

    fun setCurrency(currencyText: String) {
        binding.inputLine.setCurrency(currencyText)
    }

    fun setDigits(digits: String) {
        binding.inputLine.setDigits(digits)
    }

    /**
     * Does not call super, so the row's own enabled flag is left unchanged; isEnabled above reads
     * the inner view to match.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.inputLine.isEnabled = enabled
    }

    fun setError(error: String?) {
        binding.inputLine.setError(error)
    }

    fun setFilters(filters: Array<InputFilter>) {
        binding.inputLine.setFilters(filters)
    }

    fun setHint(hint: String) {
        binding.inputLine.setHint(hint)
    }

    fun setIcon(resId: Int) {
        binding.inputLine.setIcon(resId)
    }

    fun setInputType(inputType: Int) {
        binding.inputLine.setInputType(inputType)
    }

    /**
     * Null is ignored and leaves the current text unchanged.
     */
    fun setText(text: String?) {
        if (text != null) {
            binding.inputLine.setText(text)
        }
    }
}
