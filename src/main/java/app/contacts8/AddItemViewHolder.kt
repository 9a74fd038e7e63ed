/*
 * Makes an add row clickable. A tap reports the bound AddItem, or a new AddItem when bind received
 * null.
 */
package app.contacts8

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.typed.Typed

class AddItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: AddItem?, onClickAction: (Typed) -> Unit) {
        itemView.setOnClickListener {
            onClickAction.invoke(item ?: AddItem())
        }
    }

}
