/*
 * Declares a host that exposes its content view and can reset itself.
 */
package app.login

import android.view.View

interface HostView {
    val contentView: View
    fun reset()
}
