/*
 * Spinner-styled picker that limits choices to a window of years ending in the past.
 * configureBounds sets the shared calendar to the latest allowed date, and fills in the initial
 * date when none was given. applyLimits then turns that calendar into the picker's max date and a
 * min date 86 years earlier.
 */
package app.datepicker

import android.app.DatePickerDialog
import android.os.Bundle
import com.melletix.R
import java.util.Calendar

class SpinnerDatePickerFragment : BaseDatePickerFragment() {

    /**
     * Holds the latest selectable date once configureBounds has run. applyLimits reads it, so it
     * must run second.
     */
    private val calendar = Calendar.getInstance()

    override fun configureBounds() {

        // With a preset date, the max date uses the preset month and day, and the later of the
        // preset year and 14 years ago. For example, in 2024 a preset year of 1990 gives max year
        // 2010, while 2015 stays 2015.
        if (year != 0 && day != 0) {

            calendar.set(Calendar.YEAR, Math.max(year, calendar.get(Calendar.YEAR) - 14))
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DATE, day)
        } else {
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            // Latest selectable date lies 14 years back; the initial selection 5 years before that
            year -= 14
            calendar.set(Calendar.YEAR, year)
            // For example, in 2024 the max date is today's month and day in 2010, and the dialog
            // opens on 2005.
            year -= 5
        }
    }

    override fun applyLimits(dialog: DatePickerDialog) {
        run {
            val maxDate = calendar.timeInMillis

            dialog.datePicker.maxDate = maxDate

            // Earliest selectable date lies 86 years before the latest one
            val minDate = (calendar.clone() as Calendar).apply {
                add(Calendar.YEAR, -86)
            }.timeInMillis

            dialog.datePicker.minDate = minDate
        }
    }

    companion object {
        fun create(year: Int, month: Int, day: Int): SpinnerDatePickerFragment {
            // readArguments reads these back in onCreate, so the keys must match it.
            return SpinnerDatePickerFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg.year", year)
                    putInt("arg.month", month)
                    putInt("arg.day", day)
                    putInt("arg.style", R.style.AppTheme_AlertDialog_DateDialogTheme_Spinner)
                }
            }
        }
    }
}
