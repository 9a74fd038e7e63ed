/*
 * EltaNia keeps downloaded string data for each language as a file in a directory the caller
 * supplies, and records in AppPreferences a UTC timestamp of each successful save. File checks,
 * reads and writes are wrapped in RxJava Single or Completable, so no file work happens until
 * something subscribes. saveStrings writes the file first and stamps the time only afterwards, so
 * a failed write keeps the previous timestamp.
 */
package app.eltania

import app.preferences.AppPreferences
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.text.Charsets
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Writer
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class EltaNia(private val appPrefs: AppPreferences) {

    private fun cacheFileName(languageCode: String): String {
        // One file per language, so "en" gives eltaNia_en.
        return "eltaNia_$languageCode"
    }

    private fun markUpdated(languageCode: String) {
        // The letter S counts milliseconds and is zero-padded to the letter count, so 45 ms is
        // written as "000045" and not as microseconds.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
        // The Z in the pattern is a fixed literal, so the formatter must be set to UTC for the
        // suffix to be accurate.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val dateString = dateFormat.format(Date())

        appPrefs.setStringsUpdatedTime(dateString, languageCode)
    }

    fun getStringsUpdatedTime(languageCode: String): String {
        return appPrefs.getStringsUpdatedTime(languageCode)
    }

    fun checkCacheExists(fileDirectory: File, languageCode: String): Single<Boolean> {
        return Single.fromCallable {
            val cacheFile = File(fileDirectory, cacheFileName(languageCode))
            return@fromCallable cacheFile.exists()
        }
    }

    fun readCachedStrings(fileDirectory: File, languageCode: String): Single<InputStream> {
        return Single.fromCallable {
            val file = File(fileDirectory, cacheFileName(languageCode))

            // A missing file makes the Single fail with an error, and the caller must close the
            // stream it receives.
            if (!file.exists()) throw FileNotFoundException()

            return@fromCallable FileInputStream(file)
        }
    }

    fun saveStrings(fileDirectory: File, languageCode: String, input: InputStream): Completable {
        return Completable.fromAction {
            val file = File(fileDirectory, cacheFileName(languageCode))

            // FileWriter replaces any existing cache file for this language.
            val out: Writer = FileWriter(file)
            try {
                // The input is decoded as UTF-8 and copied in chunks of 1024 characters; the input
                // stream itself is not closed here.
                InputStreamReader(input, Charsets.UTF_8).copyTo(out, 1024)
                out.flush()
            } finally {
                out.close()
            }

            // This is reached only if the copy and close did not throw.
            markUpdated(languageCode)
        }
    }

    companion object {
        fun create(appPrefs: AppPreferences): EltaNia {
            return EltaNia(appPrefs)
        }
    }
}
