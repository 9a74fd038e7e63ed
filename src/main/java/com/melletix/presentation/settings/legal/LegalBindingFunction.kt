/*
 * Turns an inflated view into its FragmentLegalBinding, so it can be passed to viewBinding.
 */
package com.melletix.presentation.settings.legal

import android.view.View
import com.melletix.databinding.FragmentLegalBinding

internal object LegalBindingFunction : (View) -> FragmentLegalBinding {
    override fun invoke(p0: View): FragmentLegalBinding {
        return FragmentLegalBinding.bind(p0)
    }
}
