/*
 * Declares card entity storage: insert a list, read all, count, delete all.
 */
package card

import cards.CardEntity

interface CardDao {
    fun insertCards(cards: List<CardEntity>): List<Long>

    fun getCards(): List<CardEntity>

    fun getCardCount(): Int

    fun deleteCards(): Int
}
