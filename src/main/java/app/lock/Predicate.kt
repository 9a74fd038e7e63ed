/*
 * A one-argument function that also offers a boolean matches test.
 */
package app.lock

interface Predicate<P, R> : (P) -> R {
    fun matches(p: P): Boolean
}
