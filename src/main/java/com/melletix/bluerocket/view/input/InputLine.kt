/*
 * Wraps an inflated text-input layout in a FrameLayout and exposes its EditText, hint, label and
 * icon through setters that layout attributes or callers can drive. The EditText is looked up by
 * id on every access, so changing that id must go through setEditTextId to keep the lookup valid.
 * Error display and enabled state share the errorShown flag: setError paints the field and label
 * in the error colour, and setEnabled keeps that colour until setError(null) restores the theme
 * colour.
 */
package com.melletix.bluerocket.view.input

import android.content.Context
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.TextInputBinding
import com.melletix.R
import app.ui.util.addTextChangedCallbacks
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe

class InputLine(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val binding = TextInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Id used to find the EditText; it must always equal the EditText's current id, or textField
     * finds nothing.
     */
    private var textFieldId = R.id.input

    /**
     * True while a non-null error is set, including an empty string; setEnabled reads it so that
     * it does not overwrite the error colour.
     */
    private var errorShown = false

    private val textField: EditText
        get() = binding.root.findViewById(textFieldId)

    /**
     * Runs after the property initializers above, so binding and textField are ready when the
     * layout attributes are applied.
     */
    init {
        attrs?.let { readAttributes(context, it) }
    }

    // -2 marks an attribute that was not set in the layout
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.InputLine)
        array.getString(R.styleable.InputLine_hint).let { hint ->
            if (hint != null) setHint(hint)
        }
        array.getInt(R.styleable.InputLine_inputType, -2).let { inputType ->
            if (inputType != -2) setInputType(inputType)
        }
        // setLines fixes both the minimum and maximum lines of the EditText, so maxLines and
        // minLines, read after it, override that part when they are also given.
        array.getInt(R.styleable.InputLine_lines, -2).let { lines ->
            if (lines != -2) setLines(lines)
        }
        array.getInt(R.styleable.InputLine_maxLines, -2).let { maxLines ->
            if (maxLines != -2) setMaxLines(maxLines)
        }
        array.getInt(R.styleable.InputLine_minLines, -2).let { minLines ->
            if (minLines != -2) setMinLines(minLines)
        }
        array.recycle()
    }

    /**
     * Resolved from the theme on each read, so it always follows the current enabled state rather
     * than a cached value.
     */
    private val textColorNoError: Int
        get() = if (isEnabled) {
            context.resolveThemeAttribute(R.attr.textColorEnabled)
        } else {
            context.resolveThemeAttribute(R.attr.textColorDisabled)
        }

    private fun refreshTextColor() {
        textField.setTextColor(textColorNoError)
        binding.label.setTextColor(textColorNoError)
    }

    fun setTextListeners(
        beforeTextChange: ((String) -> Unit)? = null,
        afterTextChange: ((String) -> Unit)? = null,
        onTextChange: ((String) -> Unit)? = null,
    ) {
        textField.addTextChangedCallbacks(
            beforeTextChanged = beforeTextChange,
            afterTextChanged = afterTextChange,
            onTextChanged = onTextChange,
        )
    }

    /**
     * Turns the field into a tap target: with no focus, long-press or cursor, a tap runs onClick
     * instead of starting text entry.
     */
    fun setOnClick(onClick: () -> Unit) {
        textField.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isLongClickable = false
            isCursorVisible = false
            setOnClickListenerSafe {
                onClick()
            }
        }
    }

    fun getError(): CharSequence? {
        return binding.inputLayout.error
    }

    fun getText(): String? {
        return textField.text?.toString()
    }

    fun setCurrency(currencyText: String) {
        binding.apply {
            label.visibility = View.VISIBLE
            label.text = currencyText
        }
    }

    fun setDigits(digits: String) {
        textField.apply {
            keyListener = DigitsKeyListener.getInstance(digits)
        }
    }

    /**
     * The view's id must change before textFieldId does; in the reverse order, textField would
     * search for the new id on a view that still has the old one.
     */
    fun setEditTextId(id: Int) {
        textField.id = id
        textFieldId = id
    }

    override fun setEnabled(enabled: Boolean) {
        // Called first so that textColorNoError, which reads isEnabled, picks the colour for the
        // new state; only the EditText's colour is updated here, not the label's.
        super.setEnabled(enabled)
        binding.apply {
            textField.apply {
                isEnabled = enabled
                if (!errorShown) setTextColor(textColorNoError)
            }
        }
    }

    fun setError(error: String?) {
        binding.inputLayout.apply {
            this.error = error
            // An empty string counts as an error here, which lets callers flag the field in the
            // error colour without showing any message text.
            errorShown = error != null
            if (error == null) {
                refreshTextColor()
            } else {
                binding.apply {
                    textField.apply {
                        setTextColor(ContextCompat.getColor(this@InputLine.context, R.color.error))
                    }
                    label.setTextColor(ContextCompat.getColor(this@InputLine.context, R.color.error))
                }
            }
        }
    }

    fun setFilters(filters: Array<InputFilter>) {
        textField.filters = filters
    }

    fun setHint(hint: String) {
        binding.inputLayout.hint = hint
    }

    fun setIcon(resId: Int) {
        binding.apply {
            image.visibility = View.VISIBLE
            image.setImageResource(resId)
        }
    }

    fun setInputType(inputType: Int) {
        textField.inputType = inputType
    }

    fun setLines(lines: Int) {
        textField.setLines(lines)
    }

    fun setMaxLines(maxLines: Int) {
        textField.setMaxLines(maxLines)
    }

    fun setMinLines(minLines: Int) {
        textField.setMinLines(minLines)
    }

    fun setText(text: String) {
        textField.setText(text)
    }
}
