/*
 * Holds an optional list of debtors, which is null unless one is given.
 */
package com.melletix.data.model.groups

data class DebtorsResponse(val members: List<Debtor>? = null)
