/*
 * Lists a payment's per-creditor breakdown in a RecyclerView. It inflates one row layout for each
 * item and hands that row's data to PaymentDetailViewHolder to fill in.
 */
package app.payments.settle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melletix.R
import com.melletix.data.model.groups.PaymentDetailResponse
import com.melletix.utils.ListSyncAdapter

class PaymentDetailAdapter(dataset: List<PaymentDetailResponse>) : ListSyncAdapter<PaymentDetailResponse>(dataset) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_group_payment_settle, parent, false)
        return PaymentDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val paymentDetailResponse = items[position]
        // The cast holds because onCreateViewHolder always returns a PaymentDetailViewHolder and
        // no other view type is created.
        val paymentDetailViewHolder = holder as PaymentDetailViewHolder
        paymentDetailViewHolder.bind(paymentDetailResponse)
    }
}
