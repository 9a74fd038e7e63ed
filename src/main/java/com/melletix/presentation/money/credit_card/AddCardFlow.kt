/*
 * Flows the card screens pass each other as serializable intent extras.
 */
package com.melletix.presentation.money.credit_card

enum class AddCardFlow {
    ADD_NEW_CARD,
    ADD_ONLY_CVV_FOR_AUTO_ADD_MONEY,
    ADD_CARD_TO_AUTO_ADD_MONEY,
    REDSYS_CARD_TO_AUTO_ADD_MONEY,
    FINISH_REDIRECTION
}
