package com.melletix.data.model.credit_cards

import java.util.Comparator

class CardComparator {
    // Orders the default card first, the rest by id.
    companion object : Comparator<Card> {
        override fun compare(o1: Card, o2: Card): Int {
            if (o1.isDefaultCard && !o2.isDefaultCard) return -1
            if (o2.isDefaultCard && !o1.isDefaultCard) return 1
            // String.compareTo orders ids by character code, so "10" sorts before "9".
            return o1.id.compareTo(o2.id)
        }
    }
}
