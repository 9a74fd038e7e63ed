/*
 * Soft keyboard helpers: requesting the keyboard, checking IME visibility through root window
 * insets, and inferring show or hide from height changes of the activity's content view.
 * addKeyboardListener attaches a KeyboardLayoutListener to the content view's tree observer and
 * returns it. That same object must then be passed to removeKeyboardListener to detach it.
 */
package app.keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyboardUtils {

    /**
     * Asks for the soft keyboard for the given view.
     */
    fun showKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Returns false when the view is not attached and so has no root insets.
     */
    fun isKeyboardVisible(view: View): Boolean {
        val insets = ViewCompat.getRootWindowInsets(view)
        val request = WindowInsetsCompat.Type.ime()
        return insets?.isVisible(request) ?: false
    }

    // Reports keyboard visibility from changes in the root view's height
    class KeyboardLayoutListener(
        private val view: View,
        private val keyboardVisibilityListener: KeyboardVisibilityListener
    ) : OnGlobalLayoutListener {

        /**
         * Zero means no layout has been seen yet, so the first pass only records the height.
         */
        private var lastHeight = 0

        override fun onGlobalLayout() {
            val newHeight = view.height

            // A shrink reports visible and a growth hidden, so 1800 to 1100 gives true, and an
            // unchanged height reports nothing.
            if (lastHeight != 0) {
                if (lastHeight > newHeight) keyboardVisibilityListener.onKeyboardVisibilityChanged(
                    true
                )
                else if (lastHeight < newHeight) keyboardVisibilityListener.onKeyboardVisibilityChanged(
                    false
                )
            }

            lastHeight = newHeight
        }
    }

    fun interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(visible: Boolean)
    }

    /**
     * Returns null, registering nothing, when the activity or its content view is missing.
     */
    fun addKeyboardListener(
        activity: Activity?, keyboardVisibilityListener: KeyboardVisibilityListener
    ): OnGlobalLayoutListener? {
        val rootView = activity?.findViewById<View>(android.R.id.content)
        var l: KeyboardLayoutListener? = null
        if (rootView != null) {
            l = KeyboardLayoutListener(rootView, keyboardVisibilityListener)
            rootView.viewTreeObserver?.addOnGlobalLayoutListener(l)
        }
        return l
    }

    fun removeKeyboardListener(
        activity: Activity?, l: OnGlobalLayoutListener
    ) {
        val rootView = activity?.findViewById<View>(android.R.id.content)
        if (rootView != null) {
            rootView.viewTreeObserver?.removeOnGlobalLayoutListener(l)
        }
    }
}
