/*
 * Wraps a SparseArrayCompat as an ArrayIterable without copying it.
 */
package adapter.delegate

fun <T : Any> androidx.collection.SparseArrayCompat<T>.asIterable(): ArrayIterable<T> {
    return ArrayIterable(this)
}
