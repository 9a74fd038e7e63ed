/*
 * Common ViewHolder base that AbstractDelegate requires for its holders.
 */
package adapter.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class DelegateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
