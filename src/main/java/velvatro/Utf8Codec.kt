/*
 * Converts between char arrays and UTF-8 bytes, returning exact-length copies and wiping
 * intermediate buffers.
 */
package velvatro

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.util.Arrays

object Utf8Codec {
    fun encodeUtf8(chars: CharArray): ByteArray {
        val cb = CharBuffer.wrap(chars)
        val bb = Charset.forName("UTF-8").encode(cb)

       // Copy only position to limit, since the backing array may be longer than the encoded
       // bytes.
       val b = Arrays.copyOfRange(
            bb.array(),
            bb.position(),
            bb.limit()
        )

        // Zero out the old underlying data
        Arrays.fill(cb.array(), '\u0000')
        // cb wraps the caller's array, so the input chars are cleared too.
        Arrays.fill(bb.array(), 0.toByte())

       return b
    }

    fun decodeUtf8(bytes: ByteArray): CharArray {
        val utf8 = Charset.forName("UTF-8")
        val bb = ByteBuffer.wrap(bytes)
        val cb = utf8.decode(bb)

        val chars = Arrays.copyOf(
            cb.array(),
            cb.limit()
        )
        // Zero out the old underlying data
        Arrays.fill(cb.array(), '\u0000')
        // bb wraps the caller's array, so the input bytes are cleared as well.
        Arrays.fill(bb.array(), 0.toByte())

       return chars
    }
}
