/*
 * RecyclerView holder with no binding logic, for rows that only show their inflated view.
 */
package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v)
