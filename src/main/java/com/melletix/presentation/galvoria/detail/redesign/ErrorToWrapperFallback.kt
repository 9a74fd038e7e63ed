package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.GalvoRiaWrapper
import app.analytics.CrashReporter
import io.reactivex.Maybe as j_2
import io.reactivex.MaybeSource as n_2

internal class ErrorToWrapperFallback(val wrapper: GalvoRiaWrapper) : (Throwable) -> n_2<out GalvoRiaWrapper> {
    override fun invoke(ex: Throwable): n_2<out GalvoRiaWrapper> {
        // The error is swallowed. It is logged only when it has a message, and the unchanged
        // wrapper is emitted.
        ex.message?.let { message -> CrashReporter.logMessage(message) }
        return j_2.just(wrapper)
    }
}
