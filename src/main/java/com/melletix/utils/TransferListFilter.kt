package com.melletix.utils

import app.invite.model.ContactListItem
import com.melletix.utils.StringUtils
import app.typed.Typed

object TransferListFilter {
    /**
     * Removes in place, through the iterator, contact items whose destination starts with the
     * given value.
     */
    fun removeByDestination(iterator: MutableIterator<Typed>, destination: String) {
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is ContactListItem && StringUtils.startsWith(item.destination, destination, false)) {
                iterator.remove()
            }
        }
    }
}
