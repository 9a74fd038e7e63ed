/*
 * Runs a block on a Fragment only while it is added and not detached.
 */
package com.melletix.utils

import androidx.fragment.app.Fragment

object FragmentUtils {
    inline fun Fragment.runIfAttached(action: () -> Unit) {
        if (isAdded && !isDetached) {
            action()
        }
    }
}
