/*
 * Adapter for the destination list that picks a row holder from each item's viewType: 0 binds the
 * row as the current user and 1 as another destination. Both use the same row layout and both
 * receive the adapter's optional edit callback.
 */
package transfers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.payment.cardflow.DestinationView
import com.melletix.R

class DestinationAdapter(destinations:List<DestinationView>,onEdition:((Long, String) -> Unit)?):BaseDestinationAdapter(destinations,onEdition) {
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item=items[i]
        val edition=  onEdition
        // View type 0 is the current user, 1 is another destination
        when(item.viewType){
            0 ->{
                (holder as YouDestinationViewHolder).bind(item,edition)
            }
            1 ->{
                (holder as DestinationViewHolder).bind(item,edition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater= LayoutInflater.from(parent.context)
        val view=inflater.inflate(R.layout.row_destination,parent,false)
        // Any other view type gets an empty placeholder holder, and onBindViewHolder binds nothing
        // for it.
        return when(viewType){
            1 ->DestinationViewHolder(view)
            0 ->YouDestinationViewHolder(view)
            else ->  EmptyViewHolder(View(parent.context))
        }
    }
}
