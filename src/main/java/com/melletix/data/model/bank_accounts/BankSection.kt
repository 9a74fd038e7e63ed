package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * A missing accounts list defaults to empty, so callers need no null check.
 */
data class BankSection (
	@JsonKey("title") val title: String? = null,
	@JsonKey("bank_accounts") val accounts: List<BankAccount> = listOf())
