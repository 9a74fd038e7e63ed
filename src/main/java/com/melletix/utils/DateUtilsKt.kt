/*
 * Top-level helpers that turn epoch milliseconds into display strings and parse strings back,
 * mostly with java.text and Calendar, using Joda-Time for day differences, pattern parsing and the
 * zone offset. Each formatter is built fresh on every call, so no SimpleDateFormat instance is
 * shared between threads. The locale comes from CountryResolver when a Context is passed,
 * otherwise from the JVM default, and the zone is the device default unless a function sets UTC.
 * The private millisecond constants at the end drive the relative-time and next-hour arithmetic,
 * and the 1-based month constants drive monthNameRes.
 */
package com.melletix.utils

import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.StringRes
import app.bootstrap.AppHolder
import app.bootstrap.CountryResolver
import com.melletix.R
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

fun startOfCurrentHourCalendar(): Calendar {
    return nowCalendar().also { calendar ->
        calendar.set(Calendar.MINUTE, 0)
    }
}

/**
 * Parses text against a pattern such as yyyyMMdd, using the CountryResolver locale when a Context
 * is given and Locale.US otherwise; a NullPointerException or ParseException is printed and
 * becomes null.
 */
fun parseDate(context: Context?, yyyyMMdd: String, format: String): Date? {
    val dateFormat: DateFormat = SimpleDateFormat(
        format,
        if (context != null) CountryResolver.getLocale(
            context
        ) else Locale.US
    )
    return try {
        dateFormat.parse(yyyyMMdd)
    } catch (nullPointerException: NullPointerException) {
        nullPointerException.printStackTrace()
        null
    } catch (parseException: ParseException) {
        parseException.printStackTrace()
        null
    }
}

/**
 * Picks a style from the absolute gap, so past and future stamps are treated alike. A gap of
 * exactly zero gives the just-now string, and a gap from one day up to a week gives weekday and
 * time, such as Tue 14:05. Any other gap gets the platform relative date-time string, prefixed by
 * the weekday and a comma when it is a week or more.
 */
private fun formatRelative(nowTime: Long, context: Context, timestamp: Long): String {
    val diff = abs(nowTime - timestamp)
    return when {
        diff == 0L -> context.getString(R.string.activity_time_just_now)
        diff in DateUtils.DAY_IN_MILLIS until DateUtils.WEEK_IN_MILLIS -> android.text.format.DateFormat.format(
            "EEE HH:mm",
            Date(timestamp)
        ).toString()
        else -> {
            val beyondWeek = diff >= DateUtils.WEEK_IN_MILLIS
            val time = (if (beyondWeek) {
                DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_WEEKDAY) + ", "
            } else "") + DateUtils.getRelativeDateTimeString(
                context, timestamp, DateUtils.SECOND_IN_MILLIS,
                DateUtils.YEAR_IN_MILLIS * 1000, 0
            ).toString()
            time
        }
    }
}

fun formatTimestamp(context: Context, timestamp: Long, isSecondInMilis: Boolean = false): String {
    // When the flag is set the input counts seconds, so 1,500 becomes 1,500,000 ms.
    val ts = if (isSecondInMilis) timestamp * SECOND_MILLIS else timestamp
    val now = System.currentTimeMillis()
    return formatRelative(now, context, ts)
}

/**
 * Convert a timestamp information into a human-readable, relative time string.
 */
