/*
 * Stateless helpers around PackageManager queries and small value checks. The lookups answer false
 * or null when the Context or PackageManager is null.
 */
package com.melletix.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.util.Collections

object PackageUtils {
    fun canResolveIntent(context: Context?, intent: Intent) =
        context?.packageManager?.resolveActivity(intent, 0) != null

    fun getEventsDomain(context: Context): String? {
        try {
            val ai = context.packageManager?.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val data = ai?.metaData
            // Reads the EVENTS_DOMAIN meta-data entry. A missing entry gives null, and a
            // non-String value fails the cast, is caught below and also gives null.
            return data?.get("EVENTS_DOMAIN") as String?
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        try {
            context?.packageManager?.run {
                getPackageInfo(packageName, 1)
                return true
            }
            // Reached only when the Context or PackageManager is null; an absent package throws
            // NameNotFoundException instead, which maps to false.
            return false
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    fun isInteger(value: String): Boolean {
        // Accepts an optional sign followed by digits only, so +12 matches but 1.0 does not.
        val pattern = Regex(INTEGER_PATTERN)
        return pattern.matches(value)
    }

    /**
     * Returns a read-only view of [list].
     */
    fun <T> clone(list: List<T>): List<T> = Collections.unmodifiableList(list)

    const val INTEGER_PATTERN = "^[+-]?\\d+$"
}
