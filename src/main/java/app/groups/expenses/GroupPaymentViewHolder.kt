/*
 * Binds one group payment to a list row. It formats the amount, picks a localized sentence from
 * the payment type and from whether the payer is the current user, and shows that sentence in the
 * description view. The whole row reports clicks with this payment.
 */
package app.groups.expenses

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.GroupPayment
import com.melletix.data.model.groups.GroupPaymentType
import com.melletix.utils.CurrencyFormatter

class GroupPaymentViewHolder(view: View, private val userId: String) : RecyclerView.ViewHolder(view) {

    fun bind(payment: GroupPayment, onPaymentClick: (GroupPayment) -> Unit) {
        showNote(buildPaymentText(payment, payment.member.userId))
        setClickListener(payment, onPaymentClick)
    }

    /**
     * The userId parameter is the payer's id and shadows the holder's field. isCurrentUser
     * compares this parameter with the field.
     */
    private fun buildPaymentText(payment: GroupPayment, userId: String): String {
        val formattedAmount = CurrencyFormatter.formatAmount(Amount(payment.amount, payment.currency))
        val isMarkedAsPaid = GroupPaymentType.getFromString(payment.type) == GroupPaymentType.MARKASPAID
        val resources = itemView.context.resources

        // The branches are checked in order, so the mark-as-paid cases win. A MARKASPAID payment
        // by the current user uses group_user_mark_as_paid, and one by another member uses
        // group_member_mark_as_paid. Only other payment types reach the settle strings.
        return when
        {
            isCurrentUser(userId) && isMarkedAsPaid ->
            {
                resources.getString(R.string.group_user_mark_as_paid, formattedAmount, payment.destinationMember.name)
            }
            isMarkedAsPaid ->
            {
                resources.getString(R.string.group_member_mark_as_paid, payment.member.name, formattedAmount, payment.destinationMember.name)
            }
            isCurrentUser(userId) ->
            {
                resources.getString(R.string.group_user_does_settle, formattedAmount)
            }
            else ->
            {
                resources.getString(R.string.group_member_does_settle, payment.member.name, formattedAmount)
            }
        }
    }

    private fun isCurrentUser(id: String): Boolean {
        return userId == id
    }

    private fun showNote(s: String?) {
        val textView = itemView.findViewById<TextView>(ViewIds.paymentDescription)

        // Text that is null or only whitespace hides the view with GONE, so it takes no space.
        // Otherwise the text is set and the view is made visible again, which undoes a GONE left
        // over from an earlier binding of a recycled row.
        if (s == null || s.isBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.text = s
            textView.visibility = View.VISIBLE
        }
    }

    private fun setClickListener(payment: GroupPayment, onPaymentClick: (GroupPayment) -> Unit) {
        // Each bind replaces the previous listener, so a recycled row reports the payment it shows
        // now.
        itemView.setOnClickListener(View.OnClickListener { v: View ->
            onPaymentClick.invoke(payment)
        })
    }
}
