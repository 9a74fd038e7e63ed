/*
 * Links a date TextView to the spinner picker. showDatePicker opens the dialog prefilled from the
 * field's text. bindDateField takes activity results that carry a date, writes the date back to
 * the field as dd/MM/yyyy and passes it to onResult.
 */
package app.datepicker

import android.text.format.DateFormat
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.extensions.observeOnMain as asMainThread
import io.reactivex.Flowable
import app.navigation.ActivityResultBundle
import app.bootstrap.ifAllNotNull as ifNotNull
import java.util.Date

fun bindDateField(activityResultDelegate: Flowable<ActivityResultBundle>,
                  textView: TextView,
                  onResult: (Date) -> Unit) {

    activityResultDelegate
            .filter(HasDateFilter)
            .map(DateExtractor)
            .asMainThread()
            .subscribe { date ->
                textView.text = DateFormat.format("dd/MM/yyyy", date)
                onResult(date)
            }
}

fun showDatePicker(fragment: Fragment?, textView: TextView) {

    ifNotNull(fragment, fragment?.fragmentManager) { fragment, fragmentManager ->

        val setDate = textView.text.toString()
        // If the text is not a dd/MM/yyyy date, this gives (0, 0, 0), and the spinner then picks
        // its own default.
        val dateParts = BaseDatePickerFragment.parseDate(fragment.context, setDate)

        val (year, month, day) = dateParts

        val dialog = SpinnerDatePickerFragment.create(year = year, month = month, day = day)

        // The picker returns its result through this fragment's onActivityResult, using this
        // request code.
        dialog.setTargetFragment(fragment, 0x4313)
        dialog.show(fragmentManager, "Date Picker")

    }
}
