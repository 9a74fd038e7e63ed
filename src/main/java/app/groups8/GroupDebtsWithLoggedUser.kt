/*
 * Pairs a group's debts with the logged-in user's id for splitting.
 */
package app.groups8

import com.melletix.data.model.groups.debts.GroupDebt

data class GroupDebtsWithLoggedUser(val debts: List<GroupDebt>, val loggedUserId: String)
