/*
 * Fills one reusable GroupBalanceContactCell from a debt item. bind sets the avatar, then the
 * balance line, then the creditor line, then the more icon. Text and labels switch to the
 * contact_you string and the owe wording when the logged user is the debtor.
 */
package app.groups8

import androidx.recyclerview.widget.RecyclerView

import com.melletix.R
import com.melletix.bluerocket.view.contact.GroupBalanceContactCell

class GroupBalanceDebtViewHolder(
    private val cell: GroupBalanceContactCell
) : RecyclerView.ViewHolder(cell) {

    private fun resolveDebtorName(isUserDebtor: Boolean, debtorName: String) =
        if (isUserDebtor) cell.resources.getString(R.string.contact_you) else debtorName

    /**
     * When the logged user is the debtor, the label uses the owe resource; otherwise it uses owes.
     * This matches resolveDebtorName, which swaps the name for contact_you.
     */
    private fun getOwesLabel(isUserDebtor: Boolean) =
        if (isUserDebtor) cell.resources.getString(R.string.groups_balance_participants_owe)
        else cell.resources.getString(R.string.groups_balance_participants_owes)

    private fun bindParticipantsTo(creditorName: String, isLoggedUserCreditor: Boolean) {
        // The cell receives both the creditor's name and the contact_you string, together with the
        // creditor flag.
        cell.setMemberText(
            cell.resources.getString(R.string.groups_balance_participants_to),
            creditorName,
            cell.resources.getString(R.string.contact_you),
            isLoggedUserCreditor
        )
    }

    private fun bindDebtLabels(debt: GroupBalanceDebtListItem) {
        // The last argument is the creditor flag, not the debtor flag used for the label and name.
        cell.setBalanceText(
            getOwesLabel(debt.isLoggedUserDebtor),
            resolveDebtorName(debt.isLoggedUserDebtor, debt.debtorName),
            debt.amountFormatted,
            debt.isLoggedUserCreditor
        )
    }

    private fun bindMoreIcon(
        debt: GroupBalanceDebtListItem,
        onMoreIconClick: (GroupBalanceDebtListItem) -> Unit
    ) {
        // Only rows where the logged user is the creditor get a click handler. The lambda captures
        // this debt item, so a click reports the item from this bind call.
        if (debt.isLoggedUserCreditor)
            cell.setupMoreIconClick { onMoreIconClick(debt) }
    }

    fun bind(
        debt: GroupBalanceDebtListItem,
        onMoreIconClick: (GroupBalanceDebtListItem) -> Unit
    ) {
        // The avatar uses the debtor's image together with the debtor's badge.
        cell.setAvatar(debt.debtorImageUrl, debt.debtorBadge?.stringRes)
        bindDebtLabels(debt)
        bindParticipantsTo(debt.creditorName, debt.isLoggedUserCreditor)
        bindMoreIcon(debt, onMoreIconClick)
    }
}
