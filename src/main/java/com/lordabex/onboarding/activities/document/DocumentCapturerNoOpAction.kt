/*
 * A () -> Unit action whose invoke does nothing.
 */
package com.lordabex.onboarding.activities.document

internal object DocumentCapturerNoOpAction: () -> Unit{
    override operator fun invoke() {}
}
