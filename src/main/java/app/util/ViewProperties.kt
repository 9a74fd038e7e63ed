/*
 * Creates View property delegates whose value changes call invalidate().
 */
package app.util

import android.view.View

fun <T> View.invalidatingProperty(defaultValue: T) = InvalidatingProperty(defaultValue) { invalidate() }
