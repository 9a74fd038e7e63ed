/*
 * Provides a checkbox drawn as a button whose background drawable follows a three-value
 * CheckState. Every write to state, from XML at creation, from toggle() or from outside, goes
 * through one setter that swaps the drawable and then notifies stateChangeListener. Clicks on the
 * inner button call toggle() unless the view is disabled, and supportsIndeterminate decides
 * whether EMPTY passes through INDETERMINATE on its way to CHECKED.
 */
package com.melletix.bluerocket.view.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ButtonFrameBinding
import app.ui.theme.ResourceDrawables
import app.ui.theme.ThemeResourceIds
import app.extensions.layoutInflater

class CheckBox(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: ButtonFrameBinding = ButtonFrameBinding.inflate(layoutInflater, this, true)
    var stateChangeListener: ((CheckState) -> Unit)? = null
    /**
     * The CHECKED initializer writes the backing field directly without calling the setter. During
     * init it is then replaced through the setter by the XML defaultState, or by EMPTY if that
     * attribute is missing. The setter runs and notifies even when the new value equals the old
     * one.
     */
    var state: CheckState = CheckState.CHECKED
        set(state) {
            field = state
            setDrawable(state)
            stateChangeListener?.invoke(state)
        }
    var supportsIndeterminate = false

    init {
        applyStyledAttributes(context, attrs)
        setupClickListener()
    }

    enum class CheckState {
        EMPTY,
        INDETERMINATE,
        CHECKED
    }

    companion object CheckStateFactory {
        private val defaultStateOrdinal = CheckState.EMPTY.ordinal

        /**
         * The integers match the enum ordinals (0 EMPTY, 1 INDETERMINATE, 2 CHECKED); any other
         * value throws an IllegalStateException through error().
         */
        fun fromInt(value: Int): CheckState =
            when (value) {
                0 -> CheckState.EMPTY
                1 -> CheckState.INDETERMINATE
                2 -> CheckState.CHECKED
                else ->  error("Unsupported state")
             }
    }

    private fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        with(context.obtainStyledAttributes(attrs, ThemeResourceIds.CheckBox)) {
            // Read before state is assigned, although the order only affects the stored flag,
            // since assigning state does not consult it.
            supportsIndeterminate = getBoolean(ThemeResourceIds.CheckBox_supportsIndeterminate, supportsIndeterminate)
            // stateChangeListener is still null at this point, so the initial state from XML
            // updates the drawable but notifies no one.
            state = fromInt(getInt(ThemeResourceIds.CheckBox_defaultState, defaultStateOrdinal))
            recycle()
        }
    }

    private fun setupClickListener() {
        binding.button.setOnClickListener { view: View? ->
            if (!isEnabled) {
                return@setOnClickListener
            }
            toggle()
        }
    }

    private fun setDrawable(stateEnum: CheckState) {
        val res = when (stateEnum) {
            CheckState.EMPTY -> ResourceDrawables.checkboxEmpty
            CheckState.INDETERMINATE -> ResourceDrawables.checkboxIndeterminate
            CheckState.CHECKED -> ResourceDrawables.checkboxChecked
        }
        binding.button.setBackgroundResource(res)
    }

    /**
     * With supportsIndeterminate, the cycle is EMPTY → INDETERMINATE → CHECKED → EMPTY; without
     * it, EMPTY → CHECKED → EMPTY. INDETERMINATE still moves to CHECKED even when support is off,
     * for example after it was assigned directly.
     */
    fun toggle() {
        val nextState: CheckState = when (state) {
            CheckState.EMPTY -> {
                if (supportsIndeterminate) {
                    CheckState.INDETERMINATE
                } else {
                    CheckState.CHECKED
                }
            }
            CheckState.INDETERMINATE -> {
                CheckState.CHECKED
            }
            CheckState.CHECKED -> {
                CheckState.EMPTY
            }
        }
        state = nextState
    }
}
