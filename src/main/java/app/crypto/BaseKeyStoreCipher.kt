package app.crypto

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher

/**
 * A cipher over one AndroidKeyStore alias: the key store (loaded on first use), the alias checks
 * and the key spec both key types are generated with.
 */
abstract class BaseKeyStoreCipher(
    protected val context: Context,
    protected val keyName: String,
    protected val invalidatedByBiometricEnrollment: Boolean
) {
    protected val keyStore: KeyStore by lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }

    abstract fun createEncryptionCipher(): Pair<Key, Cipher>

    protected fun keyExists(keyName: String): Boolean = keyStore.containsAlias(keyName)

    /**
     * The key may encrypt and decrypt; with a signature padding it may also sign and verify.
     */
    protected fun buildSpecBuilder(
        keyName: String,
        blockMode: String,
        paddings: String,
        signatureDigest: String? = null,
        userAuthenticationRequired: Boolean,
        userAuthenticationValidityDurationSeconds: Int,
        invalidatedByBiometricEnrollment: Boolean
    ): KeyGenParameterSpec.Builder {
        var purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        if (signatureDigest != null) purposes = purposes or KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        return KeyGenParameterSpec.Builder(keyName, purposes)
            .setBlockModes(blockMode)
            .setEncryptionPaddings(paddings)
            .apply { signatureDigest?.let { setSignaturePaddings(it) } }
            .setUserAuthenticationRequired(userAuthenticationRequired)
            .setUserAuthenticationValidityDurationSeconds(userAuthenticationValidityDurationSeconds)
            .setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
    }

    /**
     * A key invalidated by a new biometric enrollment is handed on as such, so callers can drop
     * biometrics; other errors pass unchanged.
     */
    fun wrapError(error: Exception): Throwable =
        (error.cause as? KeyPermanentlyInvalidatedException) ?: error
}
