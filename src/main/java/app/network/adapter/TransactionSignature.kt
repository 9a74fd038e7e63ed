/*
 * Formats a key id and signature as ApiConfig's Signature header value.
 */
package app.network.adapter

data class TransactionSignature(val keyId: String, val signature: String) {

    fun toHeaderValue(): String {
        // Newlines are removed, so ("k1", "ab\ncd") gives "keyId=k1,signature=abcd".
        val escapedSignature = signature.replace("\n", "")
        return """keyId=${keyId},signature=${escapedSignature}""".trimMargin()
    }
}
