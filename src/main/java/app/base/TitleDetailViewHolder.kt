/*
 * Holder that binds a title and a detail line into two cached TextViews. Each setter writes both
 * views.
 */
package app.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R

class TitleDetailViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    private val titleView: TextView = v.findViewById(R.id.title)
    private val detailView: TextView = v.findViewById(R.id.detail)

    fun setTitleResource(titleResource: Int) {
        titleView.text = titleView.resources.getString(titleResource)
        // Clearing the detail stops a recycled row from showing the previous row's detail text.
        detailView.text = ""
    }

    /**
     * The default "" clears the detail view, and a null detail also empties it.
     */
    fun setTitleAndDetail(titleText: String?, detailText: String? = "") {
        titleView.text = titleText
        detailView.text = detailText
    }

}
