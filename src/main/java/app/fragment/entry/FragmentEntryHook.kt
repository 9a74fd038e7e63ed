/*
 * Lets a fragment attach an entry view; by default the hook is inactive and does nothing.
 */
package app.fragment.entry

import android.view.View

import androidx.fragment.app.Fragment

interface FragmentEntryHook {

    val isActive: Boolean
        get() = false

    fun bindEntryPoint(fragment: Fragment, entryPoint: View) {}
}
