/*
 * Selectable list of employment statuses: rows use the default layout, and a tap reports its
 * position to onSelect.
 */
package widgets

import android.view.View
import com.melletix.data.model.profile_settings.EmploymentStatus

class EmploymentStatusAdapter(list: List<EmploymentStatus>, private val onSelect: ((Int) -> Unit)) : SelectableListAdapter<EmploymentStatus, EmploymentStatusViewHolder>(list, onSelect) {

    override fun selectionCallback() = onSelect

    override fun createViewHolder(v: View) = EmploymentStatusViewHolder(v)
}
