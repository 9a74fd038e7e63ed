/*
 * Gives any ViewGroup a LayoutInflater built from its own context.
 */
package app.extensions

import android.view.LayoutInflater
import android.view.ViewGroup

val ViewGroup.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)