fun formatTimeAgo(timestamp: Long): String {
    // Checks now against the stamp shifted by an hour, a day and a 364-day year. For a 90-minute
    // gap the hour test fails and the day test passes, and 90 / 60 gives 1h; a stamp in the future
    // gives <1m.
    val now = Date()
    val diff = now.time - timestamp
    return if (now.before(Date(timestamp))) {
        "<1m"
    } else if (now.before(Date(timestamp + HOUR_MILLIS))) {
        val mins = clamp(diff / MINUTE_MILLIS, 1, 59)
        "${mins}m"
    } else if (now.before(Date(timestamp + DAY_MILLIS))) {
        val hours = clamp(diff / HOUR_MILLIS, 1, 59)
        "${hours}h"
    } else if (now.before(Date(timestamp + YEAR_MILLIS))) {
        val days = clamp(diff / DAY_MILLIS, 1, 365)
        "${days}d"
    } else {
        // Beyond a year, whole years come first and the remainder is counted in days, so a 400-day
        // gap gives 1 year plus 36 days, printed 1y36d.
        val years = Math.max(diff / YEAR_MILLIS, 1)
        val days = clamp(
            (diff - YEAR_MILLIS * years) / DAY_MILLIS,
            1, 365
        )
        "${years}y${days}d"
    }
}

fun simpleDateFormat(format: String, locale: Locale = Locale.getDefault()): SimpleDateFormat =
    SimpleDateFormat(format, locale)

fun formatCountdown(context: Context, millisUntilFinished: Long): String {
    // Formatting the duration as a UTC instant keeps any zone offset out of it, so 90,500 ms
    // prints 01:30; hours are not part of the pattern.
    val simpleDateFormat = SimpleDateFormat("mm:ss", CountryResolver.getLocale(context))
    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val date = Date(millisUntilFinished)
    return simpleDateFormat.format(date)
}

public fun nextHourMillis(): Long {
    val local = Calendar.getInstance()
    local.timeInMillis = System.currentTimeMillis()
    // Only the minute is reset, so 14:37 becomes 15:00 once the hour is added, with seconds and
    // milliseconds kept from the clock.
    local.set(Calendar.MINUTE, 0)
    return local.timeInMillis + HOUR_MILLIS
}

fun clamp(value: Long, min: Long, max: Long): Long = Math.max(min, Math.min(max, value))

/**
 * Joda parses in the default zone and throws IllegalArgumentException when the text does not match
 * the pattern.
 */
fun parseDateTime(date: String, pattern: String = "yyyyMMdd'T'HHmmss"): DateTime =
    DateTime.parse(date, DateTimeFormat.forPattern(pattern))

fun formatDate(
    context: Context = AppHolder.application,
    milliseconds: Long, format: String
): String =
    try {
        // Any failure, such as a malformed pattern, yields an empty string instead of an
        // exception.
        SimpleDateFormat(format, CountryResolver.getLocale(context)).format(Date(milliseconds))
    } catch (ex: Exception) {
        ""
    }

fun formatDayMonthYear(timeInMillis: Long): String =
    simpleDateFormat("dd/MM/yyyy").format(timeInMillis)

fun formatDayMonthYearTime(timeInMillis: Long): String =
    simpleDateFormat("dd/MM/yyyy - HH:mm").format(timeInMillis)

fun formatHourMinute(timeInMillis: Long): String =
    simpleDateFormat("HH:mm").format(timeInMillis)

/**
 * Formats a card expiry date ([month] - [year] date pair) in MM/yy format
 */
fun formatCardExpiry(month: String, year: String) =
    DecimalFormat("00").format(month.toInt()) + "/" + year.takeLast(2)

/**
 * Gets current month, 1 indexed (1-12)
 */
fun currentMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

fun currentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

fun formatDayOfMonth(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val simpleDateFormat = SimpleDateFormat("d", Locale.getDefault())
    return simpleDateFormat.format(date)
}

/**
 * Both stamps become LocalDate values in the default zone, so calendar days are counted rather
 * than 24-hour spans. For example, 23:00 to 01:00 the next day gives 1, and an end before the
 * start gives a negative count.
 */
fun daysBetween(startInMillis: Long, endInMillis: Long): Int {
    val startDate = LocalDate(startInMillis)
    val endDate = LocalDate(endInMillis)
    return Days.daysBetween(startDate, endDate).days
}

/**
 * Converting back to Int drops a leading zero, so a year ending in 05 gives 5.
 */
