/*
 * A channel with no buffer of its own. When the base offer fails, it falls back to sendOfferOp and
 * reports success if that returns null. A Closed result from either step is returned as is.
 */
package app.channels

open class LinkedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {

    final override val isBufferAlwaysEmpty: Boolean get() = true // linked channels always have empty buf
    final override fun hasNoBufferedElement() = true // buffer is empty

    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === ChannelSymbols.OFFER_SUCCESS -> return ChannelSymbols.OFFER_SUCCESS
                result === ChannelSymbols.OFFER_FAILED -> {
                    val sendResult = sendOfferOp(element) ?: return ChannelSymbols.OFFER_SUCCESS
                    // Any other non-null sendOfferOp result loops back and retries the base offer.
                    if (sendResult is Closed<*>) return sendResult
                }
                result is Closed<*> -> return result
                else -> throw IllegalStateException("Invalid offerInternal result $result")
            }
        }
    }
}
