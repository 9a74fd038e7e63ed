/*
 * Holds an encrypted message and its IV as text encoded by an EncodingProvider, and converts
 * between that pair and one joined string. create encodes raw bytes on the way in, parse splits a
 * string made by toString back into the two encoded parts, and the byte getters decode on each
 * read.
 */
package velvatro

import com.melletix.velvatro.CryptoDataException
import app.biometric.encoding.EncodingProvider

class EncryptedPayload private constructor(
    private val provider: EncodingProvider,
    private val message: String,
    private val iv: String
) {

    private constructor(provider: EncodingProvider, messageBytes: ByteArray, ivBytes: ByteArray)
            : this(provider, provider.encode(messageBytes), provider.encode(ivBytes))

    /**
     * Decoded afresh on every access, so each read returns a new array.
     */
    val ivBytes: ByteArray get() = provider.decode(iv)

    val messageBytes: ByteArray get() = provider.decode(message)

    override fun toString(): String = "$message$SEPARATOR$iv"

    companion object Factory {
        private const val SEPARATOR = "-_-"

        fun create(encodingProviders: EncodingProvider, messageBytes: ByteArray, ivBytes: ByteArray): EncryptedPayload {
            return EncryptedPayload(encodingProviders, messageBytes, ivBytes)
        }

        fun parse(encodingProvider: EncodingProvider, input: String): EncryptedPayload {
            validate(input)
            // Only the first two pieces are used, so any text after a second separator is ignored.
            val payload: Array<String> = input.split("-_-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return EncryptedPayload(encodingProvider, payload[0], payload[1])
        }

        fun validate(input: String) {
            if (input.isEmpty() || !input.contains(SEPARATOR)) {
                throw CryptoDataException.create(input)
            }
        }
    }

}
