/*
 * Opens the employment status picker with the given fragment as its result target under request
 * code 16095. It does nothing unless both the fragment and its fragmentManager are non-null.
 */
package widgets

import androidx.fragment.app.Fragment
import app.bootstrap.ifAllNotNull as ifNotNull
import com.melletix.data.model.profile_settings.EmploymentStatus

fun showEmploymentPicker(targetFragment: Fragment?, items: ArrayList<EmploymentStatus>? = null) {
    ifNotNull(targetFragment, targetFragment?.fragmentManager) { fragment, fragmentManager ->

        EmploymentPickerDialog.newInstance(items).apply {
            setTargetFragment(fragment, 16095)
        }.show(fragmentManager, "employment_status_picker")
    }
}
