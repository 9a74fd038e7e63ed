/*
 * Declares a source of CountryEntity cards, giving their count, the list and their ids.
 */
package app.cards

import app.country.model.CountryEntity

interface CardSource {
    fun count(): Int

    fun cards(): MutableList<CountryEntity>

    fun cardIds(cards: MutableList<CountryEntity>): MutableList<Long>
}
