/*
 * Error handler that ignores the Throwable and yields a wrapper holding only the card, with the
 * other two constructor arguments null.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaWrapper

internal class EmptyCardWrapperFallback(
    private val card: MasterCardGalvoRia,
) : (Throwable) -> GalvoRiaWrapper {
    override fun invoke(ex: Throwable): GalvoRiaWrapper = GalvoRiaWrapper(card, null, null)
}
