package adapter.delegate

/**
 * Makes the index usable for keyed lookup and for-each iteration.
 */
fun <T : Any> p.h_2<T>.asIterable(): ArrayIterable<T> {
    return ArrayIterable(this)
}
