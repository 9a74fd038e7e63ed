/*
 * Wraps the listener in DebouncedClickListener; passing null removes the view's click listener.
 */
package app.ui.util

import android.view.View
import app.clicks.DebouncedClickListener

fun View.setOnClickListenerSafe(listener: View.OnClickListener?) {
    setOnClickListener(listener?.let { DebouncedClickListener(it) })
}
