/*
 * Exposes a single read-only integer type property to implementers.
 */
package app.typed

interface Typed {

    val type: Int
}
