/*
 * Turns a token string into a Publisher of card data, fetching either the full wrapper or only PAN
 * and CVC depending on the refresh flag.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaWrapper
import org.reactivestreams.Publisher

internal class CardTokenFetcher(
    private val refresh: Boolean,
    private val presenter: NewGalvoRiaSettingsPresenter,
    private val card: MasterCardGalvoRia,
) : (String) -> Publisher<out GalvoRiaWrapper> {
    /**
     * When refresh is true the full wrapper is reloaded; when false the call is the same one
     * CardKeyLookup makes.
     */
    override fun invoke(token: String): Publisher<out GalvoRiaWrapper> = if (refresh) {
        presenter.dataStore.getGalvoRiaWrapper(card, token).toFlowable()
    } else {
        presenter.dataStore.getPanAndCVC(card, token).toFlowable()
    }
}
