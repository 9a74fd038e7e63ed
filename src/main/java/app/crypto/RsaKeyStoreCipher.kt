/*
 * Encrypts with the public half and decrypts with the private half of an RSA key pair kept in the
 * Android Keystore under keyName, using ECB mode with PKCS#1 padding. On first use,
 * createEncryptionCipher generates the pair. It then reads the public key from the pair's
 * certificate and rebuilds it through a KeyFactory before initializing the cipher. Decryption and
 * getPrivateKey both go through loadPrivateKey, which loads the keystore and retries once if the
 * first lookup throws. The constructor takes the validity duration before the authentication flag,
 * the reverse of the AES class, so positional arguments are not interchangeable.
 */
package app.crypto

import android.content.Context
import android.security.keystore.KeyProperties
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class RsaKeyStoreCipher(
    context: Context,
    keyName: String,
    private val userAuthenticationValidityDurationSeconds: Int = -1,
    private val userAuthenticationRequired: Boolean = false,
    keyInvalidatedByBiometricEnrollment: Boolean = true
) : BaseKeyStoreCipher(context, keyName, keyInvalidatedByBiometricEnrollment) {

    /**
     * The pair is created only when the alias is absent, so existing ciphertext stays decryptable.
     * generateKeyPair stores the pair in the keystore, and its return value is not needed.
     */
    private fun generateKeyPairIfAbsent(keyName: String) {
        if (!keyExists(keyName)) {
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA,
                "AndroidKeyStore"
            )
            keyPairGenerator.initialize(
                buildSpecBuilder(
                    keyName = keyName,
                    blockMode = KeyProperties.BLOCK_MODE_ECB,
                    paddings = KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1,
                    signatureDigest = KeyProperties.SIGNATURE_PADDING_RSA_PKCS1,
                    userAuthenticationRequired = userAuthenticationRequired,
                    userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds,
                    invalidatedByBiometricEnrollment = invalidatedByBiometricEnrollment
                ).build()
            )
            keyPairGenerator.generateKeyPair()
        }

    }

    @Throws(KeyStoreException::class)
    private fun loadPrivateKey(keyStore: KeyStore, keyAlias: String): PrivateKey? {
        // If this lookup throws KeyStoreException, the catch loads the keystore with null
        // parameters and repeats it once. A second failure propagates to the caller.
        try {
            return keyStore.getKey(keyAlias, null) as PrivateKey
        } catch (e: KeyStoreException) {
            // The key store may not be loaded yet; load it and try again.
            keyStore.load(null)
            return keyStore.getKey(keyAlias, null) as PrivateKey
        }
    }

    /**
     * Takes the certificate's public key and regenerates it from its X.509 encoding with the given
     * factory, so the cipher receives a key object that the factory produced.
     */
    @Throws(KeyStoreException::class)
    private fun getPublicKey2(keyFactory: KeyFactory, keyStore: KeyStore): PublicKey =
        keyStore.getCertificate(keyName).publicKey.let {
            keyFactory.generatePublic(X509EncodedKeySpec(it.encoded))
        }

    /**
     * The pair must exist before its certificate can be read, so generation is checked first. The
     * result pairs the public key with the initialized cipher.
     */
    override fun createEncryptionCipher(): Pair<Key, Cipher> =
        newCipher().let { cipher ->
            generateKeyPairIfAbsent(keyName)
            KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA)
                .let { keyFactory ->
                    getPublicKey2(keyFactory, keyStore).also {publicKey ->
                        cipher.init(
                            Cipher.ENCRYPT_MODE,
                            publicKey
                        )
                    }
                }.let { it to cipher }
        }

    /**
     * With PKCS#1 padding, each doFinal accepts at most the key's modulus length in bytes minus 11
     * bytes of plaintext.
     */
    protected fun newCipher(): Cipher =
        Cipher.getInstance(
            "${KeyProperties.KEY_ALGORITHM_RSA}/" +
                    "${KeyProperties.BLOCK_MODE_ECB}/" +
                    KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1
        )

    /**
     * No IV is involved here, unlike the AES variant, so decryption needs only the stored private
     * key.
     */
    fun createDecryptionCipher(): Cipher =
        newCipher().also { cipher ->
            cipher.init(
                Cipher.DECRYPT_MODE,
                loadPrivateKey(keyStore, keyName)
            )
        }

    fun getPrivateKey(): PrivateKey? = loadPrivateKey(keyStore, keyName)
}
