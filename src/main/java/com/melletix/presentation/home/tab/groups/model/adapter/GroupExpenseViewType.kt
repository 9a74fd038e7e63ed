/*
 * Declares five view-type constants, including UNKNOWN, and an empty companion object.
 */
package com.melletix.presentation.home.tab.groups.model.adapter

enum class GroupExpenseViewType {
    EXPENSE,
    PAYMENT,
    DATE,
    EXACT_DATE,
    UNKNOWN;

    companion object
}
