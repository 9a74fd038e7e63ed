/*
 * Holds an InviteView for a RecyclerView; bind attaches the given listener to it.
 */
package contacts2

import androidx.recyclerview.widget.RecyclerView

class BoundViewHolder(private val view: InviteView) : RecyclerView.ViewHolder(view) {

    fun bind(ui:InviteView.InviteViewListener) {
        view.attachListener(ui)
    }
}
