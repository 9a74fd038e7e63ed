package signing

import android.content.Context
import android.util.Base64
import app.crypto.RsaKeyStoreCipher
import java.security.PublicKey
import java.security.Signature

/**
 * The RSA pair of one alias for signing: made on first use with the given authentication
 * settings, its public key as Base64 text (with line breaks), and signatures as Base64 text.
 */
internal class RsaSignatures(
    context: Context,
    keyName: String,
    userAuthenticationRequired: Boolean,
    userAuthenticationValidityDurationSeconds: Int,
    keyInvalidatedByBiometricEnrollment: Boolean
) {
    private val cipherProvider = RsaKeyStoreCipher(
        context,
        keyName,
        userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds,
        userAuthenticationRequired = userAuthenticationRequired,
        keyInvalidatedByBiometricEnrollment = keyInvalidatedByBiometricEnrollment
    )

    /** Creates the pair when the alias has none yet. */
    val publicKey: PublicKey by lazy { cipherProvider.createEncryptionCipher().first as PublicKey }

    val publicKeyText: String get() = Base64.encodeToString(publicKey.encoded, Base64.DEFAULT)

    fun newSignature(): Signature = Signature.getInstance("SHA256withRSA").apply {
        publicKey
        initSign(cipherProvider.getPrivateKey())
    }

    fun sign(signature: Signature, value: String): String {
        signature.update(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }

    fun wrapError(error: Exception): Throwable = cipherProvider.wrapError(error)
}
