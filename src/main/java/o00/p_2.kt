/*
 * Four-argument function type called through f; each argument is nullable.
 */
package o00

interface p_2<P1, P2, P3, P4, R> : kotlin.Function<R> {
    fun f(p1: P1?, p2: P2?, p3: P3?, p4: P4?): R
}
