/*
 * Holds debt rows split by whether the logged user takes part.
 */
package app.groups8

data class GroupBalanceDebtsDivided(
    val loggedUserDebts: List<GroupBalanceDebtListItem>,
    val otherDebts: List<GroupBalanceDebtListItem>
)
