package app.biometric.encoding

import android.util.Base64

/**
 * Base64 as the values of a decryption map arrive: encoding breaks long lines, and decoding takes
 * text with or without line breaks.
 */
class BytesEncodingProvider : EncodingProvider {
    override fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.DEFAULT)

    override fun decode(value: String): ByteArray = Base64.decode(value, Base64.DEFAULT)
}
