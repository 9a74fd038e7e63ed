/*
 * Binds one Group to a group cell view, showing its avatar, name and balance, and reports taps on
 * the cell as GROUP_DETAIL actions for that group.
 */
package app.groups7

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.formatAmount
import app.groups4.GroupViewAction
import view.group.GroupCellView as BaseGroupCell
import app.groups7.GroupBalanceMapper as GroupBalanceStateMapper
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Group
import com.melletix.presentation.home.tab.groups.model.GroupActionType.GROUP_DETAIL
import kotlin.math.absoluteValue

open class GroupViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(group: Group, onClickAction: (GroupViewAction) -> Unit) {
        // The amount is shown without a sign, and the balance state carries the sign. A balance of
        // -25 displays as 25 with the label the mapper picks for that state.
        val amount = Amount(group.balance.absoluteValue, group.currency)
        val groupBalanceState = GroupBalanceStateMapper.toBalanceState(group.balance)

        // itemView must be a GroupCellView, otherwise this cast throws.
        with(itemView as BaseGroupCell) {
            setGroupAvatarSrc(group.imageUrl)
            setTitle(group.name)
            setBalance(
                context.getString(GroupBalanceStateMapper.getBalanceLabel(groupBalanceState)),
                amount.formatAmount(),
                groupBalanceState
            )
            setOnClickListener { onClickAction.invoke(GroupViewAction(group, GROUP_DETAIL)) }
        }
    }
}
