/*
 * Request naming a way to handle rejected expenses, with the three companion strings as values for
 * type.
 */
package com.melletix.data.model.groups

data class ManageExpenseRejectionRequest(val type: String) {
    companion object {
        const val SPLIT = "split_rejections"
        const val REVERT = "revert_rejections"
        const val DO_NOTHING = "leave_it_as_it_is"
    }
}
