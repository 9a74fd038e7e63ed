/*
 * Shows a status's name in the row's name TextView. A null status sets the text to null.
 */
package widgets

import android.view.View
import android.widget.TextView
import app.res.ViewIds
import com.melletix.data.model.profile_settings.EmploymentStatus

class EmploymentStatusViewHolder(v: View)
    : BindableViewHolder<EmploymentStatus>(v) {

    override fun bind(status: EmploymentStatus?) {
        with(itemView) {
            findViewById<TextView>(ViewIds.name)
                    .text = status?.name
        }
    }
}
