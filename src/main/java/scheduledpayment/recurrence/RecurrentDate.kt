/*
 * Calendar date with a 1-based month, convertible to dotted display text, compact yyyyMMdd text, a
 * Joda LocalDate and epoch millis.
 */
package scheduledpayment.recurrence

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime
import org.joda.time.LocalDate

@Parcelize
data class RecurrentDate(
    val day: Int,
    val month: Int,
    val year: Int,
) : Parcelable {
    /**
     * Example: (5, 3, 2021) gives 05.03.21.
     */
    fun toDisplayString():String{
        return "${if (day >= 10) "$day" else "0$day"}." +
                "${if (month >= 10) "$month" else "0$month"}." +
                "${year % 100}"
    }
    /**
     * Example: (5, 3, 2021) gives 20210305.
     */
    fun toCompactString():String{
        return "$year${if (month >= 10) "$month" else "0$month"}${if (day >= 10) "$day" else "0$day"}"
    }
    /**
     * Joda rejects out-of-range fields, so the (0, 0, 0) marker throws here.
     */
    fun toLocalDate():LocalDate{
        return LocalDate(year, month, day)
    }
    fun isToday():Boolean{
        return toLocalDate().isEqual(LocalDate.now())
    }

    /**
     * Midnight in the default time zone.
     */
    fun toEpochMillis():Long = toLocalDate().toDateTimeAtStartOfDay().toInstant().millis

    companion object Factory{
        /**
         * Callers import Factory.fromDateTime to use this extension.
         */
        fun DateTime.fromDateTime():RecurrentDate{
            return RecurrentDate(day = this.dayOfMonth, month = monthOfYear, year = year)
        }
    }
}
