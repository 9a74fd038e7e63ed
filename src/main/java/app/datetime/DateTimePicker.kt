/*
 * Turns a picked time or date into a point in time and hands it to one of four callback sets that
 * update an EventView. Each public launcher lambda pairs a stateless handler object with one
 * callback. The time handler overwrites hour and minute on a base timestamp. The date handler
 * overwrites the calendar day but keeps the base timestamp's hour and minute. The result is
 * compared with nowCalendar(), and anything not later than now goes to the past branch. The ui
 * instance is the only state the callbacks share.
 */
package app.datetime

import com.melletix.utils.nextHourMillis
import com.melletix.utils.nowCalendar
import java.util.Calendar

class DateTimePicker(val ui: EventView) {
    /**
     * Receives the outcome of a time pick. The past branch gets no timestamp, so its
     * implementations fall back to nextHourMillis().
     */
    interface TimeCallback {
        fun onFutureTimeSelected(millis: Long);
        fun onPastTimeSelected()
    }

        interface DateCallback {
            fun onPastDateSelected(millis: Long)
            fun onFutureDateSelected(millis: Long)
        }

        /**
         * Used by firstTimeLauncher. A future time updates both the time zone and the participant
         * count with the picked millis. A past time opens the edit screen and shows the time zone
         * for nextHourMillis() instead.
         */
        private val firstTimeCallback: TimeCallback = object : TimeCallback {
            override fun onFutureTimeSelected(millis: Long) {
                ui.showTimeZone(millis)
                ui.showParticipantCount(millis)
            }

            override fun onPastTimeSelected() {
                ui.showEditScreen()
                ui.showTimeZone(nextHourMillis())
            }
        };
        /**
         * Used by secondTimeLauncher. Only the participant count follows the picked time. A past
         * pick hides the keyboard and shows the count for nextHourMillis().
         */
        private val secondTimeCallback: TimeCallback = object : TimeCallback {
            override fun onFutureTimeSelected(millis: Long) {
                ui.showParticipantCount(millis)
            }

            override fun onPastTimeSelected() {
                ui.hideKeyboard()
                ui.showParticipantCount(nextHourMillis())

            }
        };

        private val firstDateCallback: DateCallback = object : DateCallback {
            override fun onFutureDateSelected(millis: Long) {
                ui.showStartTime(millis)
                ui.showCapacity(millis)
            }

            // Unlike the time callbacks, the past branch still receives the picked date. Start
            // time and capacity use that date, while time zone and participant count share one
            // nextHourMillis() value read once into plusHour.
            override fun onPastDateSelected(millis: Long) {
                ui.showEditScreen()
                ui.showStartTime(millis)
                ui.showCapacity(millis)
                val plusHour = nextHourMillis()
                ui.showTimeZone(plusHour)
                ui.showParticipantCount(plusHour)
            }
        };
    /**
     * Used by secondDateLauncher. Capacity always follows the picked date, and only a past date
     * also resets the participant count and hides the keyboard.
     */
    private val secondDateCallback: DateCallback = object : DateCallback {
        override fun onFutureDateSelected(millis: Long) {
            ui.showCapacity(millis)
        }

        override fun onPastDateSelected(millis: Long) {
            ui.showCapacity(millis)
            ui.showParticipantCount(nextHourMillis())
            ui.hideKeyboard()
        }

    };
        /**
         * Each launcher takes the picked fields plus a base timestamp in epoch millis and runs the
         * handler synchronously on the calling thread.
         */
        val firstTimeLauncher = { hour: Int, min: Int, millis: Long -> timePicker(hour, min, millis, firstTimeCallback) }
        val secondTimeLauncher = { hour: Int, min: Int, millis: Long -> timePicker(hour, min, millis, secondTimeCallback) }
        val firstDateLauncher = { year: Int, month: Int, day: Int, millis: Long -> dateSetter(year, month, day, millis, firstDateCallback) }
        val secondDateLauncher = { year: Int, month: Int, day: Int, millis: Long -> dateSetter(year, month, day, millis, secondDateCallback) }

        private val dateSetter: (Int, Int, Int, Long, DateCallback) -> Unit = DateSetHandler

        private val timePicker: (Int, Int, Long, TimeCallback) -> Unit = TimeSetHandler

        private object TimeSetHandler : ((Int, Int, Long, TimeCallback) -> Unit) {
            override fun invoke(hour: Int, min: Int, millis: Long, timeCallback: TimeCallback) {
                setTimeChosen(hour, min, millis, timeCallback)
            }

            private fun setTimeChosen(
                hour: Int,
                min: Int,
                millis: Long,
                timeCallback: TimeCallback
            ) {
                // Seconds and milliseconds stay as they are in millis. For example, a base of
                // 10:15:30 with hour 9 and min 0 gives 09:00:30 on the same day.
                val newDate = Calendar.getInstance().also {
                    it.timeInMillis = millis
                    it.set(Calendar.HOUR_OF_DAY, hour);
                    it.set(Calendar.MINUTE, min);
                }
                val now = nowCalendar()
                // A time equal to or before now counts as past, so only a strictly later time
                // reaches onFutureTimeSelected.
                if (newDate.before(now) || newDate == now) {
                    timeCallback.onPastTimeSelected()
                } else {
                    timeCallback.onFutureTimeSelected(newDate.timeInMillis)
                }
            }
        }

        private object DateSetHandler : ((Int, Int, Int, Long, DateCallback) -> Unit) {
            override fun invoke(year: Int, month: Int, day: Int, millis: Long, datecallback: DateCallback) {
                // set(year, month, day) takes a zero-based month and keeps every other field,
                // including seconds, from the moment getInstance was called.
                val newDate = Calendar.getInstance().also {
                    it.set(year, month, day)
                }
                val now = nowCalendar()

                val currentTime = Calendar.getInstance().also {
                    it.timeInMillis = millis
                }

                // Only hour and minute come from millis. Picking day 5 with a base of 14:30 yields
                // 14:30 on day 5, with the current seconds.
                newDate.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY))
                newDate.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE))

                val newDateMilis = newDate.timeInMillis
                if (newDate.before(now) || newDate == now) {
                    datecallback.onPastDateSelected(newDateMilis)
                } else {
                    datecallback.onFutureDateSelected(newDateMilis)
                }
            }
        }
    }
