/*
 * Groups bank accounts under an optional title, read from the "title" and "bank_accounts" JSON
 * keys; accounts default to an empty list.
 */
package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName

data class BankSection (
	@SerializedName("title") val title: String? = null,
	@SerializedName("bank_accounts") val accounts: List<BankAccount> = listOf())
