package com.melletix.data.model.credit_cards

/**
 * Returns a new list and leaves the receiver unchanged; sortedWith is stable, so cards that
 * compare equal keep their order.
 */
fun List<Card>.sort(): List<Card> = this.sortedWith(CardComparator)
