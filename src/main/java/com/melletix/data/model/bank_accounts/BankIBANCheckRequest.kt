/*
 * Request body with one nullable IBAN string, null by default.
 */
package com.melletix.data.model.bank_accounts

data class BankIBANCheckRequest (
    var iban: String? = null
)
