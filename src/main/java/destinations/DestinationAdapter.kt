/*
 * Adapter for the destination list that builds rows by viewType (0 for the own contact, 1 for
 * other contacts) and links them to amount editing. On each bind it wraps onEdition in an
 * AmountCallback for outgoing edits, and it keeps each bound row's amountListener in
 * pendingCallbacks so that notifyAmountChanged can push an amount back to whichever row shows that
 * contact.
 */
package destinations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.payment.cardflow.DestinationView
import com.melletix.R
import com.melletix.utils.ListSyncAdapter

open class DestinationAdapter(
    val destinations: MutableList<DestinationView> = mutableListOf(),
    private var onEdition: ((String, String) -> Unit)? = null
) : ListSyncAdapter<DestinationView>(destinations) {

    /**
     * Holds the inbound listener of each bound row; rebinding a holder replaces its entry instead
     * of adding a second one.
     */
    private val pendingCallbacks = mutableListOf<((String, String) -> Unit)>()

    override fun getItemViewType(position: Int): Int =
        items[position].viewType

    /**
     * Propagates an amount change to all attached listeners.
     */
    fun notifyAmountChanged(contactId: String, amount: String) {
        // Each listener checks the contact id itself, so only matching rows change; for example
        // ("c1", "0") dims just the row showing contact c1.
        for (callback in pendingCallbacks) {
            callback.invoke(contactId, amount)
        }
    }

    /**
     * Sets the callback invoked when an amount is edited.
     */
    fun setOnEdition(callback: ((String, String) -> Unit)?) {
        // Affects only rows bound afterwards; rows already on screen keep the callback captured at
        // their last bind.
        onEdition = callback
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val destination = items[position]
        // A fresh AmountCallback for each bind; null when onEdition is unset, which makes the row
        // non-interactive.
        val callback = onEdition?.let { AmountCallback(it) }
        when (destination.viewType) {
            0 -> {
                // The cast relies on onCreateViewHolder creating OwnContactViewHolder for viewType
                // 0; other view types are not bound at all.
                val viewHolder = holder as OwnContactViewHolder
                // Remove before bind, because bind installs a new amountListener and the old one
                // could no longer be found afterwards.
                viewHolder.amountListener?.let { pendingCallbacks.remove(it) }
                viewHolder.bind(destination, callback)
                viewHolder.amountListener?.let { pendingCallbacks.add(it) }
            }
            1 -> {
                val viewHolder = holder as ContactViewHolder
                viewHolder.amountListener?.let { pendingCallbacks.remove(it) }
                viewHolder.bind(destination, callback)
                viewHolder.amountListener?.let { pendingCallbacks.add(it) }
            }
        }
    }

    /**
     * Forwards amount edits from a row to the edition callback.
     */
    class AmountCallback(
        private val callback: (amount: String, contactId: String) -> Unit
    ) : (String, String) -> Unit {

        fun onAmountChanged(amount: String, contactId: String) {
            callback(amount, contactId)
        }

        override fun invoke(amount: String, contactId: String) {
            onAmountChanged(amount, contactId)
        }
    }

    /**
     * Both row types inflate the same layout; any other viewType gets an EmptyViewHolder around a
     * bare View, which onBindViewHolder leaves untouched.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_destination, parent, false)

        return when (viewType) {
            0 ->
                OwnContactViewHolder(view)

            1 ->
                ContactViewHolder(view)

            else ->
                EmptyViewHolder(View(parent.context))
        }
    }
}
