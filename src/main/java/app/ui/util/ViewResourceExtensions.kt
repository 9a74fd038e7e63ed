/*
 * View shortcuts that return a dimension resource as whole pixels and a LayoutInflater built from
 * the view's context.
 */
package app.ui.util

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DimenRes

fun View.getDimensionPixelSize(@DimenRes resId: Int) = resources.getDimensionPixelSize(resId)
fun View.getLayoutInflater() = LayoutInflater.from(context)
