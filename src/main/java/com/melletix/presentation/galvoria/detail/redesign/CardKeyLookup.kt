/*
 * Adapts a card into a function from a key string to a Publisher: each key fetches that card's PAN
 * and CVC through the presenter's data store, emitted as a Flowable.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaWrapper
import org.reactivestreams.Publisher

internal class CardKeyLookup(
    private val presenter: NewGalvoRiaSettingsPresenter,
    private val card: MasterCardGalvoRia,
) : (String) -> Publisher<out GalvoRiaWrapper> {
    override fun invoke(key: String): Publisher<out GalvoRiaWrapper> =
        presenter.dataStore.getPanAndCVC(card, key).toFlowable()
}
