/*
 * Turns raw picker callbacks for an event's start and end into view updates. Each public listener
 * lambda passes its arguments, plus a fixed handler object, to one of two resolver function
 * objects. The resolver builds a Calendar from the input, compares it with nowCalendar(), and
 * calls either the past branch or the future branch of that handler. The handlers then write
 * millis back through the view; a choice that is not in the future reopens a dialog and takes
 * nextHourMillis() instead. The start handlers also copy their value into the end fields when the
 * view reports that an end is present.
 */
package eventedit

import com.melletix.utils.nextHourMillis
import com.melletix.utils.nowCalendar
import java.util.Calendar

class EventDateTimePicker(val view: GalteLorPresenter.GalteLorView) {

    /**
     * These lambdas read dateTimeSetter and the handler fields only when they are invoked, so
     * declaring those fields further down works as long as no listener is called during
     * construction.
     */
    val startTimeListener =
        { hour: Int, minute: Int, millis: Long ->
            dateTimeSetter(hour, minute, millis, startTimeHandler)
        }

    val endTimeListener =
        { hour: Int, minute: Int, millis: Long ->
            dateTimeSetter(hour, minute, millis, endTimeHandler)
        }

    /**
     * One stateless resolver serves both time listeners; only the handler argument differs between
     * start and end.
     */
    private val dateTimeSetter: (Int, Int, Long, TimeSetListener) -> Unit = TimeSetResolver()

    val startDateListener = { year: Int, month: Int, day: Int, millis: Long ->
        datePicker(year, month, day, millis, startDateHandler)
    }
    val endDateListener = { year: Int, month: Int, day: Int, millis: Long ->
        datePicker(year, month, day, millis, endDateHandler)
    }

    private val datePicker: (Int, Int, Int, Long, DateSetListener) -> Unit = DateSetResolver()

    /**
     * Exactly one method runs per time selection, and onTimeSet receives the combined millis only
     * when that moment is strictly after now.
     */
    interface TimeSetListener {
        fun onTimeSet(millis: Long)

        fun onPastTimeSelected()
    }

    private val startTimeHandler = object : TimeSetListener {
        override fun onTimeSet(millis: Long) {
            view.setStartDateMillis(millis)

            // Whenever the view reports an end time, the end date millis are overwritten with the
            // same value as the new start.
            when {
                view.isEndTimeSet() -> view.setEndDateMillis(millis)
            }
        }

        // A start that is not in the future is not kept: a dialog is shown again and the start
        // date takes nextHourMillis() instead.
        override fun onPastTimeSelected() {
            view.showDatePickerDialog()
            view.setStartDateMillis(nextHourMillis())
        }
    }

    private val endTimeHandler = object : TimeSetListener {
        override fun onTimeSet(millis: Long) {
            view.setEndDateMillis(millis)
        }

        override fun onPastTimeSelected() {
            view.showTimePickerDialog()
            view.setEndDateMillis(nextHourMillis())
        }
    }

    /**
     * Both methods receive the same combined millis; the only thing that decides which one runs is
     * whether that moment is after now.
     */
    interface DateSetListener {
        fun onPastDateSelected(millis: Long)

        fun onFutureDateSelected(millis: Long)
    }

    private val startDateHandler: EventDateTimePicker.DateSetListener =
        object : DateSetListener {
            // The time fields take the chosen millis first, then the date fields are overwritten
            // with nextHourMillis(); the end fields follow each step only when the view reports
            // them present.
            override fun onPastDateSelected(millis: Long) {
                view.showDatePickerDialog()
                view.setStartTimeMillis(millis)
                when {
                    view.hasEndTime() -> view.setEndTimeMillis(millis)
                }

                val nextHourMillis = nextHourMillis()
                view.setStartDateMillis(nextHourMillis)

                when {
                    view.isEndTimeSet() -> view.setEndDateMillis(nextHourMillis)
                }
            }

            override fun onFutureDateSelected(millis: Long) {
                view.setStartTimeMillis(millis)
                when {
                    view.hasEndTime() -> view.setEndTimeMillis(millis)
                }
            }
        }

    /**
     * Unlike the start handler, nothing here touches the start fields.
     */
    private val endDateHandler: EventDateTimePicker.DateSetListener = object : DateSetListener {
        override fun onPastDateSelected(millis: Long) {
            view.setEndTimeMillis(millis)
            view.setEndDateMillis(nextHourMillis())
            view.showTimePickerDialog()
        }

        override fun onFutureDateSelected(millis: Long) {
            view.setEndTimeMillis(millis)
        }
    }

    private class TimeSetResolver :
        (Int, Int, Long, TimeSetListener) -> Unit {

        override fun invoke(
            p1: Int,
            p2: Int,
            p3: Long,
            p4: TimeSetListener
        ) {
            applyTimeSelection(p1, p2, p3, p4)
        }

        private fun applyTimeSelection(
            hour: Int,
            minute: Int,
            millis: Long,
            onTimeSet: TimeSetListener
        ) {
            // Example: millis falls on some day at 09:15:42, with hour 14 and minute 30; the
            // Calendar becomes that day at 14:30:42 in the default time zone, keeping the seconds
            // and milliseconds from millis. If that moment is not strictly after nowCalendar(),
            // the past branch runs; otherwise onTimeSet receives it.
            val selectedDate =
                Calendar.getInstance()
            selectedDate.timeInMillis = millis
            selectedDate[Calendar.HOUR_OF_DAY] = hour
            selectedDate[Calendar.MINUTE] = minute

            val now = nowCalendar()
            // A moment equal to now counts as past, so onTimeSet only ever sees strictly future
            // values.
            if (selectedDate.before(now) || selectedDate == now) {
                onTimeSet.onPastTimeSelected()
            } else {
                onTimeSet.onTimeSet(selectedDate.timeInMillis)
            }
        }
    }

    /**
     * Combines a picked calendar date with the hour and minute taken from millis; month goes
     * straight into Calendar.set, so it follows Calendar's zero-based numbering.
     */
    private class DateSetResolver :
        (Int, Int, Int, Long, DateSetListener) -> Unit {

        override fun invoke(
            p1: Int,
            p2: Int,
            p3: Int,
            p4: Long,
            p5: DateSetListener
        ) {
            applyDateSelection(p1, p2, p3, p4, p5)
        }

        private fun applyDateSelection(
            year: Int,
            month: Int,
            day: Int,
            millis: Long,
            onDateSet: DateSetListener
        ) {
            val selectedDate =
                Calendar.getInstance()
            // set(year, month, day) leaves the time fields from getInstance(), the current moment;
            // hour and minute are replaced below, while seconds and milliseconds stay.
            selectedDate.set(year, month, day)

            val timeSelection =
                Calendar.getInstance()
            timeSelection.timeInMillis = millis
            // 24-hour field, so the selected time keeps its AM/PM half of the day
            selectedDate[Calendar.HOUR_OF_DAY] = timeSelection[Calendar.HOUR_OF_DAY]
            selectedDate[Calendar.MINUTE] = timeSelection[Calendar.MINUTE]

            val now = nowCalendar()
            // The millis are read once and passed to whichever branch runs.
            val selectedDateMillis = selectedDate.timeInMillis
            if (selectedDate.before(now) || selectedDate == now) {
                onDateSet.onPastDateSelected(selectedDateMillis)
            } else {
                onDateSet.onFutureDateSelected(selectedDateMillis)
            }
        }
    }
}
