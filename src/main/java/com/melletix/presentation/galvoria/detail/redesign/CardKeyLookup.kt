package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaWrapper
import org.reactivestreams.Publisher as a_2

internal class CardKeyLookup(
    private val presenter: NewGalvoRiaSettingsPresenter,
    private val card: MasterCardGalvoRia,
) : (String) -> a_2<out GalvoRiaWrapper> {
    /**
     * Always uses getCardDetails and never the refresh call, unlike CardTokenFetcher with refresh
     * set.
     */
    override fun invoke(key: String): a_2<out GalvoRiaWrapper> =
        presenter.dataStore.getPanAndCVC(card, key).toFlowable()
}
