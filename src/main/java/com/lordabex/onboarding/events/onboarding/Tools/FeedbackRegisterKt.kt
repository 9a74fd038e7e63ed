/*
 * Returns date2 minus date1 in seconds as a Double, so 1500 ms gives 1.5.
 */
package com.lordabex.onboarding.events.onboarding.Tools

import java.util.Date

fun secondsBetween(date1: Date, date2: Date): Double{
    val diff: Long = date2.time - date1.time
    return diff / 1000.0

}
