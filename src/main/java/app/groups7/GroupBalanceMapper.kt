/*
 * Maps a group's signed balance total to a cell balance state, and that state to the string
 * resource for its label, so callers chain toBalanceState then getBalanceLabel.
 */
package app.groups7

import com.melletix.R
import com.melletix.bluerocket.view.group.GroupCellBalanceState

object GroupBalanceMapper {
    fun toBalanceState(total: Long): GroupCellBalanceState {
        return when {
            // Negative totals, e.g. -500, map to POSITIVE.
            total < 0 -> GroupCellBalanceState.POSITIVE
            total > 0 -> GroupCellBalanceState.NEGATIVE
            else -> GroupCellBalanceState.SETTLED
        }
    }

    fun getBalanceLabel(balanceState: GroupCellBalanceState): Int {
        return when (balanceState) {
            GroupCellBalanceState.NEGATIVE -> R.string.app_group_you_owe
            GroupCellBalanceState.POSITIVE -> R.string.app_group_you_are_owed
            GroupCellBalanceState.SETTLED -> R.string.groups_no_debts_remaining
        }
    }
}
