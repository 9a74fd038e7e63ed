package app.biometric.encoding

/**
 * Turns encrypted bytes into text that can be stored, and back.
 */
interface EncodingProvider {
    fun encode(bytes: ByteArray): String
    fun decode(value: String): ByteArray
}
