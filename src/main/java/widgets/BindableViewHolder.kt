/*
 * Base holder whose bind takes a model that may be null.
 */
package widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BindableViewHolder<M>(v: View) : RecyclerView.ViewHolder(v) {

    abstract fun bind(status: M?)
}
