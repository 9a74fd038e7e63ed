/*
 * Selects whether a decryption result was authenticated.
 */
package com.melletix.presentation.galvoria.detail.redesign

import app.biometric.DecryptMapResult

internal object IsEnabledSelector : (DecryptMapResult) -> Boolean {
    override fun invoke(r: DecryptMapResult): Boolean = r.isAuthenticated
}
