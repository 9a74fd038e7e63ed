/*
 * Encodes and decodes the Base64 cipher texts RsaBiometricDecryption reads, always as one unbroken
 * line.
 */
package app.biometric.encoding

import android.util.Base64

/**
 * Base64 without line breaks.
 */
class DefaultEncodingProvider : EncodingProvider {
    override fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    override fun decode(value: String): ByteArray = Base64.decode(value, Base64.NO_WRAP)
}
