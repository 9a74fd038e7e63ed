/*
 * Marks the Google Pay button visible on the wrapper in place and returns the same instance.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.GalvoRiaWrapper

internal object GooglePayVisibilityUpdater : (GalvoRiaWrapper) -> GalvoRiaWrapper {
    override fun invoke(wrapper: GalvoRiaWrapper): GalvoRiaWrapper {
        wrapper.googlePayButtonVisible = true
        return wrapper
    }
}
