/*
 * Builds a new list with the receiver first: 1 + listOf(2, 3) yields [1, 2, 3].
 */
package app.extensions

infix operator fun <T> T.plus(elements: Iterable<T>): List<T> = mutableListOf(this).apply { addAll(elements) }
