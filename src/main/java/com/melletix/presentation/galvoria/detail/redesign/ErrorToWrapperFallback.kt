/*
 * Recovers from an error by logging its message and substituting a fixed wrapper.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.GalvoRiaWrapper
import app.analytics.CrashReporter
import io.reactivex.Maybe
import io.reactivex.MaybeSource

internal class ErrorToWrapperFallback(val wrapper: GalvoRiaWrapper) : (Throwable) -> MaybeSource<out GalvoRiaWrapper> {
    override fun invoke(ex: Throwable): MaybeSource<out GalvoRiaWrapper> {
        // Nothing is logged when the message is null.
        ex.message?.let { message -> CrashReporter.logMessage(message) }
        // The stream then emits this wrapper instead of failing.
        return Maybe.just(wrapper)
    }
}
