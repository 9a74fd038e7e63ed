/*
 * Response wrapping a nullable list of BankIBANCountry entries, null by default.
 */
package com.melletix.data.model.bank_accounts

data class BankIBANCountriesResponse(
    var countries: List<BankIBANCountry>? = null
)
