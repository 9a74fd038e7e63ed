/*
 * Shows a platform DatePickerDialog whose initial date and theme come from the fragment arguments,
 * and sends the chosen date back to the target fragment. onCreate copies the arguments into year,
 * month, day and style. onCreateDialog then calls the subclass's configureBounds, which may
 * rewrite those fields, before it builds the dialog, and calls applyLimits after it. When the user
 * sets a date, onDateSet turns it into a Date, puts it in an intent extra, calls the target's
 * onActivityResult and dismisses the dialog.
 */
package app.datepicker

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import app.base.BaseDialogFragment
import com.melletix.R
import com.melletix.utils.Logger
import com.melletix.utils.parseDate as stringToDate
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

abstract class BaseDatePickerFragment : BaseDialogFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Month is zero-based as in Calendar.MONTH. parseDate yields 0 for all three fields when it
     * gets no date.
     */
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    private var style: Int = R.style.AppTheme_AlertDialog_DateDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // This must run before the dialog is built, so any year, month or day it rewrites becomes
        // the dialog's initial date.
        configureBounds()

        // Without an attached context, the superclass dialog is returned and applyLimits is never
        // called.
        return context?.let {
            val datePickerDialog = DatePickerDialog(it, style, this, year, month, day)
            applyLimits(datePickerDialog)
            datePickerDialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    abstract fun configureBounds()

    abstract fun applyLimits(datePickerDialog: DatePickerDialog)

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        Logger.d("DatePicker", "$year/$month/$day")

        // The picker's month is already zero-based, as GregorianCalendar expects, so no offset is
        // applied. The time part is midnight in the default zone.
        val newDate = GregorianCalendar(year, month, day).time
        returnDate(newDate)
    }

    private fun readArguments(arguments: Bundle?) {
        arguments?.apply {
            year = getInt("arg.year", 0)
            month = getInt("arg.month", 0)
            day = getInt("arg.day", 0)
            style = getInt("arg.style", R.style.AppTheme_AlertDialog_DateDialogTheme)
        }
    }

    private fun returnDate(date: Date) {

        // The date goes into the host activity's own intent, and that same intent is passed on.
        // With no activity, the target receives a null intent.
        val intent = activity?.intent
        intent?.putExtra("arg.date", date)
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }

    companion object {
        fun parseDate(context: Context?, setDate: String): Triple<Int, Int, Int> {

            val setDateObject = stringToDate(context, setDate, "dd/MM/yyyy")

            return if (setDateObject != null) {

                val calendar = Calendar.getInstance()
                calendar.time = setDateObject

                val year = calendar.get(Calendar.YEAR)
                // For example, "03/07/1990" gives (1990, 6, 3), because Calendar.MONTH counts from
                // 0.
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)

                Triple(year, month, day)
            } else {
                // Subclasses can treat (0, 0, 0) as no preset date.
                Triple(0, 0, 0)
            }
        }
    }
}
