/*
 * Encrypts and decrypts with a 256-bit AES key held in the Android Keystore under keyName, using
 * CBC mode with PKCS7 padding. For encryption, createEncryptionCipher fetches the key or generates
 * it on first use, then initializes the cipher without an IV so the provider supplies one. The
 * caller reads that IV from the returned cipher and stores it with the ciphertext, because
 * createDecryptionCipher needs the same bytes. Decryption only loads the key and never creates it,
 * so it relies on encryption having run for this keyName first.
 */
package app.crypto

import android.content.Context
import android.security.keystore.KeyProperties
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class AesKeyStoreCipher(
    context: Context,
    keyName: String,
    private val userAuthenticationRequired: Boolean = false,
    private val userAuthenticationValidityDurationSeconds: Int = -1,
    keyInvalidatedByBiometricEnrollment: Boolean = true
) : BaseKeyStoreCipher(context, keyName, keyInvalidatedByBiometricEnrollment) {

    /**
     * Keystore keys may only be used with the block mode and padding fixed here, so these values
     * must match the transformation that newCipher builds.
     */
    private fun generateKey(
            keyName: String,
            userAuthenticationRequired: Boolean,
            userAuthenticationValidityDurationSeconds: Int,
            invalidatedByBiometricEnrollment: Boolean
    ): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore"
        )

        keyGenerator.init(
                buildSpecBuilder(
                        keyName = keyName,
                        blockMode = KeyProperties.BLOCK_MODE_CBC,
                        paddings = KeyProperties.ENCRYPTION_PADDING_PKCS7,
                        userAuthenticationRequired = userAuthenticationRequired,
                        userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds,
                        invalidatedByBiometricEnrollment = invalidatedByBiometricEnrollment
                ).setKeySize(256)
                        .build()
        )
        return keyGenerator.generateKey()
    }

    /**
     * Reusing an existing key keeps earlier ciphertext decryptable. A key is generated only when
     * the alias is absent, using this instance's authentication settings.
     */
    private fun getOrCreateKey(keyName: String): SecretKey =
            if (keyExists(keyName)) loadSecretKey(keyName)
            else generateKey(
                    keyName = keyName,
                    userAuthenticationRequired = userAuthenticationRequired,
                    userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds,
                    invalidatedByBiometricEnrollment = invalidatedByBiometricEnrollment
            )

    private fun loadSecretKey(keyName: String): SecretKey =
            keyStore.getKey(keyName, null) as SecretKey

    /**
     * The returned key is the same Keystore key the cipher was initialized with, paired with the
     * ready cipher.
     */
    override fun createEncryptionCipher(): Pair<Key, Cipher> =
            newCipher().let { cipher ->
                getOrCreateKey(keyName).also { secretKey ->
                    cipher.init(
                            Cipher.ENCRYPT_MODE,
                            secretKey
                    )
                } to cipher
            }

    protected fun newCipher(): Cipher =
            Cipher.getInstance(
                    "${KeyProperties.KEY_ALGORITHM_AES}/" +
                            "${KeyProperties.BLOCK_MODE_CBC}/" +
                            KeyProperties.ENCRYPTION_PADDING_PKCS7
            )

    /**
     * The iv must be the one the encryption cipher produced. With a different IV, CBC decryption
     * returns a wrong first plaintext block.
     */
    fun createDecryptionCipher(iv: ByteArray): Cipher =
            newCipher().also { cipher ->
                cipher.init(
                        Cipher.DECRYPT_MODE,
                        loadSecretKey(keyName),
                        IvParameterSpec(iv)
                )
            }

    companion object {
    }
}
