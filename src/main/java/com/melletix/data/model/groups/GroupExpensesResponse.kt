/*
 * Gson target that pairs a group's expenses with its payments; both lists default to empty when
 * absent.
 */
package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName

data class GroupExpensesResponse(
    @SerializedName("expenses")
    var expenses: List<GroupExpense> = listOf(),
    @SerializedName("payments")
    var payments: List<GroupPayment> = listOf(),
)
