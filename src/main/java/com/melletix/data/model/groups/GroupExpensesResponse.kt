package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists default to empty rather than null.
 */
data class GroupExpensesResponse(
    @c_2("expenses")
    var expenses: List<GroupExpense> = listOf(),
    @c_2("payments")
    var payments: List<GroupPayment> = listOf(),
)
