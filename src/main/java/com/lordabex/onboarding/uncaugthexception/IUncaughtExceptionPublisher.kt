/*
 * Contract for sending an event and then running a callback.
 */
package com.lordabex.onboarding.uncaugthexception

import analytics.event.Event2
import android.os.Parcelable

internal interface IUncaughtExceptionPublisher: Parcelable {
    fun publish(event: Event2, callback: () -> Unit)
}
