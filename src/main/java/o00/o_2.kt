/*
 * Three-argument function type called through k; each argument is nullable.
 */
package o00

interface o_2<P1, P2, P3, R> : kotlin.Function<R> {
    fun k(p1: P1?, p2: P2?, p3: P3?): R
}
