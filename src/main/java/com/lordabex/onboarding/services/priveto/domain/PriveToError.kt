/*
 * Domain failure carrying a required message; it extends Error, not Exception.
 */
package com.lordabex.onboarding.services.priveto.domain

class PriveToError(
    override val message: String,
) : Error()
