package com.melletix.view.checkbox

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewDebug
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatCheckBox
import com.melletix.R

/**
 * A three-state, togglable button. In addition to the "checked" and "unchecked" states,
 * this widget has an indeterminate state.
 */
class IndeterminateCheckBox(context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs), Checkable {

    /**
     * An observer for a change notification in the widget's [state].
     */
    interface OnStateChangedListener {

        /**
         * Notifies observer that a state change has been posted to an [IndeterminateCheckBox].
         *
         * @param checkBox from which the state is received.
         * @param newState may be `true` for "checked", `false` for "unchecked", or `null` for
         * "indeterminate"
         */
        fun onStateChanged(checkBox: IndeterminateCheckBox, newState: Boolean?)
    }

    /**
     * A [BaseSavedState] implementation for preserving the indeterminate state across
     * [onRestoreInstanceState] and [onSaveInstanceState] calls.
     */
    private class IndeterminateSavedState(providedSuperState: Parcelable) : BaseSavedState(providedSuperState) {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<IndeterminateSavedState> = SavedStateCreator()
        }

        private val superState: Parcelable
        var isIndeterminate = false

        init {
            superState = providedSuperState
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, i: Int) {
            out.writeParcelable(superState, i)
            // Written in the same order createFromParcel reads it back: the parent state first,
            // then the flag as 1 or 0.
            out.writeInt(if (isIndeterminate) 1 else 0)
        }

        class SavedStateCreator : Parcelable.Creator<IndeterminateSavedState> {

            override fun createFromParcel(parcel: Parcel): IndeterminateSavedState =
                    IndeterminateSavedState(parcel.readParcelable<Parcelable>(IndeterminateSavedState::class.java.classLoader)!!).apply {
                        // Any non-zero int reads as indeterminate.
                        isIndeterminate = parcel.readInt() != 0
                    }

            override fun newArray(size: Int): Array<IndeterminateSavedState?> = arrayOfNulls(size)
        }
    }

    /**
     * Indicates the state of this widget. The indeterminate state is represented as the absence of
     * a "checked" state.
     */
    private var indeterminate = false

    /**
     * An observer for state change notifications, if any have been set through
     * [setOnStateChangedListener]. Otherwise, null.
     */
    private var onStateChangedListener: OnStateChangedListener? = null

    init {
        init()
    }

    private fun init() {
        // Set the default to be the tristate CheckBox drawable resource.
        setButtonDrawable(R.drawable.ic_checkbox_tristate)

        applyIndeterminate(/*indeterminate:*/ false, /*notifyListener:*/ true)
    }

    private fun notifyStateChanged() {
        onStateChangedListener?.run {
            onStateChanged(this@IndeterminateCheckBox, state)
        }
    }

    /**
     * Unlike applyIndeterminate, this only flips the flag and never redraws, so the caller must
     * refresh the drawable itself if needed. An unchanged value does nothing.
     */
    private fun updateIndeterminate(indeterminate: Boolean, notifyListener: Boolean) {
        if (indeterminate != this.indeterminate) {
            this.indeterminate = indeterminate

            if (notifyListener) {
                notifyStateChanged()
            }
        }
    }

    /**
     * Set an indeterminate state for this widget along with this operation:
     * [updateButtonDrawable].
     *
     * @param indeterminate a [Boolean] value that indicates whether this widget is in an indeterminate state (`true`) or not (`false`)
     * @param notifyListener whether the listener is notified when the state changes
     */
    private fun applyIndeterminate(indeterminate: Boolean, notifyListener: Boolean) {
        // Does nothing when the value is unchanged, so the drawable update and listener only run
        // on a real transition.
        if (indeterminate != this.indeterminate) {
            this.indeterminate = indeterminate
            updateButtonDrawable()

            if (notifyListener) {
                notifyStateChanged()
            }
        }
    }

    /**
     * Sets the appropriate checkbox drawable resource based on the current state (checked,
     * unchecked, or indeterminate).
     */
    private fun updateButtonDrawable() {
        // Reads state, so the indeterminate flag must already hold its new value before this runs.
        setButtonDrawable(
                when (state) {
                    null -> R.drawable.ic_checkbox_indeterminate
                    true -> R.drawable.ic_checkbox_checked
                    else -> R.drawable.ic_checkbox_unchecked
                })
    }

    /**
     * @return Whether this is in an indeterminate state.
     */
    @ViewDebug.ExportedProperty
    fun isIndeterminate(): Boolean = indeterminate

    override fun getAccessibilityClassName(): CharSequence = IndeterminateCheckBox::class.java.name

    /**
     * The functional state (checked/unchecked/indeterminate) represented as [Boolean]; `null`
     * stands for the indeterminate state.
     */
    var state: Boolean?
        get() = if (indeterminate) null else isChecked
        set(value) {
            if (value != null) {
                // Goes through the overridden setChecked, which also clears the indeterminate
                // flag.
                isChecked = value
            } else {
                applyIndeterminate(true, true)
            }
        }

    override fun onRestoreInstanceState(parcelable: Parcelable) {
        // Expects the object built by onSaveInstanceState; any other Parcelable type throws
        // ClassCastException here.
        val savedState = parcelable as IndeterminateSavedState
        super.onRestoreInstanceState(savedState.getSuperState())

        applyIndeterminate(savedState.isIndeterminate, false)

        // Only a restored state other than plain unchecked notifies the listener.
        if (indeterminate || isChecked) {
            // Only if the restored value differs from the default value (false) the listener
            // is notified.
            notifyStateChanged()
        }
    }

    override fun onSaveInstanceState(): Parcelable? =
            super.onSaveInstanceState()?.let {
                IndeterminateSavedState(it).apply {
                    isIndeterminate = indeterminate
                }
            }

    /**
     * Overridden in order to check if it was an operation that changed the value or left the
     * indeterminate state.
     *
     * @param checked the checked state represented as boolean value
     */
    override fun setChecked(checked: Boolean) {
        // Captured before super.setChecked changes isChecked.
        val changed = isChecked != checked

        super.setChecked(checked)

        // Read before updateIndeterminate clears it. For example, calling setChecked(true) while
        // indeterminate with isChecked already true gives changed = false but redraw = true, so
        // leaving indeterminate still redraws and notifies.
        val redraw = isIndeterminate()
        updateIndeterminate(false, false)

        if (redraw || changed) {
            updateButtonDrawable()
            notifyStateChanged()
        }
    }

    /**
     * Sets an observer on this [IndeterminateCheckBox] for any state changes.
     *
     * @param listener the [OnStateChangedListener] to set as the observer.
     */
    fun setOnStateChangedListener(listener: OnStateChangedListener) {
        onStateChangedListener = listener
    }

    /**
     * This function triggers
     * 1. [setChecked] with 'false' if the current state is indeterminate.
     * 2. the superclass toggle otherwise.
     */
    override fun toggle() {
        // From indeterminate, a toggle always lands on unchecked, never checked.
        if (indeterminate) {
            isChecked = false
        } else {
            super.toggle()
        }
    }
}
