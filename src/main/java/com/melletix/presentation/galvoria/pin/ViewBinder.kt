/*
 * Binds an inflated view to the PIN entry binding, for the fragment's viewBinding delegate.
 */
package com.melletix.presentation.galvoria.pin

import android.view.View
import app.binding.PinEntryBinding as FragmentGalvoRiaCreatePinBinding

object ViewBinder : (View) -> FragmentGalvoRiaCreatePinBinding {
    override fun invoke(it: View): FragmentGalvoRiaCreatePinBinding {
        return FragmentGalvoRiaCreatePinBinding.bind(it)
    }
}
