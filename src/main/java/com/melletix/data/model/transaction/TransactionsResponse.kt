/*
 * Holds one page of transactions with its cursor and related users, and decides whether paging
 * continues.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.generic.ResponseWithHeaders
import com.melletix.data.model.transfer.Transaction

data class TransactionsResponse(
    var cursor: String? = null,
    var count: Int = 0,
    var transactions: List<Transaction>? = null,
    var users: List<Contact>? = null,
    var isLocalResponse: Boolean = false,
    override var headers: MutableMap<String, String> = mutableMapOf()
) : ResponseWithHeaders {
    /**
     * Leaves cursor null, so hasMorePages then depends only on isLocalResponse.
     */
    constructor(transactions: List<Transaction>?, isLocalResponse: Boolean) : this(
        null,
        0,
        transactions,
        null,
        isLocalResponse
    )

    /**
     * A page of 30 or more transactions with a cursor continues, while 29 stops; a local response
     * always continues.
     */
    fun hasMorePages(): Boolean {
        return ((this.transactions?.size ?: 0) >= 30 && this.cursor != null) || this.isLocalResponse
    }
}