fun currentYearLastDigits(digits: Int = 2) : Int =
    currentYear().toString().takeLast(digits).toInt()

fun parseMillis(context: Context, formattedDate: String, format: String): Long {
    return try {
        val dateFormat = SimpleDateFormat(format, CountryResolver.getLocale(context))

        // Only the Calendar is set to UTC while the formatter keeps the default zone, so the text
        // is read as local time; any failure gives 0.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = dateFormat.parse(formattedDate)

        calendar.timeInMillis
    } catch (e: Exception) {
        0
    }
}

fun formatMonthShort(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val simpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())
    return simpleDateFormat.format(date)
}

fun org.joda.time.DateTime.monthTextRes() = monthNameRes(monthOfYear)

fun formatMonthYearShort(timeInMillis: Long): String {
    val date = Date(timeInMillis)
    val simpleDateFormat = SimpleDateFormat("MMM yy", Locale.getDefault())
    return simpleDateFormat.format(date)
}

/**
 * The offset is negated, so a zone at UTC+2 (7,200,000 ms) gives -120 minutes.
 */
fun currentZoneOffsetMinutes(): Long {
    val offset =
        DateTimeZone.getDefault().getOffset(null)
    return TimeUnit.MILLISECONDS.toMinutes(-offset.toLong())
}

/**
 * Unlike parseMillis, the formatter itself uses UTC, so the text is read as UTC wall time; any
 * failure gives 0.
 */
fun parseUtcMillis(context: Context, formattedDate: String, format: String): Long {
    return try {
        val dateFormat = SimpleDateFormat(format, CountryResolver.getLocale(context))
        val utcTimezone = TimeZone.getTimeZone("UTC")
        dateFormat.timeZone = utcTimezone

        val calendar = Calendar.getInstance(utcTimezone)
        calendar.time = dateFormat.parse(formattedDate)

        calendar.timeInMillis
    } catch (e: Exception) {
        0
    }
}

fun yearOf(timeStamp: Long): Int =
    Calendar.getInstance().apply { timeInMillis = timeStamp }.get(Calendar.YEAR)

fun isCurrentYear(milis: Long): Boolean {
    return currentYear() == yearOf(milis)
}

@StringRes
fun monthNameRes(month: Int) =
    when (month) {
        // Months here run from 1 to 12, as in Joda monthOfYear. A Calendar.MONTH value needs 1
        // added first, as currentMonth does, and anything outside 1 to 12 throws.
        JANUARY -> R.string.acc_statement_january
        FEBRUARY -> R.string.acc_statement_february
        MARCH -> R.string.acc_statement_march
        APRIL -> R.string.acc_statement_april
        MAY -> R.string.acc_statement_may
        JUNE -> R.string.acc_statement_june
        JULY -> R.string.acc_statement_july
        AUGUST -> R.string.acc_statement_august
        SEPTEMBER -> R.string.acc_statement_september
        OCTOBER -> R.string.acc_statement_october
        NOVEMBER -> R.string.acc_statement_november
        DECEMBER -> R.string.acc_statement_december
        else -> throw IllegalArgumentException("Not supported month: $month")
    }

fun nowCalendar(): Calendar =
    Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }

private const val JANUARY = 1
private const val FEBRUARY = 2
private const val MARCH = 3
private const val APRIL = 4
private const val MAY = 5
private const val JUNE = 6
private const val JULY = 7
private const val AUGUST = 8
private const val SEPTEMBER = 9
private const val OCTOBER = 10
private const val NOVEMBER = 11
private const val DECEMBER = 12

/**
 * These are fixed-length units: a day is always 86,400,000 ms with no daylight-saving adjustment.
 */
private const val SECOND_MILLIS: Long = 1000
private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
private const val DAY_MILLIS = 24 * HOUR_MILLIS

// 52 weeks, as DateUtils.YEAR_IN_MILLIS
private const val YEAR_MILLIS = 364 * DAY_MILLIS
