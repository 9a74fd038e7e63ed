/*
 * Action that does nothing when invoked.
 */
package com.melletix.presentation.galvoria.detail.redesign

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op stub
    }
}
