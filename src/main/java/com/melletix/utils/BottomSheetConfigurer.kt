/*
 * Makes a dialog's bottom sheet fill its parent's height once shown, setting its behavior state
 * and letting expanded decide whether the collapsed state is skipped.
 */
package com.melletix.utils

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melletix.R

object BottomSheetConfigurer {
    fun configureBottomSheet(dialog: Dialog, expanded: Boolean) {
        // Setting this listener replaces any show listener already on the dialog, and the cast
        // inside throws unless the dialog is a BottomSheetDialog.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                it.layoutParams = it.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                behavior.state = 3
                behavior.skipCollapsed = expanded
            }
        }
    }
}
