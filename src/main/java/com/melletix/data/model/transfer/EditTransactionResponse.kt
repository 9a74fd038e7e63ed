/*
 * Holds the transaction returned by an edit; it may be null.
 */
package com.melletix.data.model.transfer

data class EditTransactionResponse (

    var transaction: Transaction? = null

)
