/*
 * Formats the current moment in GMT with a US locale, building a new formatter on each call. The
 * default pattern appends a literal 000 after the milliseconds.
 */
package analytics.event

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
fun format(dateFormat: String = "yyyy-MM-dd HH:mm:ss.SSS'000'"): String {
    val simpleDateFormat: DateFormat = SimpleDateFormat(dateFormat, Locale.US)
        .apply {
            timeZone = TimeZone.getTimeZone("gmt")
        }
    return simpleDateFormat.format(Date())
}
