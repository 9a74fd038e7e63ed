/*
 * Fills one payment-detail row with the creditor's picture, name and formatted amount, plus a
 * verse icon shown or hidden by hasVerse.
 */
package app.payments.settle

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.extensions.setVisible
import app.res.ViewIds
import app.ui.util.ImageLoader

import com.melletix.data.model.groups.PaymentDetailResponse
import com.melletix.utils.CurrencyFormatter

class PaymentDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(paymentDetail: PaymentDetailResponse) {
        // Views are looked up on every bind rather than cached, so each rebind of a recycled row
        // repeats four findViewById calls.
        val itemImage = itemView.findViewById<ImageView>(ViewIds.icon)
        ImageLoader.loadUrl(itemImage, paymentDetail.creditorMember.pictureThumbnailUrl)

        val paymentOwes = paymentDetail.creditorMember.name
        itemView.findViewById<TextView>(ViewIds.creditorName).text = paymentOwes

        val owesAmountText = CurrencyFormatter.formatCurrencyMinor(paymentDetail.amount, paymentDetail.currency)
        itemView.findViewById<TextView>(ViewIds.amount).text = owesAmountText

        // Set from hasVerse on every bind, so a recycled row does not keep the previous item's
        // icon state.
        setVisible(itemView.findViewById(ViewIds.verseIcon), paymentDetail.creditorMember.hasVerse)
    }
}
